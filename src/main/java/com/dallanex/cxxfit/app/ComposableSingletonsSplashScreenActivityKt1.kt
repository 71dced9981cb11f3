package com.dallanex.cxxfit.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.utils.cn

// 启动页按钮文字-同意并进入
internal val ComposableSingletonsSplashScreenActivityKt1: @Composable RowScope.() -> Unit = {
  Text(
    "Agree and enter".cn("同意并进入"),
    fontSize = 18.sp
  )
}
