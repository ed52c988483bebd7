/*
 * Runs a protected command as a challenge exchange with either the terminal or one of its probes.
 * The constructor picks the challenge request from the command's destination and registers as a
 * listener at once. exec sends that challenge; the reply's random code and the request's temporal
 * code are then copied into the command, and the command's own frame is sent. A matching ACK ends
 * with the ok callback, and a terminal NACK restarts the challenge up to three times before
 * failing. Frames go out with sendRaw, and every outcome removes the listener before running a
 * callback.
 */
package com.qualario.lib.agstermlib.protocol.p40.command;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.connection.TermotelConnectionListener;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionComandoProtegido;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionComandoProtegidoSonda;
import com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_Sonda;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_Sonda;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaComandoProtegido;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaComandoProtegidoSonda;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;

public class ProtectedCommandExecuter implements TermotelConnectionListener {
    private Runnable onOkRunnable;
    private Runnable onErrorRunnable;
    private TermotelConnection termotelConnection;
    private IProtectedCommand protectedCommand;
    /**
     * Counted down on each matching terminal NACK; starting from 3, the first three NACKs trigger
     * a resend and the fourth runs the error callback.
     */
    private int retries = 3;
    /**
     * Challenge request, chosen by destination in the constructor; destination values other than 1
     * and 2 leave it null.
     */
    private Trama40Peticion peticionComandoProtegido;
    /**
     * Milliseconds slept on the thread delivering the NACK before the challenge is resent.
     */
    private int timeToRetry = 5000;

    public ProtectedCommandExecuter(TermotelConnection termotelConnection, IProtectedCommand protectedCommand) {
        this.termotelConnection = termotelConnection;
        this.protectedCommand = protectedCommand;

        // Destination 1 addresses the terminal and 2 a probe, each built with the command's
        // serial.
        if (protectedCommand.getDestination() == 1) {
            peticionComandoProtegido = new PeticionComandoProtegido(protectedCommand.getSerial());
        }
        else if (protectedCommand.getDestination() == 2) {
            peticionComandoProtegido = new PeticionComandoProtegidoSonda(protectedCommand.getSerial());
        }

        // Registered before exec, so frames arriving between construction and exec already reach
        // this listener.
        termotelConnection.addListener(this);
    }

    /**
     * Callbacks are stored before sending because the reply branches run them directly.
     */
    public void exec(Runnable onOkRunnable, Runnable onErrorRunnable) {
        this.onOkRunnable = onOkRunnable;
        this.onErrorRunnable = onErrorRunnable;
        termotelConnection.sendRaw(peticionComandoProtegido);
    }

    @Override
    public void onRespuestaRecibida(Trama trama) {
        Trama40Respuesta respuesta = (Trama40Respuesta) trama;
        // Every frame is cast to a response to read its origin. Only frames from the command's
        // serial and from the destination the challenge was sent to are handled, so traffic from
        // other devices on the connection is skipped.
        if ((respuesta.getNumSerieOrigen() == protectedCommand.getSerial()) && (respuesta.getOrigen() == peticionComandoProtegido.getDestino())) {
            if (trama instanceof RespuestaComandoProtegido) {
                // The command receives the random code from this reply and the temporal code held
                // by the challenge request, then its frame is built and sent.
                RespuestaComandoProtegido respComandoProtegido = (RespuestaComandoProtegido) trama;
                protectedCommand.setCodigoAleatorio(respComandoProtegido.getCodigoAleatorio());
                protectedCommand.setCodigoTemporal(((PeticionComandoProtegido) peticionComandoProtegido).getCodigoTemporal());
                termotelConnection.sendRaw(protectedCommand.getFrame());
            }

            // Probe-side counterpart of the step above, using the probe request's temporal code.
            if (trama instanceof RespuestaComandoProtegidoSonda) {
                RespuestaComandoProtegidoSonda respComandoProtegido = (RespuestaComandoProtegidoSonda) trama;
                protectedCommand.setCodigoAleatorio(respComandoProtegido.getCodigoAleatorio());
                protectedCommand.setCodigoTemporal(((PeticionComandoProtegidoSonda) peticionComandoProtegido).getCodigoTemporal());
                termotelConnection.sendRaw(protectedCommand.getFrame());
            }
            else if (trama instanceof ACK) {
                ACK ack = (ACK) trama;
                // Only an ACK naming the protected command's own code finishes; ACKs for other
                // commands pass through.
                if (ack.getRespuestaComando() == protectedCommand.getCmd()) {
                    termotelConnection.removeListener(this);
                    onOkRunnable.run();
                }
            } else if (trama instanceof NACK) {
                NACK nack = (NACK) trama;
                if (nack.getRespuestaComando() == protectedCommand.getCmd()) {
                    // Each retry blocks this thread for timeToRetry and then resends the challenge
                    // rather than the command frame, so the whole exchange starts over from the
                    // challenge.
                    if (retries > 0) {
                        retries--;
                        try {
                            Thread.sleep(timeToRetry);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        termotelConnection.sendRaw(peticionComandoProtegido);
                    } else {
                        termotelConnection.removeListener(this);
                        onErrorRunnable.run();
                    }
                }
            }
            else if (trama instanceof ACK_Sonda) {
                ACK_Sonda ack = (ACK_Sonda) trama;
                if (ack.getRespuestaComando() == protectedCommand.getCmd()) {
                    termotelConnection.removeListener(this);
                    onOkRunnable.run();
                }
            } else if (trama instanceof NACK_Sonda) {
                NACK_Sonda nack = (NACK_Sonda) trama;
                // A matching probe NACK fails at once, without the retries used for terminal
                // NACKs.
                if (nack.getRespuestaComando() == protectedCommand.getCmd()) {
                    termotelConnection.removeListener(this);
                    onErrorRunnable.run();
                }
            }
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onConnectingError(TermotelConnection termotelConnection) {

    }

    @Override
    public void onDisconnected(TermotelConnection termotelConnection) {
        this.termotelConnection.removeListener(this);
        if (onErrorRunnable != null) {
            onErrorRunnable.run();
        }
    }

    @Override
    public void onPeticionTimeout(Trama trama) {

    }
}
