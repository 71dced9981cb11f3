@file:JvmName("FileServiceKt")

package com.dallanex.cxxfit.service

import java.io.File
import java.nio.file.Files

// Deletes children before their parents by walking the tree in reverse order.
fun File.deleteRecursively() {
    // use closes the walk stream, releasing directory handles even if deletion throws.
    Files.walk(toPath()).use { stream ->
        stream.sorted(Comparator.reverseOrder()).forEach {
            it.toFile().delete()
        }
    }
}
