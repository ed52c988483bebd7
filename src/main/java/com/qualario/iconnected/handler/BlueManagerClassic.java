/*
 * Wraps the device's default Bluetooth adapter for classic discovery and connection, and reports
 * events to one BlueManagerListener. startScan registers a broadcast receiver before discovery
 * starts, and stopScan cancels discovery and then unregisters it. The receiver turns found-device,
 * discovery start/finish and adapter on/off broadcasts into listener calls. connect stops any
 * scan, resolves the address to a device and starts a BlueConnection for it, which disconnect can
 * later close. Each adapter call is guarded by a null check because the adapter is null on
 * hardware without Bluetooth.
 */
package com.qualario.iconnected.handler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qualario.agscontrols.bluetooth.BlueConnection;
import com.qualario.agscontrols.bluetooth.BlueConnectionReceiver;
import com.qualario.agscontrols.bluetooth.BlueManagerListener;
import com.qualario.agscontrols.bluetooth.IBlueManager;
import com.qualario.iconnected.utils.logger.CrashLogger;

import java.util.UUID;

public class BlueManagerClassic implements IBlueManager {
    private Context context = null;
    /**
     * Null when the hardware has no Bluetooth; isSupported, isEnabled, startScan, stopScan and
     * connect all check for this before touching it.
     */
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Holds only the latest connection started by connect; disconnect closes this one.
     */
    private BlueConnection blueConnection = null;
    /**
     * May be null or set after scanning begins, so the receiver null-checks it before every
     * callback.
     */
    private BlueManagerListener blueManagerListener = null;
    private CrashLogger logger = CrashLogger.getINSTANCE();

    public BlueManagerClassic(Context context) {
        this.context = context;
        // getDefaultAdapter returns null on devices without Bluetooth, so the result is only
        // logged here and checked again in each method.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (this.bluetoothAdapter == null) {
            logger.d("El dispositivo no tiene Bluetooth");
        } else {
            logger.d("El dispositivo tiene Bluetooth");
        }
    }

    @Override
    public void setListener(BlueManagerListener bluetoothListener) {
        this.blueManagerListener = bluetoothListener;
    }

    @Override
    public boolean isSupported() {
        return (this.bluetoothAdapter != null);
    }

    @Override
    public boolean isEnabled() {
        return ((this.bluetoothAdapter != null) && this.bluetoothAdapter.isEnabled());
    }

    @Override
    public void enable() {
    }

    @Override
    public void startScan() {
        // The receiver is registered before discovery starts so the discovery-started broadcast
        // and early found-device broadcasts are not missed; register does nothing if the receiver
        // is already registered.
        this.register();
        if (this.bluetoothAdapter != null) {
            this.bluetoothAdapter.startDiscovery();
        }
    }

    @Override
    public void stopScan() {
        try {
            // Retry cancelling discovery up to 10 times, 100 ms apart
            int retries = 10;
            if (this.bluetoothAdapter != null) {
                // cancelDiscovery returns false when the cancel request could not be issued, so it
                // is tried again; after the last failed attempt the loop gives up, about one
                // second in total.
                while ((retries > 0) && (!this.bluetoothAdapter.cancelDiscovery())) {
                    retries--;
                    Thread.sleep(100);
                }
            }
            // Runs after the loop whether or not cancelling succeeded, so found-device and scan
            // callbacks end with stopScan.
            this.unregister();
        } catch (InterruptedException e) {
            logger.e(e.getMessage(), e);
            this.unregister();
            // Restores the interrupt flag that the InterruptedException cleared, so code above
            // this call can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void connect(String address, String uuid, Object userData, BlueConnectionReceiver blueConnectionReceiver) {
        logger.d("connect " + address + " bluetoothAdapter = " + bluetoothAdapter);
        if (this.bluetoothAdapter != null) {
            // Discovery is stopped first because an ongoing scan competes with the connection
            // attempt for the radio; this also unregisters the receiver, so adapter on/off events
            // stop reaching the listener too.
            this.stopScan();
            // A malformed hardware address makes getRemoteDevice throw IllegalArgumentException,
            // which propagates to the caller.
            BluetoothDevice bluetoothDevice = this.bluetoothAdapter.getRemoteDevice(address);
            logger.d("bluetoothDevice = " + bluetoothDevice);
            if (bluetoothDevice != null) {
                // UUID.fromString throws IllegalArgumentException if uuid is not in the standard
                // 8-4-4-4-12 hex form.
                this.blueConnection = new BlueConnection(bluetoothDevice, UUID.fromString(uuid));
                this.blueConnection.setUserData(userData);
                this.blueConnection.setReceiver(blueConnectionReceiver);
                this.blueConnection.start();
            } else {
                logger.d("Dispositivo con dirección " + address + " no encontrado");
            }
        }
    }

    @Override
    public void disconnect() {
        // Does nothing until connect has created a connection.
        if (this.blueConnection != null) this.blueConnection.close();
    }

    @Override
    public void register() {
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // broadcastReceiver is a final field initialised before the constructor body runs, so it
        // is a stable lock shared with unregister; checking and setting receiverRegistered inside
        // it keeps a second register from registering the same receiver twice.
        synchronized (this.broadcastReceiver) {
            if (!receiverRegistered) {
                logger.d("CONTEXT " + context);
                context.registerReceiver(broadcastReceiver, intentFilter);
                receiverRegistered = true;
            }
        }
    }

    @Override
    public void unregister() {
        try {
            synchronized (this.broadcastReceiver) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // so the flag is checked first; any other failure is logged by the catch below.
                if (receiverRegistered) {
                    context.unregisterReceiver(broadcastReceiver);
                    receiverRegistered = false;
                }
            }
        } catch (Exception e) {
            logger.e(e.getMessage(), e);
        }
    }

    /**
     * Read and written in register and unregister under the broadcastReceiver lock; true exactly
     * while the receiver is registered with context.
     */
    private volatile boolean receiverRegistered = false;
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Runs for each broadcast matched by the filter built in register, on the app's main
        // thread because registerReceiver is called without a handler.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            logger.d("bluetoothReceiver " + action);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                logger.d("DeviceFound " + bluetoothDevice.getName() + " = " + bluetoothDevice.getAddress());
                if (blueManagerListener != null) {
                    blueManagerListener.onFound(bluetoothDevice);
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
                // Integer.MIN_VALUE is the fallback when the extra is missing; it matches no case,
                // and neither do the transitional turning-on and turning-off states, so only fully
                // off and fully on reach the listener.
                int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                switch (newState) {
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
}
