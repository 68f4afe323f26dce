/*
 * Filters messages by a numeric level. log writes to Android's log only when the message level is
 * at or below the current level, and picks error, warning or info by type. At the default level 0,
 * only messages of level 0 or lower are written.
 */
package com.talsavia;

import android.util.Log;

public final class Logger {
    private static int DEFAULT_LOG_LEVEL = 0;
    private Object owner;
    private int logLevel = DEFAULT_LOG_LEVEL;

    public Logger(Object owner) {
        this.owner = owner;
        setLogLevel(DEFAULT_LOG_LEVEL);
    }

    public final void log(int level, int log_type, String log_tag, String log_message) {

        // At level 2, for example, messages of level 1 or 2 are written and a message of level 3
        // is dropped.
        if (level <= logLevel) {
            switch (log_type) {
                case 1:
                    Log.e(log_tag, log_message + " ");
                    break;
                case 2:
                    Log.w(log_tag, log_message + " ");
                    break;
                default:
                    Log.i(log_tag, log_message + " ");
                    break;
            }
        }
    }

    /**
     * The level is stored first and then announced at message level 1, so the announcement appears
     * only for levels 1 and above; at the default of 0 it is silent.
     */
    public final void setLogLevel(int log_level) {
        this.logLevel = log_level;
        switch (log_level) {
            case 1:
                log(1, 3, "SetLogLevel", "LOG_LEVEL_1");
                break;
            case 2:
                log(1, 3, "SetLogLevel", "LOG_LEVEL_2");
                break;
            case 3:
                log(1, 3, "SetLogLevel", "LOG_LEVEL_3");
                break;
            default:
                log(1, 3, "SetLogLevel", "LOG_LEVEL_NONE");
                break;
        }
    }

}
