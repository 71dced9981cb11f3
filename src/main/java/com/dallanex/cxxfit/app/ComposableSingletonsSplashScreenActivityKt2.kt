package com.dallanex.cxxfit.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.utils.cn

// 启动页按钮文字-退出
internal val ComposableSingletonsSplashScreenActivityKt2: @Composable RowScope.() -> Unit = {
  Text("Exit".cn("退出"), fontSize = 18.sp)
}
