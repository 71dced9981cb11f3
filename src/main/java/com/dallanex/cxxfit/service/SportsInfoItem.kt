package com.dallanex.cxxfit.service

/**
 * All fields are mutable with defaults, so a fresh instance describes a session that has not
 * started.
 */
data class SportsInfoItem(
    var isUseTarget: Boolean = false,
    var isSporting: Boolean = false,     // 是否正在进行中 开始和恢复时为true 暂停、没开始、结束为false
    var startTime: Long = 0,             // 恢复/开始的时间戳
    var nodeTime: Long = 0,              // 暂停/结束的时间戳
    var nodeDuration: Long = 0,          // 前几段的运动时长
    var duration: Long = 0,              // 恢复后的当前一段运动时长，运动时长 = 前几段 + 当前段的时长
    var newTime: Long = 0,               // 秒

    // 相关数据
    var calorie: Int = 0,
    var distance: Int? = null,
    var nodeDistance: Int? = null,
    var breathing: Int? = null,

    )
