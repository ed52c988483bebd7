/*
 * Connects to a Termotel 40 terminal over a Bluetooth serial link and runs a two-step handshake
 * before it reports the connection as ready. connect turns the adapter on and asks the manager for
 * a link, and the link's events come back through blueConnectionReceiver. Once the link is up, an
 * authentication request goes out 100 ms later. An ACK_MTi reply then triggers an identity query
 * after another 100 ms, and the identity response stores the terminal serial number and raises the
 * connected event. Incoming bytes are appended to the inherited buffer under its lock, and
 * outgoing frames are written to the current link by sendRaw.
 */
package com.qualario.agscontrols.bluetooth.termotel;

import android.os.Handler;
import android.os.Looper;

import com.qualario.agscontrols.bluetooth.BlueConnection;
import com.qualario.agscontrols.bluetooth.BlueConnectionReceiver;
import com.qualario.agscontrols.bluetooth.IBlueManager;
import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.connection.TermotelConnection40;
import com.qualario.lib.agstermlib.connection.TermotelConnectionListener;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionAutenticacion;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.util.LogHelper;

public class BlueTermotelSConnection extends TermotelConnection40 implements TermotelConnectionListener {

    /**
     * The standard Bluetooth Serial Port Profile UUID, so the manager opens a serial (RFCOMM)
     * channel to the device.
     */
    private final static String uuid = "00001101-0000-1000-8000-00805f9b34fb";

    private IBlueManager blueManager;
    /**
     * Set by the receiver's onConnected and null until then.
     */
    private BlueConnection blueConnection = null;

    // ************************************************************************************************
    public BlueTermotelSConnection(IBlueManager blueManager) {
        this.blueManager = blueManager;
        // Listening to its own responses lets onRespuestaRecibida drive the handshake; the
        // listener is removed again when the identity response arrives.
        this.addListener(this);
    }

    // ************************************************************************************************
    @Override
    public void connect(String address) {
        blueManager.enable();
        // The outcome of the attempt is reported later through the blueConnectionReceiver
        // callbacks.
        blueManager.connect(address, uuid, null, blueConnectionReceiver);
    }

    // ************************************************************************************************
    @Override
    public void close() {
        blueManager.disconnect();
    }

    // ************************************************************************************************
    @Override
    public void sendRaw(Trama trama) {
        LogHelper.d("sendRaw " + trama.getClass().getSimpleName());
        // Frames sent before a link has been stored are logged and then discarded.
        if (blueConnection != null) {
            blueConnection.send(trama.getBytes());
        }
    }

    // ************************************************************************************************
    @Override
    public void onRespuestaRecibida(Trama respuesta) {
        // Any ACK_MTi reply starts the second handshake step, the identity query.
        if (respuesta instanceof ACK_MTi) {
            // The query is posted to the main looper to go out 100 ms later, rather than being
            // sent from inside this callback.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PeticionConsultaIdentidadMTi pet = new PeticionConsultaIdentidadMTi();
                    send(pet);
                }
            }, 100);
        } else {
            LogHelper.d("respuesta [" + respuesta.getClass().getName() + "] = " + respuesta);

            if (respuesta instanceof RespuestaConsultaIdentidadMTi) {
                LogHelper.d("Is RespuestaConsultaIdentidadMTi");
                // Once the listener is removed, later responses no longer reach this method, so a
                // later ACK_MTi cannot send another identity query.
                this.removeListener(this);
                RespuestaConsultaIdentidadMTi resp = (RespuestaConsultaIdentidadMTi) respuesta;
                setNumSerieTermotel(resp.getNumSerTerm());
                // Connected listeners are notified only here, after the serial number is set, and
                // not when the Bluetooth link opens.
                raiseOnConnected();
            }
        }
    }

    // ************************************************************************************************
    @Override
    public void onConnectingError(TermotelConnection connection) {}
    /**
     * These listener callbacks do nothing; connection events are raised from the receiver and from
     * the handshake above.
     */
    @Override
    public void onConnected() {}
    @Override
    public void onPeticionTimeout(Trama peticion) {}
    @Override
    public void onDisconnected(TermotelConnection connection) {}

    // ************************************************************************************************
    private final BlueConnectionReceiver blueConnectionReceiver = new BlueConnectionReceiver() {
        // The link is stored before the delayed authentication request is posted, because sendRaw
        // discards frames while blueConnection is null.
        @Override
        public void onConnected(BlueConnection connection) {
            LogHelper.d("BlueConnectionReceiver.onConnected");
            blueConnection = connection;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PeticionAutenticacion pet = new PeticionAutenticacion();
                    BlueTermotelSConnection.this.send(pet);
                }
            }, 100);
        }

        // Only appends the raw bytes. The lock on buffer is held during the append, so any other
        // code that locks the same object never sees a chunk half-added.
        @Override
        public void onReceive(BlueConnection connection, byte[] data) {
            synchronized (buffer) {
                LogHelper.d("BlueConnectionReceiver.onReceive data = " + Trama.array2Hex(data));
                buffer.add(data);
            }
        }

        // A failure to open the link is reported as a connecting error of this Termotel
        // connection.
        @Override
        public void onConnectingError(BlueConnection connection) {
            LogHelper.d("BlueConnectionReceiver.onConnectingError");
            raiseOnConnectingError(BlueTermotelSConnection.this);
        }

        // A lost link is reported as a disconnection of this Termotel connection.
        @Override
        public void onDisconnected(BlueConnection connection) {
            LogHelper.d("BlueConnectionReceiver.onDisconnected");
            raiseOnDisconnected(BlueTermotelSConnection.this);
        }
    };
}
