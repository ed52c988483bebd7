package com.qualario.lib.agstermlib.util;

/**
 * Where LogHelper sends its messages.
 */
public interface ILogger {
    void log(String message);
}
