/*
 * Runs one Bluetooth RFCOMM connection to a single device on its own thread: run creates the
 * socket for the service UUID, connects, then loops reading chunks and hands each to the receiver.
 * The receiver hears onConnected once the link is up, onReceive for each chunk and onDisconnected
 * when something fails. The socket field is set only when run starts, and send and close are then
 * called from other threads on that same socket. Callbacks from run happen on the connection
 * thread, but disconnections reported by send or close happen on the caller's thread.
 */
package com.qualario.agscontrols.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.qualario.agscontrols.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class BlueConnection extends Thread {
    private final BluetoothDevice device;
    private UUID uuid;
    private BluetoothSocket socket;
    private BlueConnectionReceiver blueConnectionReceiver = null;
    /**
     * Opaque value carried for the caller; BlueManager.connect sets it so receiver callbacks can
     * read it back through getUserData.
     */
    private Object userData;

    public BlueConnection(BluetoothDevice device, UUID uuid) {
        super();
        this.device = device;
        this.uuid = uuid;
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    public void setReceiver(BlueConnectionReceiver receiver) {
        this.blueConnectionReceiver = receiver;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    @Override
    public void run() {
        byte[] bytes;

        createSocket();

        try {
            LogHelper.d("Conectando a " + device.getName() + " ...");
            // connect blocks this thread until the link is made or throws IOException, which goes
            // to the first catch and reports a disconnection.
            if (!socket.isConnected()) {
                socket.connect();
            }
            LogHelper.d("Conectado a " + device.getName());

            if (blueConnectionReceiver != null) {
                blueConnectionReceiver.onConnected(this);
            }

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            // The loop ends only by an exception: a null from read becomes an
            // InterruptedException, whose handler closes the socket and reports the disconnection.
            while (true) {
                bytes = read();

                if (bytes == null)
                    throw new InterruptedException("Connection Lost");

                if (blueConnectionReceiver != null) {
                    blueConnectionReceiver.onReceive(this, bytes);
                }
                LogHelper.d("Esperando ... " + socket.isConnected());
            }
        } catch (IOException e) {
            LogHelper.e(e.getMessage(), e);

            try {
                socket.close();
            } catch (Exception e2) {
                LogHelper.e(e2.getMessage(), e2);
            }
            informDisconnection();
        } catch (InterruptedException e) {
            LogHelper.e(e.getMessage(), e);

            try {
                socket.close();
            } catch (Exception e2) {
                LogHelper.e(e2.getMessage(), e2);
            }
            informDisconnection();
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            informDisconnection();
        }
    }

    /**
     * Blocks the caller for at least one second before closing the streams and then the socket.
     * Each step has its own try, so one failure does not skip the later steps, but every failure
     * reports a disconnection on its own. Closing the socket aborts the blocking read in run,
     * which then takes its own disconnection path.
     */
    public void close() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            LogHelper.e("Close socket error " + e);
            informDisconnection();
        }

        try {
            socket.getInputStream().close();
        } catch (Exception e) {
            LogHelper.e("Close socket error " + e);
            informDisconnection();
        }

        try {
            socket.getOutputStream().close();
        } catch (Exception e) {
            LogHelper.e("Close socket error " + e);
            informDisconnection();
        }

        try {
            socket.close();
            LogHelper.d("BlueConnection close");
            this.interrupted();
        } catch (Exception e) {
            LogHelper.e("Close socket error " + e);
            informDisconnection();
        }
    }

    /**
     * Writes on the caller's thread; an IOException is logged and reported as a disconnection
     * rather than thrown.
     */
    public void send(byte[] message) {
        try {
            LogHelper.d("BlueConnection.send " + array2Hex(message));
            socket.getOutputStream().write(message);
        } catch (IOException e) {
            LogHelper.e("Send error " + e);
            informDisconnection();
        }
    }

    private void createSocket() {
        try {
            // Creates a secure RFCOMM socket; the channel is looked up by this UUID through SDP
            // when connect is called.
            socket = device.createRfcommSocketToServiceRecord(uuid);
        } catch (IOException e) {
            LogHelper.e("Create socket error " + e);
            informDisconnection();
        }
    }

    /**
     * Reads at most 1024 bytes per call, trimmed to the count actually read: 5 bytes received
     * gives a 5-element array. Returns null on an I/O error or at the end of the stream.
     */
    private byte[] read() {
        int numBytes; // bytes returned from read()
        byte[] buffer;

        buffer = new byte[1024];
        try {
            // Blocks until at least one byte arrives; -1 means the stream ended.
            numBytes = socket.getInputStream().read(buffer, 0, buffer.length);
            if (numBytes < 0)
                return null;
            buffer = Arrays.copyOf(buffer, numBytes);
            LogHelper.d("BlueConnection.read " + array2Hex(buffer));
        } catch (IOException e) {
            LogHelper.e(e.getMessage(), e);
            return null;
        }
        return buffer;
    }

    private void informDisconnection() {
        if (blueConnectionReceiver != null) {
            blueConnectionReceiver.onDisconnected(this);
        }
    }

    private String array2Hex(byte[] buffer) {
        StringBuilder result = new StringBuilder();
        for (byte b : buffer) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(b & 0xFF);
            // Pads one-digit values: 0x0A gives "a", which becomes "0a", so {0x0A, (byte) 0xFF}
            // prints as "0aff".
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            result.append(hex);
        }
        return result.toString();
    }
}
