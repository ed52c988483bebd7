/*
 * Sends configuration and reset requests to a device over a shared TermotelConnection, then turns
 * the acknowledgements that come back into success or error callbacks on the inherited listener.
 * Each configure method builds one request and sends it without waiting for an answer. Every
 * request except the door-alarm one carries the connection's current device serial number. The
 * result arrives later through onRespuestaRecibida, which the connection calls because the
 * constructor registers the factory as its listener. A reply is matched only by the command code
 * it echoes, not to a particular send, and close() unregisters the factory and drops the listener.
 */
package com.qualario.lib.agstermlib.protocol.p40.command;

import com.qualario.lib.agstermlib.command.TermotelCommandFactory;
import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.connection.TermotelConnectionListener;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConfiguracionAliasSonda;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConfiguracionDescripcionSonda;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConfiguracionReloj;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConfiguracionUbicacion;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionReset;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConfiguracionAlarmaPuerta;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

import java.util.Date;

/**
 * Clase de construcción de comandos para un S.
 */
public class T40CommandFactory extends TermotelCommandFactory implements TermotelConnectionListener
{
    /**
     * Crear factoria y añadirse como listener de los ACK/NACK que se reciban desde los comandos.
     * @param termotelConnection Conexión a usar.
     */
    public T40CommandFactory(TermotelConnection termotelConnection)
    {
        super(termotelConnection);
        // Registration happens before any command can be sent, so no acknowledgement can arrive
        // while the factory is not yet listening.
        termotelConnection.addListener(this);
    }

    @Override
    public void close()
    {
        if (termotelConnection != null) {
            termotelConnection.removeListener(this);
        }
        // Once the listener is cleared, any reply still being dispatched finds it null and is
        // dropped by the null checks in onRespuestaRecibida.
        listener = null;
    }

    @Override
    public void configureLocationCommand(String location)
    {
        if (termotelConnection != null) {
            // The device serial number is read from the connection at send time, so it is whatever
            // TermotelStatusCommand last stored there with setNumSerieTermotel.
            termotelConnection.send(new PeticionConfiguracionUbicacion(termotelConnection.getNumSerieTermotel(), location));
        }
    }

    @Override
    public void configureProbeAliasCommand(int numSerie, int alias)
    {
        if (termotelConnection != null) {
            // The request takes the alias before the probe serial number, the reverse of this
            // method's parameter order.
            termotelConnection.send(new PeticionConfiguracionAliasSonda(termotelConnection.getNumSerieTermotel(), alias, numSerie));
        }
    }

    @Override
    public void configureProbeDescriptionCommand(int numSerie, String description)
    {
        if (termotelConnection != null) {
            termotelConnection.send(new PeticionConfiguracionDescripcionSonda(termotelConnection.getNumSerieTermotel(), numSerie, description));
        }
    }

    @Override
    public void configureClockCommand(Date date)
    {
        if (termotelConnection != null && termotelConnection != null) {
            // Success or failure comes back later as onConfigureClockCommandSuccess or
            // onConfigureClockCommandError, once the device answers the clock command code.
            termotelConnection.send(new PeticionConfiguracionReloj(termotelConnection.getNumSerieTermotel(), date, false));
        }
    }

    @Override
    public void resetCommand()
    {
        if (termotelConnection != null) {
            termotelConnection.send(new PeticionReset(termotelConnection.getNumSerieTermotel()));
        }
    }

    @Override
    public void configureDoorAlarm(boolean arm)
    {
        if (termotelConnection != null) {
            // Unlike the other requests, this one carries no device serial number, and its answer
            // comes back as ACK_MTi/NACK_MTi rather than ACK/NACK.
            termotelConnection.send(new PeticionConfiguracionAlarmaPuerta(arm));
        }
    }

    /**
     * Timeouts are ignored, so a request that never gets an answer produces neither a success nor
     * an error callback.
     */
    @Override
    public void onPeticionTimeout(Trama trama)
    {

    }

    /**
     * Connection events are not forwarded to the listener either.
     */
    @Override
    public void onConnected()
    {

    }

    @Override
    public void onConnectingError(TermotelConnection termotelConnection)
    {

    }

    @Override
    public void onDisconnected(TermotelConnection termotelConnection)
    {

    }

    /**
     * Dispatch goes first by reply type, then by the command code the reply echoes. Each branch
     * builds a request of one type with fixed zero or empty arguments, reads its getComando() and
     * compares that with ==. For example, an ACK whose code equals PeticionReset's code ends in
     * onResetCommandSuccess. Codes not listed and other frame types are ignored, and every
     * callback is skipped while the listener is null.
     */
    @Override
    public void onRespuestaRecibida(Trama trama)
    {
        if (trama instanceof ACK) {
            ACK ack = (ACK) trama;
            if (ack.getRespuestaComando() == new PeticionConfiguracionUbicacion(0, "").getComando()) {
                if (listener != null) {
                    listener.onConfigureLocationCommandSuccess();
                }
            } else if (ack.getRespuestaComando() == new PeticionConfiguracionAliasSonda(0, 0, 0).getComando()) {
                if (listener != null) {
                    listener.onConfigureProbeAliasCommandSuccess();
                }
            } else if (ack.getRespuestaComando() == new PeticionConfiguracionDescripcionSonda(0, 0, "").getComando()) {
                if (listener != null) {
                    listener.onConfigureProbeDescriptionCommandSuccess();
                }
            } else if (ack.getRespuestaComando() == new PeticionConfiguracionReloj(0, new Date(), false).getComando()) {
                if (listener != null) {
                    listener.onConfigureClockCommandSuccess();
                }
            } else if (ack.getRespuestaComando() == new PeticionReset(0).getComando()) {
                if (listener != null) {
                    listener.onResetCommandSuccess();
                }
            }
        } else if (trama instanceof NACK) {
            NACK nack = (NACK) trama;
            if (nack.getRespuestaComando() == new PeticionConfiguracionUbicacion(0, "").getComando()) {
                if (listener != null) {
                    listener.onConfigureLocationCommandError();
                }
            } else if (nack.getRespuestaComando() == new PeticionConfiguracionAliasSonda(0, 0, 0).getComando()) {
                if (listener != null) {
                    listener.onConfigureProbeAliasCommandError();
                }
            } else if (nack.getRespuestaComando() == new PeticionConfiguracionDescripcionSonda(0, 0, "").getComando()) {
                if (listener != null) {
                    listener.onConfigureProbeDescriptionCommandError();
                }
            } else if (nack.getRespuestaComando() == new PeticionConfiguracionReloj(0, new Date(), false).getComando()) {
                if (listener != null) {
                    listener.onConfigureClockCommandError();
                }
            } else if (nack.getRespuestaComando() == new PeticionReset(0).getComando()) {
                if (listener != null) {
                    listener.onResetCommandError();
                }
            }
        } else if (trama instanceof ACK_MTi) {
            ACK_MTi ack = (ACK_MTi) trama;
            if (ack.getRespuestaComando() == new PeticionConfiguracionAlarmaPuerta(false).getComando()) {
                if (listener != null) {
                    listener.onConfigureDoorAlarmSuccess();
                }
            }
        } else if (trama instanceof NACK_MTi) {
            NACK_MTi nack = (NACK_MTi) trama;
            if (nack.getRespuestaComando() == new PeticionConfiguracionAlarmaPuerta(false).getComando()) {
                if (listener != null) {
                    listener.onConfigureDoorAlarmError();
                }
            }
        }
    }
}
