/*
 * Holds the summary of one exercise record as flat measurements, such as times, heart rate,
 * calories, skips, breathing, steps, distance and altitude, along with nested device, user,
 * heart-range, sport and RRI objects.
 */
package com.dallanex.cxxfit.service

/**
 * Every property is a nullable var defaulting to null, so the class can be built with no arguments
 * and filled in later. Generated equality and copy cover all constructor properties, including the
 * nested lists and objects.
 */
data class ExerciseRecordResult (
    var id: Int? = null,
    var uuid: String? = null,
    var exercise_file: String? = null, //运动数据文件名称
    var motion_type: Int? = null, //运动类型
    var start_time: Long? = null, //开始时间
    var end_time: Long? = null, //结束时间
    var exercise_time: Long? = null, //运动总时长
    var max_heart: Double? = null, //最大心率
    var avg_heart: Double? = null, //平均心率
    var calorie: Int? = null, //消耗热量
    var data_source: Int? = null, //数据来源
    var city: String? = null, //城市
    var sum_skip: Int? = null, //跳绳总个数
    var max_skip: Int? = null, //跳绳最大连跳个数
    var breathe_count: Int? = null, //训练有效次数
    var aveBreatheRate: Int? = null, //平均呼吸速率
    var aveBreatheRatio: Double? = null, //平均吸呼比
    var step_count: Int? = null, //步数
    var avg_stride: Int? = null, //平均步幅
    var avg_step_frequency: Int? = null, //平均步频
    var continuous_jumps: Int? = null, //连跳个数
    var jumps_rounds: Int? = null,
    var distance: Double? = null, //距离
    var avg_speed: Double? = null, //平均速率
    var climb_altitude: Double? = null, //爬升高度
    var descent_altitude: Double? = null, //下降海拔
    var devices: List<RecordDataDevice>? = null,
    var user_info: RecordDataUserInfo? = null,
    var heart_upper: HeartRateRangeItem? = null,
    var sport: List<RecordDataResultItem>? = null,
    var rri_data: RecordDataResultRriData? = null,
) {
}
