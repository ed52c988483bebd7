/*
 * Listens for unsolicited online notifications, copies their contents into a TermotelStatus
 * supplied by the caller, and then hands that same status object to a callback. It has no request
 * to send and no ok or error outcome. exec passes null callbacks to the base class, and every
 * connection event is ignored, so nothing in this class stops it from handling further
 * notifications.
 */
package com.qualario.lib.agstermlib.protocol.p40.command;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.TermotelStatus;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NotificacionOnline;
import com.qualario.lib.agstermlib.util.GenericRunnable;

public class NotificationCommand extends BaseCommand {
    /**
     * Shared with the caller and mutated in place on each notification, so the callback always
     * receives this one instance.
     */
    private TermotelStatus termotelStatus;
    private GenericRunnable<TermotelStatus> onNotificationReceivedRunnable = null;

    public NotificationCommand(TermotelConnection termotelConnection, TermotelStatus termotelStatus) {
        super(termotelConnection);
        this.termotelStatus = termotelStatus;
    }

    /**
     * Stores the callback after the base exec; notifications handled while no callback is set
     * still update the status.
     */
    public void exec(GenericRunnable<TermotelStatus> onNotificationReceivedRunnable) {
        super.exec(null, null);
        this.onNotificationReceivedRunnable = onNotificationReceivedRunnable;
    }

    @Override
    public void onRespuestaRecibida(Trama t) {
        if (t instanceof NotificacionOnline) {
            NotificacionOnline notificacionOnline = (NotificacionOnline) t;
            termotelStatus.setFecha(notificacionOnline.getFecha());
            termotelStatus.updateSondas(notificacionOnline.getSondas());
            // Location and probe-detail validity are cleared and the notification flag is set on
            // every notification, whatever its content.
            termotelStatus.setUbicacionValida(false);
            termotelStatus.setDetallesSondasValidos(false);
            termotelStatus.setNotification(true);
            // The four I/O fields below are overwritten only when the notification carries I/O
            // data; otherwise they keep their previous values.
            if (notificacionOnline.isDatosES()) {
                termotelStatus.setEstadoMotorFrio(notificacionOnline.getEstadoMotorFrio());
                termotelStatus.setEstadoPuerta(notificacionOnline.getEstadoPuerta());
                termotelStatus.setAlarmaPuertaArmada(notificacionOnline.getAlarmaPuertaArmada());
                termotelStatus.setAlarmaPuertaDisparada(notificacionOnline.getAlarmaPruertaDisparada());
            }
            if (onNotificationReceivedRunnable != null) {
                onNotificationReceivedRunnable.run(termotelStatus);
            }
        }
    }

    @Override
    public void onConnectingError(TermotelConnection termotelConnection) {
        // do nothing
    }

    @Override
    public void onDisconnected(TermotelConnection termotelConnection) {
        // do nothing
    }

    @Override
    public void onPeticionTimeout(Trama t) {
        // do nothing
    }

    @Override
    public void onConnected() {
        // do nothing
    }
}
