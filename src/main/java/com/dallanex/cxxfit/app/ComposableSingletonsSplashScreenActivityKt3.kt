package com.dallanex.cxxfit.app

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.system.exitProcess

// 启动页退出按钮，点击后结束进程
internal val ComposableSingletonsSplashScreenActivityKt3: @Composable () -> Unit = {
  Button(
    onClick = { exitProcess(status = 0) },
    modifier = Modifier
      .fillMaxWidth()
      .height(52.dp),
    colors = ButtonDefaults.buttonColors(
      containerColor = MaterialTheme.colorScheme.error.copy(alpha = 0.0f),
      contentColor = Color.Black
    ),
    content = ComposableSingletonsSplashScreenActivityKt2
  )
}
