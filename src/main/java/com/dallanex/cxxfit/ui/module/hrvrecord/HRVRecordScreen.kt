/*
 * Builds the HRV record screen on top of HRVRecordScreenViewModel: most model fields are state
 * holders read once through remember, and their .value reads during composition keep the screen in
 * step with the model. Period tabs, the date picker and the device dialog send user choices back
 * through changeType, changeDate and setSelectedDeviceIndex, while dateStr, lines, chart labels,
 * weekDes and the estimate text are only read here. The list is HRVRecordScreenPaddedContent: the
 * period tabs (TypeSelectorRow, each tab a TopBoxButton), the date row, the chart card (a left label
 * column and grid from HRVRecordChartBackView under HRVRecordChartView, bottom labels from
 * HRVRecordChartBottomView; both helpers space their items evenly with weighted spacers) and the
 * period description.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.IconSelectedView
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.main.mine.DatePickerModal
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.theme.lineColor
import com.dallanex.cxxfit.ui.base.AlertProgress
import com.elvishew.xlog.XLog
import java.util.Date

@Composable
fun HRVRecordScreen(model: HRVRecordScreenViewModel = hiltViewModel()) {
	// remember keeps only the holder object that the model exposes, so a new value written to type
	// by the model still reaches this screen when type.value is read below.
	val type = remember { model.type }
	val showDatePicker = remember { mutableStateOf(false) }
	val dateStr = remember { model.dateStr }
	// The chart label lists are read from the model on every composition rather than remembered,
	// so a recomposition picks up whichever lists the model holds at that moment.
	val leftLabels = model.chartLeftLabels
	val bottomLabels = model.chartBottomsLabels
	val hasData = remember { model.hasData }
	val score = remember { model.score }
	val scoreLabel = remember { model.scoreTipsLabel }
	val showTest = remember { model.showTestButton }
	val hasTest = remember { model.hasCriterionTest }
	val entries = remember { model.lines }
	val weekDes = remember { model.weekDes }
	val showDeviceSelect = remember { model.showDeviceSelector }
	val devicesList = model.deviceSelectedList
	val deviceSelectText = remember { model.estimateAnnotatedString }
	val isShowWaiting = model.isShowWaiting

	Scaffold(
		topBar = {
			CenterAlignedTopAppBar(
				title = {
					Text(text = stringResource(R.string.hrv_record_title))
				},
				navigationIcon = {
					AppBackNavigationIcon()
				},
				actions = {
					with(ShareButtonContent(model)) { invoke() }
					IconButton(onClick = {
						model.showDeviceSelector.value = true
					}) {
						Icon(imageVector = Icons.Default.MoreVert, contentDescription = "显示模式菜单")
					}
				},
				colors = TopAppBarColors(
					containerColor = MaterialTheme.colorScheme.surface,
					scrolledContainerColor = MaterialTheme.colorScheme.onSurface,
					navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
					titleContentColor = MaterialTheme.colorScheme.onSurface,
					actionIconContentColor = MaterialTheme.colorScheme.onSurface,
				)
			)
		}
	) { innerPadding ->
		HRVRecordScreenPaddedContent(
			model, leftLabels, bottomLabels, type, showDatePicker, dateStr, hasData, entries, weekDes,
			deviceSelectText
		)(innerPadding)
	}

	// AlertProgress sits outside the Scaffold, so its waiting indicator is drawn over the whole
	// screen while isShowWaiting is true.
	AlertProgress(isShowWaiting.value)

	if (showDatePicker.value) {
		// The picker always opens on the current time, not on the date shown in dateStr.
		val initialDate = Date().time
		val selectedDateMillis = initialDate
		DatePickerModal(
			l = selectedDateMillis,
			onDateSelected = {
				if (it != null) {
					XLog.i("onDateSelected = $it")
					// The chosen epoch milliseconds are wrapped in a Date before reaching the
					// model.
					model.changeDate(Date(it))
				}
				showDatePicker.value = false
			},
			onDismiss = {
				showDatePicker.value = false
			}
		)
	}

	if (showDeviceSelect.value) {
		// This state is remembered inside the if block, so it is dropped when the dialog leaves
		// composition and starts again at 0 on each opening, whatever model.selectedDeviceIndex
		// holds.
		val selectedItemIndex = remember {
			mutableIntStateOf(0)
		}
		AlertDialog(
			onDismissRequest = {
				//不点外部取消
			},
			confirmButton = {
				TextButton(onClick = {
					model.setSelectedDeviceIndex(selectedItemIndex.intValue)
				}) {
					Text("确定")
				}
			},
			dismissButton = {
				TextButton(onClick = {
					model.showDeviceSelector.value = false
				}) {
					Text("取消")
				}
			},
			title = {
				Text(text = "选择设备")
			},
			text = {
				Column(modifier = Modifier.fillMaxWidth(),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start) {
					// One row per device, in list order; a device with a null name is shown with
					// empty text.
					for ((index, item) in devicesList.withIndex()) {
						IconSelectedView(
							null,
							title = item.deviceName ?: "",
							checked = selectedItemIndex.intValue == index,
							modifier = Modifier
								.fillMaxWidth()
								.height(48.dp)
								.clickable {
									selectedItemIndex.intValue = index
								}
						)
					}
				}
			}
		)
	}
}

/**
 * Spreads the labels across the full width with a weighted spacer between each pair, so four
 * labels give three equal gaps; the first label is nudged 8dp right and the last 8dp left.
 */
