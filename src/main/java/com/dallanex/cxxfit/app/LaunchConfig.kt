package com.dallanex.cxxfit.app

/**
 * Description:初始配置表
 */
data class LaunchConfig(
    var isAgree: Boolean? = null
)
