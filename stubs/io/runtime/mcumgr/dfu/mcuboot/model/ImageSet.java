/*
 * Stand-in for mcumgr's image set (no.nordicsemi.android:mcumgr-ble,
 * io.runtime.mcumgr.dfu.mcuboot.model): the package is not served by the registry. It keeps the
 * images to upload; getImages() hands them to the stand-in FirmwareUpgradeManager as plain bytes.
 */
package io.runtime.mcumgr.dfu.mcuboot.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.runtime.mcumgr.exception.McuMgrException;

public class ImageSet {
    private final List<byte[]> images = new ArrayList<>();

    public ImageSet() {
    }

    /** Adds an image (or a SUIT envelope) to upload; an empty one is refused. */
    public ImageSet add(byte[] image) throws McuMgrException {
        if (image == null || image.length == 0) throw new McuMgrException("Empty image");
        images.add(image);
        return this;
    }

    public List<byte[]> getImages() {
        return Collections.unmodifiableList(images);
    }
}
