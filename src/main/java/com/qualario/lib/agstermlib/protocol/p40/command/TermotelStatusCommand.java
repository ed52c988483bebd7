/*
 * Collects a device's status through a chain of requests in which each reply triggers the next
 * ones, filling a TermotelStatus as replies arrive. exec() resets the state and asks for the
 * identity. A positive serial number from that reply is stored on the connection and addresses
 * every later request. Configuration and current state are queried next, and when complete is
 * true, so are inputs/outputs, probe details and location. Each request is recorded so that only
 * this command's own timeouts end it. The command then unregisters and runs onOkRunnable, or
 * onErrorRunnable with 1 for a non-positive serial, 2 for a timeout and 3 for a failed connection
 * or disconnect.
 */
package com.qualario.lib.agstermlib.protocol.p40.command;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.Firmware;
import com.qualario.lib.agstermlib.model.Sonda;
import com.qualario.lib.agstermlib.model.TermotelStatus;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.RespuestaConsultaEntradasSalidas2;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.model.EstadoEntradasSalidasModel;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConsultaAjusteSonda;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConsultaCertificacionesSonda;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConsultaConfiguracion;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConsultaDescripcionSonda;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConsultaFirmwareSonda;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionConsultaUbicacion;
import com.qualario.lib.agstermlib.protocol.p40.peticion.PeticionEstadoActual;
import com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConfiguracionNotif;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaEntradasSalidas;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaAjusteSonda;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaCertificacionesSonda;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracion;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaDescripcionSonda;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaFirmwareSonda;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaUbicacion;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaEstadoActual;
import com.qualario.lib.agstermlib.util.GenericRunnable;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TermotelStatusCommand extends BaseCommand
{
    /**
     * Replaced by a fresh object on every exec(), so a reference obtained earlier from
     * getTermotelStatus() keeps the previous run's data.
     */
    private TermotelStatus termotelStatus;
    /**
     * When false, the chain finishes on the current-state reply; when true, it goes on to
     * inputs/outputs, probe details and location.
     */
    private boolean complete;
    /**
     * Frames sent in the current run, consulted only to decide whether a timeout belongs to this
     * command.
     */
    private List<Trama40Peticion> requests;
    /**
     * Outcome of the notification request: -1 not yet answered, 1 acknowledged, 0 rejected.
     */
    private int notifStatus = -1;
    /**
     * Set in exec() and read only by finalizeOk to log the elapsed time.
     */
    private long startTime;

    public TermotelStatusCommand(TermotelConnection termotelConnection, boolean complete)
    {
        super(termotelConnection);
        termotelStatus = new TermotelStatus();
        this.complete = complete;
        requests = new ArrayList<>();

        termotelStatus.setModelo("Termotel S");
        // notifStatus is still -1 here, so notifications start out recorded as disabled until an
        // ACK sets them.
        termotelStatus.setNotifHabilitadas(notifStatus == 1);
    }

    @Override
    public void exec(Runnable onOkRunnable, GenericRunnable<Integer> onErrorRunnable)
    {
        super.exec(onOkRunnable, onErrorRunnable);
        // Clearing the list and resetting notifStatus and the status object lets the same command
        // instance be run again from a clean state.
        requests.clear();
        notifStatus = -1;
        termotelStatus = new TermotelStatus();
        termotelStatus.setModelo("Termotel S");
        termotelStatus.setNotifHabilitadas(notifStatus == 1);
        startTime = System.currentTimeMillis();
        // Only the identity request is sent here; every later request is sent from
        // onRespuestaRecibida in reaction to a reply.
        addRequest(new PeticionConsultaIdentidadMTi());
    }

    public TermotelStatus getTermotelStatus()
    {
        return termotelStatus;
    }

    /**
     * The frame is recorded before it is sent, so a timeout for it is already recognised by
     * onPeticionTimeout; synchronized serializes calls that add to the list.
     */
    private synchronized void addRequest(Trama40Peticion trama)
    {
        requests.add(trama);
        termotelConnection.send(trama);
    }

    @Override
    public void onPeticionTimeout(Trama trama)
    {
        LogHelper.w("OUTSIDE " + trama);
        // Timeouts of frames sent by other users of the shared connection are only logged and do
        // not end this command.
        if (requests.contains(trama)) {
            LogHelper.w("INSIDE " + trama);
            finalizeError(2);
        }
    }

    @Override
    public void onRespuestaRecibida(Trama trama)
    {
        System.out.println("onRespuestaRecibida " + trama.getClass().getSimpleName() + " " + Trama.array2Hex(trama.getBytes()));
        if (trama instanceof RespuestaConsultaIdentidadMTi) {
            int numSerie = ((RespuestaConsultaIdentidadMTi)trama).getNumSerTerm();
            // A zero or negative serial number ends the command with outcome 1 before any other
            // request is sent, because all later requests are addressed with it.
            if (numSerie > 0) {
                termotelConnection.setNumSerieTermotel(numSerie);
                addRequest(new PeticionConsultaConfiguracion(termotelConnection.getNumSerieTermotel()));
            } else {
                finalizeError(1);
            }
        } else if (trama instanceof RespuestaConsultaConfiguracion) {
            RespuestaConsultaConfiguracion respuestaConsultaConfiguracion = (RespuestaConsultaConfiguracion) trama;
            // The configuration reply supplies only the firmware version, so the date is set to
            // new Date(0), the epoch.
            termotelStatus.setFirmware(new Firmware(respuestaConsultaConfiguracion.getVersionFirmware(), new Date(0)));
            termotelStatus.setCertificado(respuestaConsultaConfiguracion.isCertificado());
            termotelStatus.setFechaCertificacion(respuestaConsultaConfiguracion.getFechaCertificacion());
            termotelStatus.setFechaExpiracion(respuestaConsultaConfiguracion.getFechaExpiracion());
            termotelStatus.setMotivoCertificacion(respuestaConsultaConfiguracion.getMotivoCertificacion());
            termotelStatus.setIdCentroCertificador(respuestaConsultaConfiguracion.getIdCentroCertificador());
            termotelStatus.setFirmwareAGS(respuestaConsultaConfiguracion.getVersionFirmwareAGS());
            // The current-state request goes out first. The notification request follows only if
            // the device reports notifications enabled and no ACK/NACK for it has arrived in this
            // run.
            addRequest(new PeticionEstadoActual(termotelConnection.getNumSerieTermotel()));
            if (notifStatus == -1) {
                if (respuestaConsultaConfiguracion.isNotifHabilitadas()) {
                    addRequest(new PeticionConfiguracionNotif());
                }
            }

        }

        if (trama instanceof RespuestaEstadoActual) {
            RespuestaEstadoActual respuestaEstadoActual = (RespuestaEstadoActual) trama;
            termotelStatus.setNumSerie(respuestaEstadoActual.getNumSerieOrigen());
            termotelStatus.setFecha(respuestaEstadoActual.getFecha());
            termotelStatus.addSondas(respuestaEstadoActual.getSondas());

            // With complete set, requests go out back to back without waiting: inputs/outputs,
            // then, when there is at least one probe, one firmware and one description request for
            // all probes plus an adjustment and a certification request per probe, and location
            // last. For two probes that makes 1 + 2 + 2×2 + 1 = 8 requests. Otherwise the run ends
            // here with only identity, configuration and current state filled in.
            if (complete) {
                addRequest(new PeticionConsultaEntradasSalidas());
                if (respuestaEstadoActual.getSondas().size() > 0) {
                    addRequest(new PeticionConsultaFirmwareSonda(termotelConnection.getNumSerieTermotel()));
                    addRequest(new PeticionConsultaDescripcionSonda(termotelConnection.getNumSerieTermotel()));
                    for (Sonda sonda : respuestaEstadoActual.getSondas()) {
                        addRequest(new PeticionConsultaAjusteSonda(termotelConnection.getNumSerieTermotel(), sonda.getNumSerie()));
                        addRequest(new PeticionConsultaCertificacionesSonda(termotelConnection.getNumSerieTermotel(), sonda.getNumSerie()));
                    }
                }
                addRequest(new PeticionConsultaUbicacion(termotelConnection.getNumSerieTermotel()));
            } else {
                finalizeOk();
            }
        } else if (trama instanceof RespuestaConsultaUbicacion) {
            RespuestaConsultaUbicacion respuestaConsultaUbicacion = (RespuestaConsultaUbicacion) trama;
            termotelStatus.setUbicacion(respuestaConsultaUbicacion.getUbicacion());
            // The location reply ends the run; in complete mode it answers the last request sent.
            finalizeOk();
        } else if (trama instanceof RespuestaConsultaDescripcionSonda) {
            RespuestaConsultaDescripcionSonda respuestaConsultaDescripcionSonda = (RespuestaConsultaDescripcionSonda) trama;
            termotelStatus.addDescripcionSondas(respuestaConsultaDescripcionSonda.getSondas());
        } else if (trama instanceof RespuestaConsultaFirmwareSonda) {
            RespuestaConsultaFirmwareSonda respuestaConsultaFirmwareSonda = (RespuestaConsultaFirmwareSonda) trama;
            termotelStatus.addFirmwareSondas(respuestaConsultaFirmwareSonda.getSondas());
        } else if (trama instanceof RespuestaConsultaAjusteSonda) {
            RespuestaConsultaAjusteSonda respuestaConsultaAjusteSonda = (RespuestaConsultaAjusteSonda) trama;
            termotelStatus.addAjusteSonda(respuestaConsultaAjusteSonda.getNumSerie(), respuestaConsultaAjusteSonda.getSlope(), respuestaConsultaAjusteSonda.getOffset());
        } else if (trama instanceof RespuestaConsultaCertificacionesSonda) {
            RespuestaConsultaCertificacionesSonda respuestaConsultaCertificacionesSonda = (RespuestaConsultaCertificacionesSonda) trama;
            // Empty certification lists are skipped rather than added to the status.
            if (respuestaConsultaCertificacionesSonda.getCertificaciones().size() > 0) {
                termotelStatus.addCertificacionesSonda(respuestaConsultaCertificacionesSonda.getCertificaciones());
            }
        } else if (trama instanceof ACK_MTi) {
            ACK_MTi ack = (ACK_MTi) trama;
            if (ack.getRespuestaComando() == new PeticionConfiguracionNotif().getComando()) {
                LogHelper.d("Notificaciones ACK");
                // Setting 1 also keeps a later configuration reply in this run from sending the
                // notification request again.
                notifStatus = 1;
                termotelStatus.setNotifHabilitadas(true);
            }
        } else if (trama instanceof NACK_MTi) {
            NACK_MTi nack = (NACK_MTi) trama;
            if (nack.getRespuestaComando() == new PeticionConfiguracionNotif().getComando()) {
                LogHelper.d("Notificaciones NACK error = " + (int) nack.getCodigoError());
                // A NACK leaves the notification flag false, as exec() set it, and records 0 so
                // the request is not repeated in this run.
                notifStatus = 0;
            }
        } else if (trama instanceof RespuestaConsultaEntradasSalidas2) {
            // PeticionConsultaEntradasSalidas is answered with the "2" layout; each flag becomes 1 or 0.
            EstadoEntradasSalidasModel entradasSalidas = ((RespuestaConsultaEntradasSalidas2) trama).getEstadoEntradasSalidasModel();
            termotelStatus.setEstadoMotorFrio((byte) (entradasSalidas.isMotorFrioEncendido() ? 1 : 0));
            termotelStatus.setEstadoPuerta((byte) (entradasSalidas.isPuertaCerrada() ? 1 : 0));
            termotelStatus.setAlarmaPuertaArmada((byte) (entradasSalidas.isAlarmaPuertaArmada() ? 1 : 0));
            termotelStatus.setAlarmaPuertaDisparada((byte) (entradasSalidas.isAlarmaPuertaActiva() ? 1 : 0));
        }
    }

    @Override
    public void onConnected()
    {

    }

    @Override
    public void onConnectingError(TermotelConnection termotelConnection)
    {
        // A failed connection attempt and a disconnect both end the command with outcome 3.
        finalizeError(3);
    }

    @Override
    public void onDisconnected(TermotelConnection termotelConnection)
    {
        finalizeError(3);
    }

    private void finalizeOk()
    {
        // Unregistering first means replies to requests still outstanding are no longer delivered
        // to this command once it has reported.
        termotelConnection.removeListener(this);
        // Elapsed time is logged in whole seconds by integer division; for example, 2500 ms logs
        // as 2.
        LogHelper.w("OLD STATUS COMMAND ENDED IN " + (System.currentTimeMillis() - startTime) / 1000);
        if (onOkRunnable != null) {
            onOkRunnable.run();
        }
    }

    private void finalizeError(int outcome)
    {
        termotelConnection.removeListener(this);
        if (onErrorRunnable != null) {
            onErrorRunnable.run(outcome);
        }
    }
}
