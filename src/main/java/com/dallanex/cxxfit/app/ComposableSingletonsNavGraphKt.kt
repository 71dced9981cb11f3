package com.dallanex.cxxfit.app

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.dallanex.cxxfit.ui.main.HomeContainer

/**
 * 根级导航图的可组合区域单例容器。
 *
 * 说明：
 * - 将主页面的内容容器化；
 * - 打印日志便于识别当前导航命中的根页面。
 */
object `ComposableSingletons$NavGraphKt` {
  // 应用首页
  internal val lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    Log.i("NavGraph", "NavGraph: Main")
    HomeContainer()
  }
}
