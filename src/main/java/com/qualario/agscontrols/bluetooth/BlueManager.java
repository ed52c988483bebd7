/*
 * Wraps the device's default Bluetooth adapter for an activity: it reports support and enabled
 * state, asks the user to turn Bluetooth on, runs discovery and keeps one BlueConnection at a
 * time. Discovery and adapter state broadcasts reach a receiver registered on the activity by
 * startScan or register and removed by stopScan or unregister, and are forwarded to the listener.
 * connect stops any scan, closes the current connection and starts a new connection thread.
 * Registration state is kept in a flag guarded by the receiver's monitor, so register and
 * unregister can be called repeatedly.
 */
package com.qualario.agscontrols.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qualario.agscontrols.util.LogHelper;

import java.util.UUID;

public class BlueManager implements IBlueManager {
    private Activity activity;
    /**
     * Null when the device has no Bluetooth; each adapter call below checks it first, so those
     * calls do nothing in that case.
     */
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Holds only the latest connection; connect closes it before replacing it.
     */
    private BlueConnection blueConnection = null;
    private BlueManagerListener blueManagerListener = null;
    /**
     * Needed because unregisterReceiver throws for a receiver that is not registered.
     */
    private boolean receiverRegistered = false;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            LogHelper.d("bluetoothReceiver " + action);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                LogHelper.d(device.getName() + " = " + device.getAddress());
                if (blueManagerListener != null) {
                    blueManagerListener.onFound(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                if (blueManagerListener != null) {
                    blueManagerListener.onScanStarted();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (blueManagerListener != null) {
                    blueManagerListener.onScanFinished();
                }
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Defaults to ERROR, so a missing extra matches no case; the TURNING_ON and
                // TURNING_OFF states are ignored as well.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        if (blueManagerListener != null) {
                            blueManagerListener.onDisabled();
                        }
                        break;

                    case BluetoothAdapter.STATE_ON:
                        if (blueManagerListener != null) {
                            blueManagerListener.onEnabled();
                        }
                        break;
                }
            }
        }
    };

    public BlueManager(Activity activity) {
        super();
        this.activity = activity;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            LogHelper.d("El dispositivo no tiene Bluetooth");
        } else {
            LogHelper.d("El dispositivo tiene Bluetooth");
        }
    }

    @Override
    public void setListener(BlueManagerListener blueManagerListener) {
        this.blueManagerListener = blueManagerListener;
    }

    @Override
    public boolean isSupported() {
        return bluetoothAdapter != null;
    }

    @Override
    public boolean isEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    @Override
    public void enable() {
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            LogHelper.d("Habilitando Bluetooth ...");
            Intent enableBlueToothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Only asks the user; the result goes to the activity's onActivityResult, and
            // onEnabled fires through ACTION_STATE_CHANGED only while the receiver is registered.
            activity.startActivityForResult(enableBlueToothIntent, 0);
        }
    }

    @Override
    public void startScan() {
        // Registers before discovery starts so the DISCOVERY_STARTED broadcast is not missed.
        register();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.startDiscovery();
        }
    }

    @Override
    public void stopScan() {
        try {
            if (bluetoothAdapter != null) {
                // Retries cancelDiscovery up to 10 times, 100 ms apart, so this can block the
                // caller for about one second.
                int count = 10;
                while (count > 0 && !bluetoothAdapter.cancelDiscovery()) {
                    Thread.sleep(100);
                    count--;
                }
            }
            // Unregisters even without an adapter; after this, adapter on and off changes no
            // longer reach the listener.
            unregister();
        } catch (InterruptedException e) {
            LogHelper.e(e.getMessage(), e);
            unregister();
            // Restores the interrupt flag that sleep cleared, so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void connect(String address, String uuid, Object userData, BlueConnectionReceiver receiver) {
        LogHelper.d("connect " + address + " bluetoothAdapter = " + bluetoothAdapter);
        if (bluetoothAdapter != null) {
            // Discovery is cancelled because it slows down connection attempts; this also
            // unregisters the receiver.
            stopScan();
            // getRemoteDevice throws IllegalArgumentException for a malformed address, and
            // UUID.fromString throws for a malformed uuid.
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
            LogHelper.d("bluetoothDevice = " + bluetoothDevice);
            if (bluetoothDevice != null) {
                // Blocks this thread for at least one second, because BlueConnection.close sleeps
                // first.
                disconnect();
                blueConnection = new BlueConnection(bluetoothDevice, UUID.fromString(uuid));
                blueConnection.setUserData(userData);
                blueConnection.setReceiver(receiver);
                // The connection is made on the new thread, so connect returns at once and the
                // outcome arrives through the receiver.
                blueConnection.start();
            } else {
                LogHelper.d("Dispositivo con dirección " + address + " no encontrado");
            }
        }
    }

    @Override
    public void disconnect() {
        if (blueConnection != null) {
            blueConnection.close();
        }
    }

    @Override
    public void register() {
        IntentFilter bluetoothFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // Checking the flag and registering under one lock keeps two threads from registering the
        // same receiver twice.
        synchronized (broadcastReceiver) {
            if (!receiverRegistered) {
                activity.registerReceiver(broadcastReceiver, bluetoothFilter);
                receiverRegistered = true;
            }
        }
    }

    @Override
    public void unregister() {
        try {
            synchronized (broadcastReceiver) {
                if (receiverRegistered) {
                    activity.unregisterReceiver(broadcastReceiver);
                    receiverRegistered = false;
                }
            }
        } catch (Exception e) {
            // If unregisterReceiver throws, the flag stays true.
            LogHelper.e(e.getMessage(), e);
        }
    }
}
