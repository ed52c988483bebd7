package com.qualario.lib.agstermlib.protocol.p40;

/**
 * A valid frame that is to be dropped without an error.
 */
public class TramaDescartableException extends TramaNoValidaException {
    public TramaDescartableException() {
        super();
    }
}
