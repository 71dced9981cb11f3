/*
 * Groups DataSourceScreenItem rows under a title and subtitle, with an Int tag.
 */
package com.dallanex.cxxfit.ui.module.datasource

data class DataSourceScreenModel(
    val title: String,
    val subTitle: String,
    val items: List<DataSourceScreenItem>,
    val tag: Int
)
