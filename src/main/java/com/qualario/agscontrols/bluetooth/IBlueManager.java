/*
 * Bluetooth operations for a screen: support and enable checks, discovery, connecting by address
 * and service UUID, and registering for events.
 */
package com.qualario.agscontrols.bluetooth;

public interface IBlueManager {
    void setListener(BlueManagerListener blueManagerListener);

    boolean isSupported();

    boolean isEnabled();

    void enable();

    void startScan();

    void stopScan();

    void connect(String address, String uuid, Object userData, BlueConnectionReceiver receiver);

    void disconnect();

    void register();

    void unregister();
}