@Composable
fun HRVRecordChartBottomView(
	labels: List<String>,
	modifier: Modifier = Modifier
) {
	val count = labels.size
	Row(modifier = modifier,
		verticalAlignment = Alignment.Top,
		horizontalArrangement = Arrangement.Start) {
		labels.forEachIndexed { index, s ->
			Text(
				text = s,
				modifier = Modifier.offset(
					x = when (index) {
						// The 0 branch is checked first, so a single label (count 1, index 0)
						// moves 8dp right, not left; an empty list draws nothing.
						0 -> 8.dp
						count - 1 -> (-8).dp
						else -> 0.dp
					}
				),
				color = Color.Black,
				fontSize = 12.sp)
			if (index < count - 1) {
				SpacerView(modifier = Modifier.weight(1f))
			}
		}
	}
}

/**
 * Draws the chart background as a 20dp label column beside a grid column; both use one entry per
 * label and the same weighted spacers, so each label row lines up with a divider.
 */
@Composable
fun HRVRecordChartBackView(
	labels: List<String>,
	modifier: Modifier = Modifier
) {
	val count = labels.size
	Row(modifier = modifier,
		verticalAlignment = Alignment.Top,
		horizontalArrangement = Arrangement.Start) {
		Column(
			modifier = Modifier
				.width(20.dp)
				.fillMaxHeight(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.End
		) {
			labels.forEachIndexed { index, s ->
				Text(
					text = s,
					modifier = Modifier.offset(
						y = when (index) {
							// The top label moves up 10dp and the bottom label down 10dp, shifting
							// them toward the first and last grid lines; the 0 branch takes
							// precedence when there is only one label.
							0 -> (-10).dp
							count - 1 -> 10.dp
							else -> 0.dp
						}
					),
					color = Color.LightGray,
					fontSize = 10.sp
				)
				if (index < count - 1) {
					SpacerView(modifier = Modifier.weight(1f))
				}
			}
		}
		Column(
			modifier = Modifier
				.weight(1f)
				.fillMaxHeight(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// No spacer follows the last divider, so the first divider sits at the top edge and
			// the last at the bottom edge, with equal gaps between them.
			labels.forEachIndexed { index, _ ->
				HorizontalDivider(thickness = 0.5.dp, color = lineColor)
				if (index < count - 1) {
					SpacerView(modifier = Modifier.weight(1f))
				}
			}
		}
	}
}

/**
 * A fixed-size tab with a 12dp rounded background: white when selected, light grey otherwise.
 */
@Composable
fun TopBoxButton(
	text: String,
	selected: Boolean,
	modifier: Modifier = Modifier,
	onClick: () -> Unit
) {
	Box(modifier = modifier.background(
		color = if (selected) Color.White else Color(0xFFD8D8D8),
		shape = RoundedCornerShape(12.dp)
	).clickable {
		// Clicks on a selected tab are swallowed here, so callers never see a repeat selection of
		// the current tab.
		if (!selected) {
			onClick()
		}
	},
		contentAlignment = Alignment.Center) {
		Text(text = text,
			color = Color.Black,
			fontSize = 16.sp)
	}
}

/**
 * Back arrow of the screen's own app bar; pops through MainNavController.
 */
@Composable
fun AppBackNavigationIcon() {
	IconButton(onClick = { MainNavController.back() }) {
		Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
	}
}
