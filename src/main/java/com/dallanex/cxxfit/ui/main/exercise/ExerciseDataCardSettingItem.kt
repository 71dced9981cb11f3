package com.dallanex.cxxfit.ui.main.exercise

/**
 * title: 标题
 * value: 内容
 * icon: 后面图标
 * isOpen: 是否打开
 * tag: 标记
 * */
data class ExerciseDataCardSettingItem(
    val title: String,
    val value: String,
    val icon: Int,
    val isOpen: Boolean,
    val tag: Int
)
