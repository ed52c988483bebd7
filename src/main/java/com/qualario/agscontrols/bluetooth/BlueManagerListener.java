package com.qualario.agscontrols.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Events of an IBlueManager: adapter on/off, discovery and its finds, a connection opened.
 */
public interface BlueManagerListener {
    void onEnabled();

    void onDisabled();

    void onConnected(BlueConnection connection);

    void onScanStarted();

    void onScanFinished();

    void onFound(BluetoothDevice device);
}
