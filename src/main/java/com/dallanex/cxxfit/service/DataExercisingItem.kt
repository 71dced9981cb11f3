package com.dallanex.cxxfit.service

/**
 * 运动过程中的信息记录
 */
data class DataExercisingItem(
    var heartRate: Double = 0.0,
    var steps: Int = 0,
    var rri: Int = 0,
    var strideFrequency: Int = 0,
    var speed: Double = 0.0,
    var calorie: Double = 0.0,
    var startSteps: Int = 0,
    var sumDistance: Double = 0.0,

    var heartRateRange: List<Int> = listOf(100,120,140,160,180,200),
    var currentLocation : Pair<Double, Double>? = null,

    var breatheRateCount: Int = 0,//呼吸率在数组中的自己序列
    var breatheRate: Double = 0.0, //呼吸率
    var alphaHrv: Double = 0.0,       //压力alpha指标
    var breatheRatio: Double = 0.0,   //呼吸率比例

    var altitude: Double? = null,    //海拔
    var increaseAltitude: Double = 0.0, //海拔增值
    var decreaseAltitude: Double = 0.0, //海拔减值
)
