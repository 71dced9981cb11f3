/*
 * Declares file operations for creating directories and for deleting, reading and saving files,
 * some reporting through completion callbacks and others as suspend functions, plus a way to
 * launch coroutine work that returns its Job.
 */
package com.dallanex.cxxfit.service

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface FileService {
    fun createDirectory(directoryName: String): File
    fun deleteFile(fileName: String, completion: (Boolean) -> Unit)
    suspend fun readFile(fileName: String): ByteArray?
    fun readFileSync(fileName: String, completion: (ByteArray?) -> Unit)
    fun saveFile(fileName: String, data: ByteArray, completion: (Boolean) -> Unit)
    suspend fun saveShareFile(fileName: String, data: ByteArray): File
    fun startFileQueue(block: suspend CoroutineScope.() -> Unit): Job
}
