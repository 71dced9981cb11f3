/*
 * Shows a vertical wheel picker: a LazyColumn sized so that visibleCount rows fill the available
 * height, padded with blank rows so that any item can sit in the middle. The index of the first
 * visible row is derived from the list state and passed to every row. Each row compares that index
 * with its own to tell whether it is centred, dims itself if not, and reports the centred item
 * through onSelect. Snap fling makes scrolling stop on whole rows, so one row always lines up in
 * the centre.
 */
package com.dallanex.cxxfit.ui.base.picker

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Surface
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * 滚轮选择器列表 带文字
 * @param selectIndex      默认初始选中的位置
 * @param visibleCount     默认可视的数量
 * @param data             需要显示的数据
 * @param onSelect         选中的位置返回数据
 * @param content          文字的样式
 */
@Composable
fun <T> ListNumberPicker(
    data: List<T>,
    selectIndex: Int,
    visibleCount: Int,
    modifier: Modifier = Modifier,
    onSelect: (index: Int, item: T) -> Unit,
    content: @Composable (item: T) -> Unit,
) {
    // Row height comes from maxHeight, so the picker needs a bounded height;
    // propagateMinConstraints passes the minimum size on to the list.
    BoxWithConstraints(modifier = modifier, propagateMinConstraints = true) {

        val dialHeight = maxHeight

        // For example, a height of 250.dp with visibleCount 5 gives 50.dp rows.
        val itemHeight = dialHeight / visibleCount

        val dataSize = data.size

        // Starting with selectIndex as the first visible row puts data item selectIndex in the
        // centre, because mid spacer rows come before the data.
        val listState = rememberLazyListState(
            initialFirstVisibleItemIndex = selectIndex,
            initialFirstVisibleItemScrollOffset = 0
        )

        // derivedStateOf signals only when the index changes, not on every scrolled pixel, so rows
        // recompose only when the centred item changes.
        val first by remember {
            derivedStateOf {
                listState.firstVisibleItemIndex
            }
        }

        val fling = rememberSnapFlingBehavior(
            lazyListState = listState,
        )

        // first is read inside each row's content, so its changes reach the rows without
        // rebuilding this remembered lambda.
        val myItems: LazyListScope.() -> Unit = remember(
            visibleCount,
            itemHeight,
            dataSize,
            onSelect,
            data,
            content,
        ) {
            container@{
                // Empty spacer rows above and below so the first and last items can reach the centre
                val mid = visibleCount / 2
                // With visibleCount 5, mid is 2, giving two blank rows before the data and two
                // after.
                for (number in 1..mid) {
                    item {
                        Surface(modifier = Modifier.height(itemHeight)) {

                        }
                    }
                }
                // Data item it sits at list position mid + it, so it is centred when the first
                // visible index equals it.
                items(dataSize) {
                    ListNumberPickerItem(
                        dataSize = dataSize,
                        onSelect = onSelect,
                        data = data,
                        itemHeight = itemHeight,
                        state = first,
                        content = content,
                        itemIndex = it,
                    )
                }
                for (number in 1..mid) {
                    item {
                        Surface(modifier = Modifier.height(itemHeight)) {

                        }
                    }
                }
            }
        }

        LazyColumn(
            state = listState,
            flingBehavior = fling,
            content = myItems,
        )

    }
}

/**
 * One row of the picker. state is the first visible row index, which (after the spacer rows) is
 * the index of the data item in the centre row: that item is the selection and is reported.
 */
@Composable
private fun <T> ListNumberPickerItem(
    dataSize: Int,
    onSelect: (index: Int, item: T) -> Unit,
    data: List<T>,
    itemHeight: Dp,
    state: Int,
    content: @Composable (item: T) -> Unit,
    itemIndex: Int,
) {
    val selected = state == itemIndex
    if (selected && itemIndex < dataSize) {
        // The effect is keyed on itemIndex and composed only while this row is selected. It runs
        // once each time the row becomes centred and is cancelled when the row moves away.
        LaunchedEffect(itemIndex) { onSelect(itemIndex, data[itemIndex]) }
    }
    // The centred row is drawn fully opaque and the others at 40% alpha.
    Box(
        modifier = Modifier.height(itemHeight).fillMaxWidth().alpha(if (selected) 1f else 0.4f),
        contentAlignment = Alignment.Center,
    ) {
        content(data[itemIndex])
    }
}
