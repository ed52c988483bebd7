/*
 * Downloads logged temperatures between two dates with one request per calendar day, appending
 * each non-empty answer to a single DescargaTemperaturas. init builds the requests the same way
 * the incidence download does: whole days from start up to end's day, then a final request from
 * midnight of end's day to end. Every answer the operation receives triggers the next request, and
 * start replaces the accumulated download before a new run.
 */
package com.qualario.lib.agstermlib.protocol.term.operation;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.DescargaTemperaturas;
import com.qualario.lib.agstermlib.operation.TermotelTemperaturesOperation;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionDescargaTemperaturas;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaDescargaTemperaturas;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.Date;

public class TermTemperaturesOperation extends TermotelTemperaturesOperation {

    /**
     * Replaced in start, so an object taken from getTemperatureDownload before a restart keeps the
     * earlier results.
     */
    private DescargaTemperaturas temperatureDownload = new DescargaTemperaturas();

    public TermTemperaturesOperation(TermotelConnection connection, Date start, Date end) {
        super(connection, start, end);
    }

    @Override
    public void start(Date start, Date end) {
        temperatureDownload = new DescargaTemperaturas();
        super.start(start, end);
    }

    @Override
    protected void init() {
        Date aux;

        LogHelper.d("start = " + start + " end = " + end);

        aux = start;
        while (getDay(aux) < getDay(end)) {
            Date aux2;

            aux2 = (Date)aux.clone();

            Date endDate;

            endDate =(Date)aux.clone();

            // Each whole-day request ends at 23:59:00 with zero seconds.
            setHour(endDate, 23, 59, 0);

            LogHelper.d("request.add " + aux2 + " " + endDate);

            // Configure request by day
            requests.add(new PeticionDescargaTemperaturas(termotelConnection.getNumSerieTermotel(), aux2, endDate));

            // Cloning before shifting keeps setHour and addDay from changing the start field,
            // which aux still references on the first pass.
            aux = (Date)aux.clone();
            setHour(aux, 0, 0, 0);
            addDay(aux);
        }

        // Set last day
        LogHelper.d("request.add " + aux + " " + end);
        requests.add(new PeticionDescargaTemperaturas(termotelConnection.getNumSerieTermotel(), aux, end));
    }

    @Override
    public DescargaTemperaturas getTemperatureDownload() {
        return temperatureDownload;
    }

    @Override
    public void onPeticionTimeout(Trama trama) {

    }

    @Override
    public void onRespuestaRecibida(Trama trama) {
        super.onRespuestaRecibida(trama);
        if (trama instanceof RespuestaDescargaTemperaturas) {
            final RespuestaDescargaTemperaturas respuesta = (RespuestaDescargaTemperaturas)trama;

            LogHelper.d("onRespuestaRecibida getDescargasTemperaturas() = " + 
                                respuesta.getDescargasTemperaturas().getFechas().size());

            // Append temperature download dates
            if (!respuesta.getDescargasTemperaturas().esVacia()) {
                temperatureDownload.anadirDescargaTemperatura(respuesta.getDescargasTemperaturas());
            }
        }
        // Sits outside the type check, so an answer of any type sends the next request.
        sendRequest();
    }
}
