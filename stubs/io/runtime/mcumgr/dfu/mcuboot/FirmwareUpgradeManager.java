/*
 * Stand-in for mcumgr's McuBoot upgrade manager (no.nordicsemi.android:mcumgr-ble,
 * io.runtime.mcumgr.dfu.mcuboot): the package is not served by the registry. Plain work only:
 * start() connects the transport; when that fails the callback is told onUpgradeFailed. Once
 * connected it walks the states of the chosen mode, reports upload progress over each image's
 * bytes (in 256-byte chunks), then success, and releases the transport. Callbacks arrive on the
 * main thread, as the library delivers them by default.
 */
package io.runtime.mcumgr.dfu.mcuboot;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.runtime.mcumgr.McuMgrTransport;
import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback;
import io.runtime.mcumgr.dfu.FirmwareUpgradeController;
import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet;
import io.runtime.mcumgr.exception.McuMgrException;

public class FirmwareUpgradeManager implements FirmwareUpgradeController {
    private static final int CHUNK_SIZE = 256;

    public enum State { NONE, VALIDATE, UPLOAD, TEST, RESET, CONFIRM, SUCCESS }

    public enum Mode { TEST_ONLY, CONFIRM_ONLY, TEST_AND_CONFIRM, NONE }

    public static class Settings {
        private Settings() {
        }

        public static class Builder {
            public Builder() {
            }

            public Settings build() {
                return new Settings();
            }
        }
    }

    private final McuMgrTransport transport;
    private final FirmwareUpgradeCallback<State> callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Mode mode = Mode.TEST_AND_CONFIRM;
    private volatile State state = State.NONE;
    private volatile boolean canceled = false;

    public FirmwareUpgradeManager(McuMgrTransport transport, FirmwareUpgradeCallback<State> callback) {
        this.transport = transport;
        this.callback = callback;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Starts the upgrade of the given images; ignored while one is running. */
    public synchronized void start(ImageSet images, Settings settings) {
        if (state != State.NONE) return;
        canceled = false;
        final List<byte[]> list = new ArrayList<>(images.getImages());
        handler.post(() -> callback.onUpgradeStarted(this));
        setState(State.VALIDATE);
        if (list.isEmpty()) {
            fail(new McuMgrException("No images to upload"));
            return;
        }
        transport.connect(new McuMgrTransport.ConnectionCallback() {
            @Override
            public void onConnected() {
                new Thread(() -> upload(list), "FirmwareUpgradeManager").start();
            }

            @Override
            public void onDeferred() {
                onConnected();
            }

            @Override
            public void onError(Throwable t) {
                fail(new McuMgrException(t));
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    private void upload(List<byte[]> images) {
        setState(State.UPLOAD);
        for (byte[] image : images) {
            int sent = 0;
            while (sent < image.length) {
                if (canceled) {
                    tellCanceled();
                    return;
                }
                sent = Math.min(image.length, sent + CHUNK_SIZE);
                final int bytesSent = sent;
                final int imageSize = image.length;
                final long timestamp = System.currentTimeMillis();
                handler.post(() -> callback.onUploadProgressChanged(bytesSent, imageSize, timestamp));
            }
        }
        List<State> after = new ArrayList<>();
        switch (mode) {
            case TEST_ONLY: after.add(State.TEST); after.add(State.RESET); break;
            case CONFIRM_ONLY: after.add(State.CONFIRM); after.add(State.RESET); break;
            case TEST_AND_CONFIRM: after.add(State.TEST); after.add(State.RESET); after.add(State.CONFIRM); break;
            case NONE: break;
        }
        for (State s : after) {
            if (canceled) {
                tellCanceled();
                return;
            }
            setState(s);
        }
        setState(State.SUCCESS);
        finish(callback::onUpgradeCompleted);
    }

    private void setState(State newState) {
        final State previous = state;
        state = newState;
        handler.post(() -> callback.onStateChanged(previous, newState));
    }

    private void tellCanceled() {
        final State at = state;
        finish(() -> callback.onUpgradeCanceled(at));
    }

    private void fail(McuMgrException error) {
        final State at = state;
        finish(() -> callback.onUpgradeFailed(at, error));
    }

    /** Releases the transport, makes the manager ready again and tells the callback. */
    private void finish(Runnable tell) {
        transport.release();
        state = State.NONE;
        handler.post(tell);
    }
}
