/*
 * Prepares process-wide state at startup: it stores the Application in GlobalDataConfig, opens
 * MMKV under the files directory, then configures XLog to print to logcat and to a rolling file in
 * the cache directory.
 */
package com.dallanex.cxxfit.app

import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.utils.MMKVCustomHandler
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.elvishew.xlog.flattener.DefaultFlattener
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import dagger.hilt.android.HiltAndroidApp
import java.io.File

@HiltAndroidApp
class MainApplication : Hilt_MainApplication() {


    override fun onCreate() {
        super.onCreate()
        GlobalDataConfig.application = this
        val rootDir = "${filesDir.absolutePath}/mmkv"
        // MMKV must be initialized before any instance is opened; only error-level MMKV logs are
        // emitted, and MMKVCustomHandler is passed as its handler.
        MMKV.initialize(this, rootDir, null, MMKVLogLevel.LevelError, MMKVCustomHandler())
        initLog()
    }

    private fun initLog(){
        val cacheRootFile = File(cacheDir,"cacheFiles")
        if (!cacheRootFile.exists()){
            cacheRootFile.mkdirs()
        }
        val cacheLogRootFile = File(cacheRootFile,"log")
        if (!cacheLogRootFile.exists()){
            cacheLogRootFile.mkdirs()
        }



        val config = LogConfiguration.Builder()
            .logLevel(LogLevel.ALL)             // Specify log level, logs below this level won't be printed
            .tag("CxxFit")
            .build()

        // Every log goes both to logcat and to log.txt. The file is backed up when it reaches
        // 1024*1024*100 = 104,857,600 bytes, with at most 10 backups kept. Files untouched for
        // 1000*10*24*3600 ms = 10 days are deleted. MyFlattener formats each file line.
        XLog.init(
            config,                                  // Specify log configuration
            AndroidPrinter(true),             // Specify printers
            FilePrinter.Builder(cacheLogRootFile.getPath())           // Specify the path to save log file
                .fileNameGenerator(ChangelessFileNameGenerator("log.txt"))
                .backupStrategy(FileSizeBackupStrategy2(1024 * 1024 * 100,10))
                .cleanStrategy(FileLastModifiedCleanStrategy(1000L * 10 * 24 * 3600))
                .flattener(MyFlattener())
                .build(),
        )
        DefaultFlattener()
    }

}
