/*
 * Downloads the temperature log recorded between two dates into one DescargaTemperaturas object.
 * exec sends an identity query, and the reply's terminal serial is saved on the connection. That
 * serial and the dates build the download request, and every response frame is merged into the
 * object until a frame flags itself as last. Outcomes leave through finalizeOk or finalizeError,
 * which remove the command from the connection's listeners and then call the callback given to
 * exec. Error codes are 1 for a non-positive serial, 2 for a timeout of the current request, 3 for
 * a connection failure or loss, or the code carried by a NACK.
 */
package com.qualario.lib.agstermlib.protocol.p40.command;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.DescargaTemperaturas;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionDescargaTemperaturas;
import com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaDescargaTemperaturas;
import com.qualario.lib.agstermlib.util.GenericRunnable;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.Date;

public class DownloadTemperaturesCommand extends BaseCommand {
    /**
     * Created once per command and filled by every response frame; the getter hands out this same
     * instance.
     */
    private DescargaTemperaturas descargaTemperaturas = new DescargaTemperaturas();
    private Date start;
    private Date end;
    /**
     * Latest frame sent; timeouts are matched to it by reference and NACKs by its command code.
     */
    private Trama40Peticion currentRequest;

    public DownloadTemperaturesCommand(TermotelConnection termotelConnection, Date start, Date end) {
        super(termotelConnection);
        this.start = start;
        this.end = end;
    }

    public DescargaTemperaturas getDescargaTemperaturas() {
        return descargaTemperaturas;
    }

    @Override
    public void exec(Runnable onOkRunnable, GenericRunnable<Integer> onErrorRunnable) {
        super.exec(onOkRunnable, onErrorRunnable);
        currentRequest = new PeticionConsultaIdentidadMTi();
        termotelConnection.send(currentRequest);
    }

    @Override
    public void onRespuestaRecibida(Trama t) {
        LogHelper.d("onRespuestaRecibida " + t.getClass().getSimpleName() + " " + Trama.array2Hex(t.getBytes()));
        if (t instanceof RespuestaConsultaIdentidadMTi) {
            RespuestaConsultaIdentidadMTi respIdentidadMti = (RespuestaConsultaIdentidadMTi) t;
            int numSerieTermotel = respIdentidadMti.getNumSerTerm();
            // A serial of 0 or below ends with error code 1 and skips the download.
            if (numSerieTermotel > 0) {
                termotelConnection.setNumSerieTermotel(numSerieTermotel);
                currentRequest = new PeticionDescargaTemperaturas(termotelConnection.getNumSerieTermotel(), start, end);
                termotelConnection.send(currentRequest);
            }
            else {
                finalizeError(1);
            }
        }
        else if (t instanceof RespuestaDescargaTemperaturas) {
            RespuestaDescargaTemperaturas respuestaDownload = (RespuestaDescargaTemperaturas) t;
            // Each frame carries part of the log, and anadirDescargaTemperatura is called once per
            // frame on the same result object.
            descargaTemperaturas.anadirDescargaTemperatura(respuestaDownload.getDescargasTemperaturas());
            LogHelper.d("onRespuestaRecibida isUltimaRespuesta = " + respuestaDownload.isUltimaRespuesta());
            if (respuestaDownload.isUltimaRespuesta()) {
                finalizeOk();
            }
        }
        else if(t instanceof ACK) {
            ACK ack = (ACK) t;
            // A dummy request with serial 0 and epoch dates is built only to read the command
            // code, so an ACK for the download completes the command.
            if(ack.getRespuestaComando()==new PeticionDescargaTemperaturas(0, new Date(0), new Date(0)).getComando()) {
                finalizeOk();
            }
        }
        else if(t instanceof NACK) {
            NACK nack = (NACK) t;
            // Compared with the command code of whatever was sent last, so a NACK of the identity
            // query also ends the command with the NACK's code.
            if(nack.getRespuestaComando()==currentRequest.getComando()) {
                LogHelper.d("NACK error = " + (int) nack.getCodigoError());
                finalizeError(nack.getCodigoError());
            }
        }
    }

    /**
     * Removes the listener before the callback so no further frame for this exchange is handled
     * after completion.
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
    public void onConnectingError(TermotelConnection termotelConnection) {
        finalizeError(3);
    }

    @Override
    public void onDisconnected(TermotelConnection termotelConnection) {
        finalizeError(3);
    }

    @Override
    public void onPeticionTimeout(Trama t) {
        // Only the request currently in flight counts; a timeout for an identity query already
        // superseded by the download request is ignored.
        if(t == currentRequest) {
            finalizeError(2);
        }
    }

    @Override
    public void onConnected() {
        // do nothing
    }
}
