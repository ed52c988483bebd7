/*
 * Contract for a command sent over a TermotelConnection: set the connection and listeners
 * fluently, then execute or abort.
 */
package com.qualario.iconnected.repository.mti;

import com.qualario.lib.agstermlib.connection.TermotelConnection;

public interface ICommand<T1 extends ICommand, T2 extends ICommand.ResponseListener> {
    T1 setConnection(TermotelConnection termotelConnection);
    T1 addListener(T2 listener);
    void execute();
    void abort();
    interface ResponseListener<T3> {
        void onReceive(T3 response);
        void onError(CommandError error);
    }
}
