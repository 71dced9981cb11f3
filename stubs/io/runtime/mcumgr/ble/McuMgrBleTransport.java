/*
 * Stand-in for mcumgr's BLE transport (no.nordicsemi.android:mcumgr-ble, io.runtime.mcumgr.ble): the
 * package is not served by the registry. It opens a GATT connection to the device (under
 * Robolectric, whatever the belt stand-in answers) and reports whether it came up within 10 s.
 */
package io.runtime.mcumgr.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import io.runtime.mcumgr.McuMgrTransport;

public class McuMgrBleTransport implements McuMgrTransport {
    private static final long CONNECT_TIMEOUT_MS = 10_000;

    private final Context context;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;

    public McuMgrBleTransport(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    @Override
    public void connect(ConnectionCallback callback) {
        final AtomicBoolean told = new AtomicBoolean(false);
        BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (told.getAndSet(true) || callback == null) return;
                // A connected state counts as success here. The library's transport also discovers
                // the device's services, and fails if the SMP service is missing, before it
                // reports a connection.
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    callback.onConnected();
                } else {
                    callback.onError(new IOException("Connection failed (status " + status + ", state " + newState + ")"));
                }
            }
        };
        try {
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            told.set(true);
            if (callback != null) callback.onError(e);
            return;
        }
        if (gatt == null) {
            told.set(true);
            if (callback != null) callback.onError(new IOException("Could not open a GATT connection"));
            return;
        }
        handler.postDelayed(() -> {
            if (told.getAndSet(true)) return;
            release();
            if (callback != null) callback.onError(new IOException("Connection timeout"));
        }, CONNECT_TIMEOUT_MS);
    }

    @Override
    public void release() {
        BluetoothGatt g = gatt;
        gatt = null;
        if (g != null) {
            try {
                g.disconnect();
                g.close();
            } catch (SecurityException ignored) {
            }
        }
    }
}
