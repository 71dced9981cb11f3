/*
 * Stand-in for mcumgr's transport interface (no.nordicsemi.android:mcumgr-ble, io.runtime.mcumgr):
 * the package is not served by the registry, so this holds only the members the app and the
 * stand-in upgrade manager (dfu.mcuboot.FirmwareUpgradeManager) use.
 */
package io.runtime.mcumgr;

public interface McuMgrTransport {

    /** Told once whether the transport could open its connection. */
    interface ConnectionCallback {
        void onConnected();

        void onDeferred();

        void onError(Throwable t);
    }

    /** Opens the connection to the device; the callback may be null. */
    void connect(ConnectionCallback callback);

    /** Closes the connection. */
    void release();
}
