/*
 * Keeps one shared DelegatingLogger: getLogger always returns that object, and setLogger only
 * changes what it delegates to.
 */
package com.welvilio.log;

public final class LogManager {
    private static DelegatingLogger logger = new DelegatingLogger();


    public static Logger getLogger() {
       return logger;
    }

    public static void setLogger(Logger logger) {
        LogManager.logger.setDelegate(logger);
    }

}
