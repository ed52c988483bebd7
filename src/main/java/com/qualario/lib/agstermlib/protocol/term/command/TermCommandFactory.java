/*
 * Sends configuration requests (plate, probe alias, probe description, clock, reset) to a terminal
 * over a shared connection and turns the matching answers into success callbacks on the factory's
 * listener. Each configure method registers the factory as a connection listener and then sends a
 * request addressed with the connection's current serial number. The first configuration answer
 * unregisters it in onRespuestaRecibida, and close also unregisters it and clears the listener.
 * Connection events and timeouts arrive here but are ignored, so a failed or timed-out request
 * produces no callback.
 */
package com.qualario.lib.agstermlib.protocol.term.command;

import com.qualario.lib.agstermlib.command.TermotelCommandFactory;
import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.connection.TermotelConnectionListener;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionHora;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionMatricula;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionReset;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionSondasAlias;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionSondasDescripciones;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaHora;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaMatricula;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaSondasAlias;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaSondasDescripciones;

import java.util.Date;

public class TermCommandFactory extends TermotelCommandFactory implements TermotelConnectionListener {

    public TermCommandFactory(TermotelConnection connection) {
        super(connection);
    }

    @Override
    public void close() {
        // With a null connection there is nothing to detach from, but the listener is still
        // dropped so no further callbacks fire.
        if (termotelConnection != null) {
            termotelConnection.removeListener(this);
        }
        listener = null;
    }

    @Override
    public void configureDoorAlarm(boolean enabled) {
    }

    @Override
    public void configureLocationCommand(String matricula) {
        if (termotelConnection != null) {
            // Registering before sending lets the answer reach onRespuestaRecibida even if it
            // arrives at once.
            termotelConnection.addListener(this);
            // The request carries the serial number the connection holds at this moment, so it
            // should already be known, for example from a status read.
            termotelConnection.send(new PeticionMatricula(termotelConnection.getNumSerieTermotel(), matricula));
        }
    }

    @Override
    public void configureProbeAliasCommand(int sonda, int alias) {
        if (termotelConnection != null) {
            termotelConnection.addListener(this);
            termotelConnection.send(new PeticionSondasAlias(termotelConnection.getNumSerieTermotel(), sonda, alias));
        }
    }

    @Override
    public void configureProbeDescriptionCommand(int sonda, String descripcion) {
        if (termotelConnection != null) {
            termotelConnection.addListener(this);
            termotelConnection.send(new PeticionSondasDescripciones(termotelConnection.getNumSerieTermotel(), sonda, descripcion));
        }
    }

    @Override
    public void configureClockCommand(Date fecha) {
        if (termotelConnection != null) {
            termotelConnection.addListener(this);
            termotelConnection.send(new PeticionHora(termotelConnection.getNumSerieTermotel(), fecha));
        }
    }

    @Override
    public void resetCommand() {
        // Unlike the configure methods, reset registers no listener, so no answer to it is
        // reported.
        termotelConnection.send(new PeticionReset(termotelConnection.getNumSerieTermotel()));
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(TermotelConnection connection) {

    }

    @Override
    public void onPeticionTimeout(Trama trama) {

    }

    @Override
    public void onRespuestaRecibida(Trama trama) {
        // Listening stops on the first configuration answer. With two commands outstanding, only the
        // first such answer is dispatched.
        if (trama instanceof RespuestaMatricula || trama instanceof RespuestaSondasAlias
                || trama instanceof RespuestaSondasDescripciones || trama instanceof RespuestaHora) {
            termotelConnection.removeListener(this);
        }
        // Answers of any other type get no callback.
        if (trama instanceof RespuestaMatricula) {
            if (listener != null) {
                listener.onConfigureLocationCommandSuccess();
            }
        } else if (trama instanceof RespuestaSondasAlias) {
            if (listener != null) {
                listener.onConfigureProbeAliasCommandSuccess();
            }
        } else if (trama instanceof RespuestaSondasDescripciones) {
            if (listener != null) {
                listener.onConfigureProbeDescriptionCommandSuccess();
            }
        } else if (trama instanceof RespuestaHora) {
            if (listener != null) {
                listener.onConfigureClockCommandSuccess();
            }
        }
    }

    @Override
    public void onConnectingError(TermotelConnection connection) {

    }
}
