package com.qualario.lib.agstermlib.util;

/**
 * A callback that takes one value.
 */
public interface GenericRunnable<T> {
    void run(T value);
}
