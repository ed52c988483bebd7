/*
 * Downloads the incident records of a given type between two dates from the terminal. exec first
 * sends an identity query whose reply provides the terminal serial. That serial, the type and the
 * date range then build the download request. Response frames append their records to one list
 * until the last one ends the command through finalizeOk. Failures go through finalizeError, which
 * detaches from the connection and passes a numeric code to the error callback.
 */
package com.qualario.lib.agstermlib.protocol.p40.command;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.Incidencia;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionDescargaIncidencias;
import com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaDescargaIncidencias;
import com.qualario.lib.agstermlib.util.GenericRunnable;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadIncidencesCommand extends BaseCommand {
    /**
     * Narrowed to a byte when the request is built, so values outside -128..127 wrap; for example
     * 300 becomes 44.
     */
    private int type = 0;
    /**
     * Filled across frames and never cleared here; getIncidencias returns this same list, not a
     * copy.
     */
    private List<Incidencia> incidencias = new ArrayList<>();
    private Date start;
    private Date end;
    /**
     * Latest frame sent, used only to match timeouts by reference.
     */
    private Trama40Peticion currentRequest;

    public DownloadIncidencesCommand(TermotelConnection termotelConnection, int type, Date start, Date end) {
        super(termotelConnection);
        this.type = type;
        this.start = start;
        this.end = end;
    }

    @Override
    public void exec(Runnable onOkRunnable, GenericRunnable<Integer> onErrorRunnable) {
        super.exec(onOkRunnable, onErrorRunnable);
        currentRequest = new PeticionConsultaIdentidadMTi();
        termotelConnection.send(currentRequest);
    }

    public List<Incidencia> getIncidencias() {
        return incidencias;
    }

    @Override
    public void onRespuestaRecibida(Trama t) {
        System.out.println("onRespuestaRecibida " + t.getClass().getSimpleName() + " " + Trama.array2Hex(t.getBytes()));
        if (t instanceof RespuestaConsultaIdentidadMTi) {
            RespuestaConsultaIdentidadMTi respIdentidadMti = (RespuestaConsultaIdentidadMTi) t;
            int numSerieTermotel = respIdentidadMti.getNumSerTerm();
            // A serial of 0 or below ends with error code 1 before any download request is sent.
            if (numSerieTermotel > 0) {
                termotelConnection.setNumSerieTermotel(numSerieTermotel);
                currentRequest = new PeticionDescargaIncidencias(termotelConnection.getNumSerieTermotel(), (byte) type, start, end);
                termotelConnection.send(currentRequest);
            }
            else {
                finalizeError(1);
            }
        }
        else if (t instanceof RespuestaDescargaIncidencias) {
            RespuestaDescargaIncidencias respuestaDownload = (RespuestaDescargaIncidencias) t;
            incidencias.addAll(respuestaDownload.getIncidencias());
            // Only the frame flagged as last completes the command; earlier frames just add
            // records.
            if (respuestaDownload.isUltimaRespuesta()) {
                finalizeOk();
            }
        }
        else if(t instanceof ACK) {
            ACK ack = (ACK) t;
            // A dummy download request is built only to read its command code, so any ACK for the
            // download command completes the command, even if no records arrived.
            if(ack.getRespuestaComando()==new PeticionDescargaIncidencias(0,(byte)0, new Date(0), new Date(0)).getComando()) {
                finalizeOk();
            }
        }
        else if(t instanceof NACK) {
            NACK nack = (NACK) t;
            // NACKs are matched against the download command code, not against currentRequest. A
            // NACK for the identity query is therefore ignored here, and that step ends only by
            // timeout, disconnection or a non-positive serial.
            if(nack.getRespuestaComando()==new PeticionDescargaIncidencias(0,(byte)0, new Date(0), new Date(0)).getComando()) {
                LogHelper.d("NACK error = " + (int) nack.getCodigoError());
                finalizeError(nack.getCodigoError());
            }
        }
    }

    /**
     * Detaching first keeps later frames from reaching a command whose callback has already run.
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
        // Reference comparison: after the download request replaces the identity query, a late
        // timeout for the query no longer ends the command, while a timeout of the current request
        // reports code 2.
        if(t == currentRequest) {
            finalizeError(2);
        }
    }

    @Override
    public void onConnected() {
        // do nothing
    }
}
