/*
 * Reads a terminal's full status, firmware version and serial number first, then plate, linked
 * device, clock, probe aliases, descriptions, firmware, calibration and current readings, merging
 * each answer into a TermotelStatus. init queues the version request ahead of eight others that
 * are built without a serial number and kept in requestList. When the version answer arrives,
 * setNumSerie writes the reported serial into the connection and into each of those queued
 * requests. Each terminal answer triggers the next request, and start replaces the status object
 * so a new run does not mix with an earlier one.
 */
package com.qualario.lib.agstermlib.protocol.term.operation;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.Firmware;
import com.qualario.lib.agstermlib.model.Sonda;
import com.qualario.lib.agstermlib.model.TermotelStatus;
import com.qualario.lib.agstermlib.operation.TermotelStatusOperation;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionDispositivoEnlazado;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionEstadoActual;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionHora;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionMatricula;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionSondasAlias;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionSondasCalibracion;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionSondasDescripciones;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionSondasFirmware;
import com.qualario.lib.agstermlib.protocol.term.peticion.PeticionVersionFirmware;
import com.qualario.lib.agstermlib.protocol.term.peticion.TramaTermPeticion;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaDispositivoEnlazado;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaEstadoActual;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaHora;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaMatricula;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaSondasAlias;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaSondasCalibracion;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaSondasDescripciones;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaSondasFirmware;
import com.qualario.lib.agstermlib.protocol.term.respuesta.RespuestaVersionFirmware;
import com.qualario.lib.agstermlib.protocol.term.respuesta.TramaTermRespuesta;

import java.util.ArrayList;
import java.util.List;

public class TermStatusOperation extends TermotelStatusOperation {

    /**
     * Replaced by start, so a reference taken earlier from getTermotelStatus keeps the previous
     * run's data.
     */
    private TermotelStatus termotelStatus = new TermotelStatus();
    /**
     * These are the same objects later added to requests, so stamping a serial on one here changes
     * what will be sent.
     */
    private List<TramaTermPeticion> requestList = new ArrayList<>();

    public TermStatusOperation(TermotelConnection connection) {
        super(connection);
    }

    @Override
    protected void init() {
        // These requests are built without a serial number. They are kept in requestList so
        // setNumSerie can stamp them once the firmware answer reports it. Each run starts afresh.
        requestList.clear();
        requestList.add(new PeticionMatricula());
        requestList.add(new PeticionDispositivoEnlazado());
        requestList.add(new PeticionHora());
        requestList.add(new PeticionSondasAlias());
        requestList.add(new PeticionSondasDescripciones());
        requestList.add(new PeticionSondasFirmware());
        requestList.add(new PeticionSondasCalibracion());
        requestList.add(new PeticionEstadoActual());

        // First in the queue because its answer supplies the serial number the other requests are
        // stamped with.
        requests.add(new PeticionVersionFirmware());
        requests.addAll(requestList);
    }

    @Override
    public TermotelStatus getTermotelStatus() {
        return termotelStatus;
    }

    @Override
    public synchronized boolean start() {
        // A fresh status per run keeps probes added by an earlier run from accumulating with the
        // new ones.
        termotelStatus = new TermotelStatus();
        return super.start();
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onRespuestaRecibida(Trama trama) {
        super.onRespuestaRecibida(trama);
        // Any terminal answer, including types processResponse does not handle, advances to the
        // next request.
        if (trama instanceof TramaTermRespuesta) {
            processResponse((TramaTermRespuesta) trama);
            sendRequest(false);
        }
    }

    private void processResponse(TramaTermRespuesta trama) {
        if (trama instanceof RespuestaVersionFirmware) {
            final RespuestaVersionFirmware respuesta = (RespuestaVersionFirmware) trama;

            // Try to update serial number
            setNumSerie(respuesta.getNumSerie());

            termotelStatus.setNumSerie(respuesta.getNumSerie());
            termotelStatus.setFirmware(new Firmware(respuesta.getVersion(), respuesta.getFecha()));
        } else if (trama instanceof RespuestaMatricula) {
            final RespuestaMatricula respuesta = (RespuestaMatricula) trama;
            termotelStatus.setMatricula(respuesta.getMatricula());
        } else if (trama instanceof RespuestaDispositivoEnlazado) {
            final RespuestaDispositivoEnlazado respuesta = (RespuestaDispositivoEnlazado) trama;
            termotelStatus.setDispositivoEnlazado(respuesta.getDispositivo());
        } else if (trama instanceof RespuestaHora) {
            final RespuestaHora respuesta = (RespuestaHora) trama;
            termotelStatus.setFecha(respuesta.getFecha());
        } else if (trama instanceof RespuestaSondasAlias) {
            final RespuestaSondasAlias respuesta = (RespuestaSondasAlias) trama;
            termotelStatus.addSondas(respuesta.getSondas());
        } else if (trama instanceof RespuestaSondasDescripciones) {
            final RespuestaSondasDescripciones respuesta = (RespuestaSondasDescripciones) trama;
            termotelStatus.addDescripcionSondas(respuesta.getSondas());
        } else if (trama instanceof RespuestaSondasFirmware) {
            final RespuestaSondasFirmware respuesta = (RespuestaSondasFirmware) trama;
            // Its probes come by alias alone, without a serial.
            for (Sonda sonda : respuesta.getSondas()) {
                for (Sonda otra : termotelStatus.getSondas()) {
                    if (otra.getAlias().equals(sonda.getAlias())) {
                        otra.setFirmware(sonda.getFirmware());
                    }
                }
            }
        } else if (trama instanceof RespuestaSondasCalibracion) {
            final RespuestaSondasCalibracion respuesta = (RespuestaSondasCalibracion) trama;
            termotelStatus.addCalibracionSonda(respuesta.getSonda());
        } else if (trama instanceof RespuestaEstadoActual) {
            final RespuestaEstadoActual respuesta = (RespuestaEstadoActual) trama;
            termotelStatus.addEstadoActual(respuesta.getSondas());
        }
    }

    /**
     * Synchronized on the operation, like start, so the two cannot interleave.
     */
    private synchronized void setNumSerie(int numSerie) {
        termotelConnection.setNumSerieTermotel(numSerie);

        // Configure new serial number in all requests
        for (TramaTermPeticion peticion : requestList) {
            peticion.setNumSerie(numSerie);
        }
    }
}
