/*
 * Provides a test screen that, two seconds after creation, fills an observable item list with
 * export-log and clear-log actions. Both actions work on log.txt inside the "log" directory
 * obtained from FileService. Export reads the file on the IO dispatcher, copies it through
 * saveShareFile, and offers it in a share chooser. The waiting flag stays true for the whole
 * export.
 */
package com.dallanex.cxxfit.ui.module.test

import android.app.Application
import android.content.Intent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.FileService
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.utils.ToastResult
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * TestScreen ViewModel
 * 测试功能页面
 */
@HiltViewModel
class TestScreenViewModel @Inject constructor(
    // 注入 FileService 实例，用于文件操作
    private val fileService: FileService,
    // 注入 Application 实例，用于获取上下文
    private val context: Application
) : ViewModel() {
    // 存储需要显示的项目列表
    val items = mutableStateListOf<ComposableItem>()
    // 是否显示等待状态的状态变量
    val isShowWaiting = mutableStateOf(false)

    init {
        // 启动协程，延迟 2 秒后执行 UI 初始化操作
        viewModelScope.launch {
            // The delay runs in viewModelScope, so a ViewModel cleared within two seconds never
            // fills the list.
            delay(2000)
            // 切换到主线程执行 UI 相关操作
            withContext(Dispatchers.Main) {
                reloadData()
            }
        }
    }

    /**
     * UI 初始化，配置按钮和事件
     */
    private fun reloadData() {
        // Clearing first keeps repeated calls from adding duplicate items.
        items.clear()

        items.add(TestScreenItem("导出日志") { exportLog() })
        items.add(TestScreenItem("清空日志") { clearLog() })
    }

    /**
     * 清空日志
     */
    private fun clearLog() {
        val directory = fileService.createDirectory("log")
        val file = File(directory, "log.txt")

        viewModelScope.launch { file.delete() }

        ToastResult.Success("清空日志成功").showToast()
    }

    /**
     * 导出日志
     */
    private fun exportLog() {
        val directory = fileService.createDirectory("log")
        val file = File(directory, "log.txt")
        isShowWaiting.value = true

        viewModelScope.launch {
            try {
                val shareFile = withContext(Dispatchers.IO) {
                    val data = file.readBytes()
                    fileService.saveShareFile("log.txt", data)
                }
                withContext(Dispatchers.Main) {
                    // The authority is the package name plus ".fileprovider" and must match a
                    // declared FileProvider, or this call throws and the error toast is shown.
                    val uri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        shareFile
                    )
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    // Lets the app picked in the chooser read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // If this yields null, no chooser is started and no error is reported.
                    val activity = GlobalDataConfig.activity?.get()
                    activity?.startActivity(Intent.createChooser(intent, "分享日志"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastResult.Error("导出日志失败").showToast()
            } finally {
                // Runs after success and after failure, such as readBytes throwing for a missing
                // log file.
                isShowWaiting.value = false
            }
        }
    }

}
