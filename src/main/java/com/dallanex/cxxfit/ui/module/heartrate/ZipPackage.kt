package com.dallanex.cxxfit.ui.module.heartrate

import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet
import io.runtime.mcumgr.exception.McuMgrException
import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream

/**
 * A firmware package (zip) for the mcumgr upgrade: its SUIT envelope (a .suit entry), if it has
 * one, and its .bin images in entry-name order.
 */
class ZipPackage(data: ByteArray) {
    private val entries = sortedMapOf<String, ByteArray>()

    init {
        ZipInputStream(ByteArrayInputStream(data)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) entries[entry.name] = zip.readBytes()
                entry = zip.nextEntry
            }
        }
    }

    val suitEnvelope: ByteArray? = entries.entries.firstOrNull { it.key.endsWith(".suit") }?.value

    val binaries: ImageSet
        get() {
            val images = entries.filterKeys { it.endsWith(".bin") }.values
            if (images.isEmpty()) throw McuMgrException("No firmware image in the package")
            return images.fold(ImageSet()) { set, image -> set.add(image) }
        }
}
