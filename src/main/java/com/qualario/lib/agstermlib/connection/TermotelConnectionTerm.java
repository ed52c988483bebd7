/*
 * Base for connections that use Term frames: a TramaTermRespuestaBuffer parses incoming data, and
 * each complete response is raised again to the connection listeners. send is not overridden here,
 * so frames go straight to sendRaw without a queue. Each operation getter builds a new Term
 * operation bound to this connection, except certifications, which returns null.
 */
package com.qualario.lib.agstermlib.connection;

import com.qualario.lib.agstermlib.command.TermotelCommandFactory;
import com.qualario.lib.agstermlib.operation.TermotelCertificationsOperation;
import com.qualario.lib.agstermlib.operation.TermotelIncidencesOperation;
import com.qualario.lib.agstermlib.operation.TermotelStatusOperation;
import com.qualario.lib.agstermlib.operation.TermotelTemperaturesOperation;
import com.qualario.lib.agstermlib.protocol.term.IncidenciaTerm;
import com.qualario.lib.agstermlib.protocol.term.command.TermCommandFactory;
import com.qualario.lib.agstermlib.protocol.term.operation.TermIncidencesOperation;
import com.qualario.lib.agstermlib.protocol.term.operation.TermStatusOperation;
import com.qualario.lib.agstermlib.protocol.term.operation.TermTemperaturesOperation;
import com.qualario.lib.agstermlib.protocol.term.respuesta.TramaTermRespuesta;
import com.qualario.lib.agstermlib.protocol.term.respuesta.TramaTermRespuestaBuffer;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.Date;

public abstract class TermotelConnectionTerm extends TermotelConnection implements TramaTermRespuestaBuffer.OnTramaTermRespuestaRecibidaListener {
    public TermotelConnectionTerm() {
        // The buffer created here is cast back afterwards to register this connection, so parsed
        // responses arrive at onTramaTermRespuestaRecibida.
        super(new TramaTermRespuestaBuffer());
        ((TramaTermRespuestaBuffer) this.buffer).setListener(this);
    }

    @Override
    public void onTramaTermRespuestaRecibida(final TramaTermRespuesta mensaje) {
        LogHelper.d("onTramaTermRespuestaRecibida " + mensaje);
        this.raiseOnRepuestaRecibida(mensaje);
    }

    @Override
    public TermotelStatusOperation getStatusOperation() {
        // Each call gets its own operation object bound to this connection.
        return new TermStatusOperation(this);
    }

    @Override
    public TermotelTemperaturesOperation getTemperaturesOperation(final Date inicio, final Date fin) {
        return new TermTemperaturesOperation(this, inicio, fin);
    }

    @Override
    public String[] getIncidenceTypes() {
        // The incidence built here exists only to read its type descriptions and is discarded
        // afterwards.
        return new IncidenciaTerm(0, new Date()).getDescripcionTipos();
    }

    @Override
    public TermotelCommandFactory getTermotelCommandFactory() {
        return new TermCommandFactory(this);
    }

    @Override
    public TermotelIncidencesOperation getIncidencesOperation(final int mask, final Date inicio, final Date fin) {
        return new TermIncidencesOperation(this, mask, inicio, fin);
    }

    @Override
    public TermotelCertificationsOperation getCertificationsOperation() {
        return null;
    }
}
