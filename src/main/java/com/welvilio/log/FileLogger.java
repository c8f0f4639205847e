/*
 * Appends timestamped log lines to a file. The constructor opens the file with a plain
 * FileOutputStream, so an existing file is overwritten, and turns FileNotFoundException into an
 * unchecked RuntimeException. Each level method uses the same thresholds as the logcat logger but
 * has no global on/off switch. infoDhx and infoBfc are written with the plain info label. Every
 * line is flushed as soon as it is written.
 */
package com.welvilio.log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogger implements Logger {

    // levels: 1 = error, 2 = warn, 3 = info, 5 = debug
    private int level = 3;

    private final PrintWriter out;

    public FileLogger(String fileName) {
        try {
            out = new PrintWriter(new FileOutputStream(fileName));
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void writeLine(String level, String msg) {
        // A fresh SimpleDateFormat is built for each line, so concurrent callers never share one
        // formatter instance.
        out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " [" + level + "] " + msg + "\n");
        out.flush();
    }

    @Override
    public final void debug(String msg) {
        if (level == 5) {
            writeLine("debug", msg);
        }
    }

    @Override
    public final void info(String msg) {
        if (level >= 3) {
            writeLine("info", msg);
        }
    }

    @Override
	public final void infoDhx(String msg) {
        if (level >= 3) {
            writeLine("info", msg);
        }
	}

    @Override
	public final void infoBfc(String msg) {
        if (level >= 3) {
            writeLine("info", msg);
        }
	}

    @Override
    public final void warn(String msg) {
        if (level >= 2) {
            writeLine("warn", msg);
        }
    }

    @Override
    public final void error(String msg) {
        if (level > 0) {
            writeLine("error", msg);
        }
    }

    @Override
    public final void errorWithThrowable(String msg, Throwable t) {
        if (level > 0) {
            writeLine("error", msg);
            // The stack trace goes to the same writer after the error line. The extra flush is
            // needed because this PrintWriter was created without auto-flush.
            t.printStackTrace(out);
            out.flush();
        }
    }

    /**
     * @throws IllegalArgumentException if the level is not between 1 (error) and 5 (debug).
     */
    @Override
    public final void setLevel(int level) {
        if (level > 5 || level <= 0)
            throw new IllegalArgumentException("Log level is not between ERROR and DEBUG");
        this.level = level;
    }


}
