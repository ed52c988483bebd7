/*
 * Carries why a command failed: the command, the request and response frames when they exist, and
 * an error code. Negative constants name the connecting, disconnection, timeout, NACK and abort
 * failures, and boolean helpers test for three of them.
 */
package com.qualario.iconnected.repository.mti;

import com.qualario.lib.agstermlib.protocol.p40.Trama40;

public class CommandError<T extends ICommand> {

    /**
     * The codes are distinct negative values, so an instance made with the no-argument
     * constructor, whose code stays 0, matches none of them until setErrorCode is called.
     */
    public static final int CONNECTING = -100;
    public static final int DISCONNECTION = -101;
    public static final int TIMEOUT = -102;
    public static final int NACK = -103;
    public static final int ABORT = -104;

    private T command;
    private Trama40 petition;
    private Trama40 response;
    private int errorCode;

    public CommandError() {
    }

    /**
     * This constructor does not set the command; setCommand must be called separately if the error
     * should carry it.
     */
    public CommandError(Trama40 petition, Trama40 response, int errorCode) {
        this.petition = petition;
        this.response = response;
        this.errorCode = errorCode;
    }

    public T getCommand() {
        return command;
    }

    public void setCommand(T command) {
        this.command = command;
    }

    public Trama40 getPetition() {
        return petition;
    }

    public void setPetition(Trama40 petition) {
        this.petition = petition;
    }

    /**
     * False when neither the constructor nor setPetition supplied a frame, or when null was
     * passed.
     */
    public boolean havePetition() {
        return (this.petition != null);
    }

    public Trama40 getResponse() {
        return response;
    }

    public void setResponse(Trama40 response) {
        this.response = response;
    }

    public boolean haveResponse() {
        return (this.response != null);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isConnectingError() {
        return (this.errorCode == CONNECTING);
    }

    public boolean isDisconnectionError() {
        return (this.errorCode == DISCONNECTION);
    }

    public boolean isTimeoutError() {
        return (this.errorCode == TIMEOUT);
    }

    @Override
    public String toString() {
        return "CommandError{" +
                "command=" + command +
                ", petition=" + petition +
                ", response=" + response +
                ", errorCode=" + errorCode +
                '}';
    }
}
