/*
 * Passes a tag and message straight to Logger.log, so they are logged at info level.
 */
package com.ox.component.log;

public class LogHelper {

    public static void log(String tag, String message) {
        Logger.log(tag, message);
    }
}
