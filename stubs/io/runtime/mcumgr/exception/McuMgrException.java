/*
 * Stand-in for mcumgr's exception (no.nordicsemi.android:mcumgr-ble, io.runtime.mcumgr.exception):
 * the package is not served by the registry.
 */
package io.runtime.mcumgr.exception;

public class McuMgrException extends Exception {
    public McuMgrException(String message) {
        super(message);
    }

    public McuMgrException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
