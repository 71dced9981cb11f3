/*
 * Stand-in for mcumgr's upgrade controller (no.nordicsemi.android:mcumgr-ble, io.runtime.mcumgr.dfu):
 * the package is not served by the registry; only the member the app calls.
 */
package io.runtime.mcumgr.dfu;

public interface FirmwareUpgradeController {
    /** Stops a running upgrade; the callback is told onUpgradeCanceled. */
    void cancel();
}
