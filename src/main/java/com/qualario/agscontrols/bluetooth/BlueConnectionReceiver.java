package com.qualario.agscontrols.bluetooth;

/**
 * Events of one BlueConnection: opened, bytes received, failed to open, closed.
 */
public interface BlueConnectionReceiver {
    void onConnected(BlueConnection connection);

    void onReceive(BlueConnection connection, byte[] data);

    void onConnectingError(BlueConnection connection);

    void onDisconnected(BlueConnection connection);
}
