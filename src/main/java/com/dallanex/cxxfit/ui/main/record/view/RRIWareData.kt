package com.dallanex.cxxfit.ui.main.record.view

/**
 * RRI波形图数据
 * */
data class RRIWareData(
    val time: Long,//数据点时间
    val rri: Long,//rri数值
    val skip: Long,//与前一个数据点时间差
    val anomaly: Boolean//是否异常点
)
