/*
 * Writes, reads and deletes byte files in an app cache folder and writes share files to a separate
 * folder under filesDir. Cache-folder reads and writes also go through an in-memory map keyed by
 * file name. Callback methods do disk work in one IO coroutine scope and call back on Main. Each
 * cache hit refreshes an entry's time, and updateFileMap uses those times to trim the map to the
 * most recent entries.
 */
package com.dallanex.cxxfit.service.impl

import android.app.Application
import com.dallanex.cxxfit.service.FileService
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileServiceImpl @Inject constructor(private val context: Application) : FileService {
    private val shareDir: File = File(context.filesDir, "share")
    private val fileMap = ConcurrentHashMap<String, FileInfo>() // 文件缓存 Map
    private val mainDir : File = File(context.cacheDir, "cacheFiles") // 文件缓存目录 app/cache/cacheFiles
    private val coroutineScope = CoroutineScope(Dispatchers.IO) // 协程 CoroutineScope

    /**
     * Both folders are made up front so that later FileOutputStream calls have an existing parent
     * directory.
     */
    init {
        if (!mainDir.exists()) {
            mainDir.mkdirs()
        }
        if (!shareDir.exists()) {
            shareDir.mkdirs()
        }
    }



    /**
     * Runs on the caller's dispatcher, not the IO scope. A write error is only printed and the
     * File is still returned, so the return value does not show success.
     */
    override suspend fun saveShareFile(fileName: String, data: ByteArray): File {
        val shareFile = File(shareDir, fileName)
        try {
            BufferedOutputStream(FileOutputStream(shareFile)).use { outputStream ->
                outputStream.write(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return shareFile
    }

    override fun saveFile(fileName: String, data: ByteArray, completion: (Boolean) -> Unit) {
        val file = File(mainDir, fileName)
        // The map entry is added right after this launch, so reads can be answered from memory
        // before the disk write has finished.
        coroutineScope.launch {
            var isSuccess = false
            try {
                BufferedOutputStream(FileOutputStream(file)).use { outputStream ->
                    outputStream.write(data)
                }
                isSuccess = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                completion(isSuccess)
            }
        }
        // 将文件缓存到 Map
        fileMap[fileName] = FileInfo(fileName, data)
        // 清理多余的文件缓存
        updateFileMap()
    }

    override fun deleteFile(fileName: String, completion: (Boolean) -> Unit) {
        val file = File(mainDir, fileName)
        // The entry leaves the map before the async delete, so later reads go to disk instead of
        // returning the removed data.
        fileMap.remove(fileName)
        coroutineScope.launch {
            var isSuccess = false
            try {
                isSuccess = file.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                completion(isSuccess)
            }
        }
    }

    /**
     * Checks memory first. A hit refreshes updateTime, which is the value updateFileMap ranks by.
     */
    override suspend fun readFile(fileName: String): ByteArray? {
        val cache = fileMap[fileName]
        if (cache != null) {
            cache.updateTime = System.currentTimeMillis()
            return cache.data
        }
        try {
            val file = File(mainDir, fileName)
            val data = file.readBytes()
            // Map insertion and trimming run on Main.
            withContext(Dispatchers.Main) {
                fileMap[fileName] = FileInfo(fileName, data)
                // 清理多余的文件缓存
                updateFileMap()
            }
            return data
        } catch (e: Exception) {
            e.printStackTrace()
            // A missing file or read error gives null rather than an exception.
            return null
        }
    }

    override fun readFileSync(fileName: String, completion: (ByteArray?) -> Unit) {
        val cache = fileMap[fileName]
        if (cache != null) {
            cache.updateTime = System.currentTimeMillis()
            // On a hit, completion runs at once on the calling thread. On a miss, it runs later on
            // Main.
            completion(cache.data)
            return
        }
        coroutineScope.launch {
                    val data = readFile(fileName)
                    withContext(Dispatchers.Main) {
                        completion(data)
                    }
        }
    }

    override fun startFileQueue(block: suspend CoroutineScope.() -> Unit): Job {
        // Jobs share the IO scope with the save and delete work, and the returned Job lets the
        // caller cancel or join.
        return coroutineScope.launch(block = block)
    }

    override fun createDirectory(directoryName: String) : File{
        // The name is resolved under the cache folder, and mkdirs also creates any missing
        // parents.
        val directory = File(mainDir, directoryName)
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory
    }

    private fun updateFileMap() {
        // Keeps the ten newest times. With 12 entries at times 1..12, the tenth newest is 3, so
        // entries 1 and 2 are removed. Entries that tie the cutoff time stay, so more than ten can
        // remain.
        if (fileMap.size > 10) {
            // 保留最近使用的10个文件缓存
            val lastTimeTen = fileMap.values
                .sortedByDescending { it.updateTime }.getOrNull(9)?.updateTime ?: return
            // 删除其余的文件缓存
            fileMap.values.removeIf { it.updateTime < lastTimeTen }
        }
    }

    /**
     * 文件信息数据类
     */
    data class FileInfo(
        val fileName: String,
        val data: ByteArray,
        var updateTime: Long = System.currentTimeMillis()
    ){
        /**
         * Equality and hashCode use the name and array contents and ignore updateTime.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FileInfo

            if (fileName != other.fileName) return false
            if (!data.contentEquals(other.data)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = fileName.hashCode()
            result = 31 * result + data.contentHashCode()
            return result
        }
    }

}
