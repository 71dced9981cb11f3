/*
 * Stand-in for mcumgr's upgrade callback (no.nordicsemi.android:mcumgr-ble, io.runtime.mcumgr.dfu):
 * the package is not served by the registry. The members the app implements.
 */
package io.runtime.mcumgr.dfu;

import io.runtime.mcumgr.exception.McuMgrException;

public interface FirmwareUpgradeCallback<State> {
    void onUpgradeStarted(FirmwareUpgradeController controller);

    void onStateChanged(State prevState, State newState);

    void onUpgradeCompleted();

    void onUpgradeFailed(State state, McuMgrException error);

    void onUpgradeCanceled(State state);

    /** bytesSent of imageSize bytes of the image being uploaded. */
    void onUploadProgressChanged(int bytesSent, int imageSize, long timestamp);
}
