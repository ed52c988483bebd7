/*
 * Sends one Trama40Peticion over the connection and settles it with the first reply or timeout
 * that refers to the same command code. The constructor registers the listener, and exec stores
 * the callbacks and sends. Any ACK, ACK_Sonda or ACK_MTi whose answered command equals the
 * request's command runs the success callback. The matching NACK kinds, or a timeout of a
 * Trama40Peticion with that command, run the error callback. Each outcome removes the listener
 * before its callback, so later replies do not settle it again.
 */
package com.qualario.lib.agstermlib.protocol.p40.command;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.connection.TermotelConnectionListener;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_Sonda;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_Sonda;

public class CommandExecuter implements TermotelConnectionListener
{

    private int retries = 3;

    private int timeToRetry = 5000;

    private TermotelConnection termotelConnection;

    private Trama40Peticion command;

    private Runnable onOkRunnable;

    private Runnable onErrorRunnable;

    /**
     * Constructor
     *
     * @param termotelConnection   conexión a utilizar
     * @param command petición a enviar a la sonda
     */
    public CommandExecuter(TermotelConnection termotelConnection, Trama40Peticion command)
    {

        this.termotelConnection = termotelConnection;
        this.command = command;

        // The listener is registered here, before exec sends, so it is already in place when a
        // reply to the request comes in.
        this.termotelConnection.addListener(this);
    }

    public void exec(final Runnable onOkRunnable, final Runnable onErrorRunnable)
    {
        this.onOkRunnable = onOkRunnable;
        this.onErrorRunnable = onErrorRunnable;

        // The callbacks are stored before sending so they are set by the time a matching reply is
        // handled.
        termotelConnection.send(command);
    }

    /**
     * Connection events are ignored, so a disconnect does not settle the executer; only a matching
     * reply or timeout does.
     */
    @Override public void onConnected()
    {

    }

    @Override public void onConnectingError(TermotelConnection termotelConnection)
    {

    }

    @Override public void onDisconnected(TermotelConnection termotelConnection)
    {

    }

    @Override public void onRespuestaRecibida(Trama respuesta)
    {
        if (respuesta instanceof ACK)
        {
            // Matching uses only the command byte, not the sequence number, so any reply of this
            // kind to the same command settles the request.
            if (((ACK) respuesta).getRespuestaComando() == command.getComando())
            {
                // Removing the listener first means no later reply or timeout can run a second
                // callback.
                termotelConnection.removeListener(this);
                onOkRunnable.run();
            }
        }
        else if (respuesta instanceof NACK)
        {
            if (((NACK) respuesta).getRespuestaComando() == command.getComando())
            {
                termotelConnection.removeListener(this);
                onErrorRunnable.run();
            }
        }
        else if (respuesta instanceof ACK_Sonda)
        {
            if (((ACK_Sonda) respuesta).getRespuestaComando() == command.getComando())
            {
                termotelConnection.removeListener(this);
                onOkRunnable.run();
            }
        }
        else if (respuesta instanceof NACK_Sonda)
        {
            if (((NACK_Sonda) respuesta).getRespuestaComando() == command.getComando())
            {
                termotelConnection.removeListener(this);
                onErrorRunnable.run();
            }
        }
        else if (respuesta instanceof ACK_MTi)
        {
            if (((ACK_MTi) respuesta).getRespuestaComando() == command.getComando())
            {
                termotelConnection.removeListener(this);
                onOkRunnable.run();
            }
        }
        else if (respuesta instanceof NACK_MTi)
        {
            if (((NACK_MTi) respuesta).getRespuestaComando() == command.getComando())
            {
                termotelConnection.removeListener(this);
                onErrorRunnable.run();
            }
        }
    }

    /**
     * A timeout of a request with the same command ends this executer with the error callback.
     */
    @Override public void onPeticionTimeout(Trama trama)
    {
        // Timeouts of other frame kinds, or of requests with a different command code, belong to
        // other senders and are ignored.
        if (!(trama instanceof Trama40Peticion)
                || ((Trama40Peticion) trama).getComando() != command.getComando())
        {
            return;
        }
        termotelConnection.removeListener(this);
        onErrorRunnable.run();
    }
}
