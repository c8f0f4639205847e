/*
 * Writes log messages to Android logcat. Every method first checks the global log switch in
 * AgentConfig, then compares the instance level with the threshold for its severity. Warn, error
 * and plain info share one tag, while infoDhx and infoBfc each use their own. The level starts at
 * 3, so debug output stays off until setLevel(5).
 */
package com.welvilio.log;

import android.util.Log;

import com.welvilio.config.AgentConfig;

public final class AndroidLogger implements Logger {
    private static final String TAG = "BRSDK-Agent";
	private static final String TAG_DHX = "DHX";
	private static final String TAG_BFC = "BFC";
    // levels: 1 = error, 2 = warn, 3 = info, 5 = debug
    private int level = 3;

    @Override
    public final void debug(String msg) {
        // The global switch is checked before the level, so while it is off no level set through
        // setLevel produces output.
        if(!AgentConfig.getInstance().isLogEnabled()){
            return;
        }
        // Debug needs exactly 5; level 4 passes setLevel but shows only what level 3 shows.
        if (level == 5)
            Log.d(TAG, msg);
    }

    @Override
    public final void info(String msg) {
        if(!AgentConfig.getInstance().isLogEnabled()){
            return;
        }
        if (level >= 3)
            Log.i(TAG, msg);
    }

    @Override
	public final void infoDhx(String msg){
        if(!AgentConfig.getInstance().isLogEnabled()){
            return;
        }
        if (level >= 3)
            Log.i(TAG_DHX, msg);
	}

    @Override
	public final void infoBfc(String msg){
        if(!AgentConfig.getInstance().isLogEnabled()){
            return;
        }
        if (level >= 3)
            Log.i(TAG_BFC, msg);
	}

    @Override
    public final void warn(String msg) {
        if(!AgentConfig.getInstance().isLogEnabled()){
            return;
        }
        if (level >= 2)
            Log.w(TAG, msg);
    }

    @Override
    public final void error(String msg) {
        if(!AgentConfig.getInstance().isLogEnabled()){
            return;
        }
        // Since setLevel accepts only 1 to 5 and the start value is 3, errors are logged whenever
        // the global switch is on.
        if (level > 0)
            Log.e(TAG, msg);
    }

    @Override
    public final void errorWithThrowable(String msg, Throwable t) {
        if(!AgentConfig.getInstance().isLogEnabled()){
            return;
        }
        if (level > 0)
            Log.e(TAG, msg, t);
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
