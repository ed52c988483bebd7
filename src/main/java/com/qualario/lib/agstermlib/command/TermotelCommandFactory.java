/*
 * Keeps the connection given at construction and an optional listener for the subclasses that
 * carry out each configuration command. The listener is null until setListener is called.
 */
package com.qualario.lib.agstermlib.command;

import com.qualario.lib.agstermlib.connection.TermotelConnection;

import java.util.Date;

/**
 * One-shot configuration commands over a connection; results go to the listener.
 */
public abstract class TermotelCommandFactory {
    protected TermotelConnection termotelConnection;
    protected TermotelCommandFactoryListener listener = null;

    public TermotelCommandFactory(TermotelConnection termotelConnection) {
        this.termotelConnection = termotelConnection;
    }

    /**
     * A later call replaces the earlier listener; passing null clears it.
     */
    public void setListener(TermotelCommandFactoryListener listener) {
        this.listener = listener;
    }

    /**
     * The subclass decides what closing releases.
     */
    public abstract void close();

    public abstract void configureLocationCommand(String location);

    public abstract void configureProbeAliasCommand(int numSerie, int alias);

    public abstract void configureProbeDescriptionCommand(int numSerie, String description);

    public abstract void configureClockCommand(Date date);

    public abstract void resetCommand();

    public abstract void configureDoorAlarm(boolean arm);
}
