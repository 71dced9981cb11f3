/*
 * Holds one row's data: a title, an Int icon, a highlight flag and an Int tag.
 */
package com.dallanex.cxxfit.ui.module.datasource

data class DataSourceScreenItem(
    val title: String, val icon: Int,
    val isHighlight: Boolean, val tag: Int
)
