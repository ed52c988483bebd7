/*
 * Downloads a terminal's incidences of one type between two dates by splitting the range into one
 * request per calendar day and collecting the incidences from every answer. init builds the
 * per-day requests and counts the empty answers it expects. onRespuestaRecibida appends non-empty
 * answers to a shared list and, on empty ones, counts down, sends the next request and raises
 * completion once all requests are done and the count reaches zero. getIncidences returns that
 * same list, sorted.
 */
package com.qualario.lib.agstermlib.protocol.term.operation;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.Incidencia;
import com.qualario.lib.agstermlib.operation.TermotelIncidencesOperation;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.term.IncidenciaTerm;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionDescargaIncidencias;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaDescargaIncidencias;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TermIncidencesOperation extends TermotelIncidencesOperation {

    /**
     * Guarded by synchronizing on itself, because the response callback adds to it and
     * getIncidences sorts and reads it.
     */
    private List<Incidencia> incidences = new ArrayList<>();
    /**
     * Empty answers still expected: one per day, or NUM_TIPOS per day when type is 0.
     */
    private int numResponses = 0;

    public TermIncidencesOperation(TermotelConnection connection, int type, Date start, Date end) {
        super(connection, type, start, end);
    }

    @Override
    public Date getStart() {
        return start;
    }

    @Override
    public Date getEnd() {
        return end;
    }

    @Override
    public void start(int type, Date start, Date end) {
        // Clears the results of an earlier run before the base class starts again.
        incidences.clear();
        initializated = false;
        super.start(type, start, end);
    }

    @Override
    protected void init() {
        Date aux;

        LogHelper.d("start = " + start + " end = " + end);

        numResponses = 0;
        aux = start;
        // Each pass covers one whole day before end's day. For example, a start on the 3rd at
        // 10:00 and an end on the 5th at 08:00 give requests for the 3rd from 10:00 to 23:59 and
        // the 4th from 00:00 to 23:59 here, and the 5th from 00:00 to 08:00 after the loop.
        while (getDay(aux) < getDay(end)) {
            Date aux2;

            // Cloned so that later setHour and addDay calls on aux do not alter the date held by
            // the request.
            aux2 = (Date)aux.clone();

            Date endDate;

            endDate = (Date)aux.clone();

            setHour(endDate, 23, 59, 0);

            LogHelper.d("request.add " + aux2 + " " + endDate);

            // Configure request by day
            requests.add(new PeticionDescargaIncidencias(termotelConnection.getNumSerieTermotel(),
                    type, aux2, endDate));

            // Cloning before shifting keeps setHour and addDay from changing the start field,
            // which aux still references on the first pass.
            aux = (Date)aux.clone();
            setHour(aux, 0, 0, 0);
            addDay(aux);

            // If type is 0 we must try to download all types
            if (type == 0) {
                numResponses += IncidenciaTerm.NUM_TIPOS;
            } else {
                numResponses++;
            }
        }

        // Set last day incidence
        LogHelper.d("request.add " + aux + " " + end);
        // The last request runs from midnight of end's day, or from start itself when both fall on
        // the same day, up to end.
        requests.add(new PeticionDescargaIncidencias(termotelConnection.getNumSerieTermotel(),
                type, aux, end));

        // If type is 0 we must try to download all types
        if (type == 0) {
            numResponses += IncidenciaTerm.NUM_TIPOS;
        } else {
            numResponses ++;
        }
    }

    @Override
    public List<Incidencia> getIncidences() {
        // Sorts in place by Incidencia's natural ordering and hands back the live list itself.
        synchronized (incidences) {
            //Sort incidences by day
            Collections.sort(incidences);
            return incidences;
        }
    }
    @Override
    public void onRespuestaRecibida(Trama trama) {
        super.onRespuestaRecibida(trama);
        if (trama instanceof RespuestaDescargaIncidencias) {
            final RespuestaDescargaIncidencias respuesta = (RespuestaDescargaIncidencias)trama;
            // A non-empty answer neither decrements numResponses nor sends the next request; only
            // empty answers move the download forward.
            if (!respuesta.getIncidencias().isEmpty()) {
                // Add incidences to a list
                synchronized (incidences) {
                    incidences.addAll(respuesta.getIncidencias());
                }
            } else {
                // If incidence type is 0 we should download all types, each
                // day must be downloaded IncidenciaTerm.NUM_TIPOS times
                numResponses--;

                if (type == 0) {
                    // Check if we have responded to all types in a day cycle
                    // Check if we have responded request
                    if (numResponses % IncidenciaTerm.NUM_TIPOS == 0) {
                        // Completion is raised first, and sendRequest is still called afterwards.
                        if (isRequestsCompleted() && numResponses == 0) {
                            raiseOnOperationCompleted();
                        }

                        sendRequest();
                    }
                } else {
                    if (isRequestsCompleted() && numResponses == 0) {
                        raiseOnOperationCompleted();
                    }

                    sendRequest();
                }
            }
            LogHelper.d("onRespuestaRecibida getIncidencias = " + numResponses + " "
                    + respuesta.getIncidencias().size());
        }
    }
}
