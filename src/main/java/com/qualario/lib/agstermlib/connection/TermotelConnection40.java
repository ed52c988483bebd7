/*
 * Base for connections that exchange Trama40 frames. Outgoing requests go through a FrameQueue
 * instead of straight to sendRaw, and the queue reports a timed-out request through
 * raiseOnPeticionTimeout. Parsed responses from a Trama40RespuestaBuffer are raised again to the
 * connection's listeners. Only the command factory and the incidence type names are provided here;
 * the four operation getters return null.
 */
package com.qualario.lib.agstermlib.connection;

import com.qualario.lib.agstermlib.command.TermotelCommandFactory;
import com.qualario.lib.agstermlib.operation.TermotelCertificationsOperation;
import com.qualario.lib.agstermlib.operation.TermotelIncidencesOperation;
import com.qualario.lib.agstermlib.operation.TermotelStatusOperation;
import com.qualario.lib.agstermlib.operation.TermotelTemperaturesOperation;
import com.qualario.lib.agstermlib.protocol.FrameQueue;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.IncidenciaT40;
import com.qualario.lib.agstermlib.protocol.p40.command.T40CommandFactory;
import com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40RespuestaBuffer;
import com.qualario.lib.agstermlib.util.GenericRunnable;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.Date;

public abstract class TermotelConnection40 extends TermotelConnection implements Trama40RespuestaBuffer.OnTrama40RespuestaRecibidaListener {

    protected FrameQueue frameQueue;

    public TermotelConnection40() {
        // The new buffer is cast back after this call to register this connection as its listener,
        // so complete responses arrive at onTrama40RespuestaRecibida.
        super(new Trama40RespuestaBuffer());

        ((Trama40RespuestaBuffer)this.buffer).setListener(this);
        this.frameQueue = new FrameQueue(this);

        // Timeouts detected by the queue are forwarded as peticion-timeout events to every
        // connection listener.
        this.frameQueue.setOnRequestTimeoutRunnable(new GenericRunnable<Trama40Peticion>() {
            @Override
            public void run(Trama40Peticion object) {
                raiseOnPeticionTimeout(object);
            }
        });

    }

    protected Trama40Peticion getUltimaPeticion(){
        return this.frameQueue.getCurrentRequest();
    }

    @Override
    public boolean send(Trama trama) {
        // Only Trama40Peticion frames can be queued, and any other Trama makes this cast throw
        // ClassCastException; true only means the frame was queued.
        this.frameQueue.add((Trama40Peticion)trama);
        return true;
    }

    @Override
    public String[] getIncidenceTypes() {
        // A throwaway incidence with code 0 and the epoch date exists only to read its list of
        // type descriptions.
        IncidenciaT40 incidencia = new IncidenciaT40(0, new Date(0));
        return incidencia.getDescripcionTipos();
    }

    @Override
    public TermotelCommandFactory getTermotelCommandFactory() {
        return new T40CommandFactory(this);
    }

    @Override
    public void onTrama40RespuestaRecibida(Trama40Respuesta mensaje) {
        LogHelper.d("onTramaTermRespuestaRecibida " + mensaje);
        this.raiseOnRepuestaRecibida(mensaje);
    }

    @Override
    public void onTrama40TramaNoValida() {

    }

    @Override
    public TermotelCertificationsOperation getCertificationsOperation() {
        return null;
    }

    @Override
    public TermotelIncidencesOperation getIncidencesOperation(final int mask, final Date inicio, final Date fin) {
        return null;
    }

    @Override
    public TermotelStatusOperation getStatusOperation() {
        return null;
    }

    @Override
    public TermotelTemperaturesOperation getTemperaturesOperation(Date inicio, Date fin) {
        return null;
    }
}
