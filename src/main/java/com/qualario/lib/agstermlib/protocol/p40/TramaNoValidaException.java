package com.qualario.lib.agstermlib.protocol.p40;

/**
 * The bytes do not make a valid frame of the expected kind.
 */
public class TramaNoValidaException extends Exception {
    public TramaNoValidaException() {
        super();
    }
}
