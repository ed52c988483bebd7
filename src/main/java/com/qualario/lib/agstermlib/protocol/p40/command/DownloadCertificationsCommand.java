/*
 * Downloads the certification records of a terminal or of one of its probes as a two-step exchange
 * over a shared connection. exec sends an identity query. The identity reply supplies the terminal
 * serial, which is stored on the connection and used to build the certification request. Each
 * later response frame appends its records to one list until a frame marks itself as last. Every
 * exit goes through finalizeOk or finalizeError, which detach the command from the connection
 * before calling the matching callback handed to exec.
 */
package com.qualario.lib.agstermlib.protocol.p40.command;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.Certificacion;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConsultaCertificaciones;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConsultaCertificacionesSonda;
import com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaCertificaciones;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaCertificacionesSonda;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.util.GenericRunnable;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadCertificationsCommand extends BaseCommand {
    /**
     * Overwritten by the constructor; it selects which certification request follows the identity
     * reply, with ST03 choosing the probe variant.
     */
    private DeviceType deviceType = DeviceType.TermotelS;
    /**
     * Probe serial, sent only in the ST03 request.
     */
    private int serial = 0;
    /**
     * Last frame sent; timeouts and NACKs are matched against it, so it is reassigned before each
     * send.
     */
    private Trama40Peticion currentRequest;
    /**
     * Accumulates records across every response frame; nothing in this class clears it, so running
     * exec again on the same instance appends to the earlier results.
     */
    private List<Certificacion> certificaciones = new ArrayList<>();

    public DownloadCertificationsCommand(TermotelConnection termotelConnection, DeviceType deviceType, int serial) {
        super(termotelConnection);
        this.deviceType = deviceType;
        this.serial = serial;
    }

    @Override
    public void exec(Runnable onOkRunnable, GenericRunnable<Integer> onErrorRunnable) {
        super.exec(onOkRunnable, onErrorRunnable);
        currentRequest = new PeticionConsultaIdentidadMTi();
        termotelConnection.send(currentRequest);
    }

    public List<Certificacion> getCertificaciones() {
        return certificaciones;
    }

    @Override
    public void onRespuestaRecibida(Trama t) {
        System.out.println("onRespuestaRecibida " + t.getClass().getSimpleName() + " " + Trama.array2Hex(t.getBytes()));
        if (t instanceof RespuestaConsultaIdentidadMTi) {
            RespuestaConsultaIdentidadMTi respIdentidadMti = (RespuestaConsultaIdentidadMTi) t;
            int numSerieTermotel = respIdentidadMti.getNumSerTerm();
            // A reported serial of 0 or below ends the command with error code 1, and no
            // certification request is sent.
            if (numSerieTermotel > 0) {
                termotelConnection.setNumSerieTermotel(numSerieTermotel);

                // ST03 builds the probe request from the terminal serial plus the probe serial
                // given to the constructor; any other type sends the terminal-level request with
                // only the terminal serial.
                if(deviceType == DeviceType.ST03){
                    currentRequest = new PeticionConsultaCertificacionesSonda(termotelConnection.getNumSerieTermotel(), serial);
                }
                else{
                    currentRequest = new PeticionConsultaCertificaciones(termotelConnection.getNumSerieTermotel());
                }
                termotelConnection.send(currentRequest);
            } else {
                finalizeError(1);
            }
        }
        else if (t instanceof RespuestaConsultaCertificaciones) {
            RespuestaConsultaCertificaciones respuestaDownload = (RespuestaConsultaCertificaciones) t;
            certificaciones.addAll(respuestaDownload.getCertificaciones());
            // Replies may span several frames; only the one flagged as last completes the command,
            // and earlier ones only add records.
            if (respuestaDownload.isUltimaRespuesta()) {
                finalizeOk();
            }
        }
        else if (t instanceof RespuestaConsultaCertificacionesSonda) {
            RespuestaConsultaCertificacionesSonda respuestaDownloadSonda = (RespuestaConsultaCertificacionesSonda) t;
            certificaciones.addAll(respuestaDownloadSonda.getCertificaciones());
            if (respuestaDownloadSonda.isUltimaRespuesta()) {
                finalizeOk();
            }
        }
        else if(t instanceof ACK) {
            ACK ack = (ACK) t;
            // Throwaway requests built with zero arguments exist only to read the command code
            // each type carries, so an ACK for either certification request finishes successfully,
            // possibly with no records collected.
            if(ack.getRespuestaComando()==new PeticionConsultaCertificaciones(0).getComando() || ack.getRespuestaComando()==new PeticionConsultaCertificacionesSonda(0,0).getComando()) {
                finalizeOk();
            }
        }
        else if(t instanceof NACK) {
            NACK nack = (NACK) t;
            // Only a NACK for the latest request counts, which may be the identity query or the
            // certification request; its error code goes straight to the error callback.
            if(nack.getRespuestaComando()==currentRequest.getComando()) {
                LogHelper.d("NACK error = " + (int) nack.getCodigoError());
                finalizeError(nack.getCodigoError());
            }
        }
    }

    @Override
    public void onConnected() {
        // do nothing
    }

    /**
     * Removes the listener before the callback so no further frame for this exchange reaches the
     * command after it has finished.
     */
    private void finalizeOk() {
        termotelConnection.removeListener(this);
        if (onOkRunnable != null) {
            onOkRunnable.run();
        }
    }

    private void finalizeError(int errorCode) {
        termotelConnection.removeListener(this);
        if (onErrorRunnable != null) {
            onErrorRunnable.run(errorCode);
        }
    }

    @Override
    public void onConnectingError(TermotelConnection termotelConnection1) {
        finalizeError(3);
    }

    @Override
    public void onDisconnected(TermotelConnection termotelConnection1) {
        finalizeError(3);
    }

    @Override
    public void onPeticionTimeout(Trama t) {
        // Compared by reference: once the certification request has replaced the identity query in
        // currentRequest, a late timeout for the query is ignored, and only a timeout of the
        // current request reports error code 2.
        if(t == currentRequest) {
            finalizeError(2);
        }
    }

    public enum DeviceType {
        TermotelS,
        ST03
    }
}
