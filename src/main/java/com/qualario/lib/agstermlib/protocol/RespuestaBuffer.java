package com.qualario.lib.agstermlib.protocol;

/**
 * Collects the bytes a connection receives and cuts them into replies of its protocol.
 */
public abstract class RespuestaBuffer {
    public abstract void add(byte[] data);
}
