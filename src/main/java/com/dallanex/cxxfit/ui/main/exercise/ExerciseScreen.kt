/*
 * Builds the exercise tab in Jetpack Compose. The screen has an app bar with a settings action, a
 * header icon that opens exercise-type selection, a live data area, and a bottom row with target,
 * GO and screen-light controls. Its state comes from the state holders of ExerciseScreenViewModel
 * (hasContent, mainIcon, targetPair, isLight), so a change made through the model's methods
 * recomposes the screen. When hasContent is true, the middle area is a two-page pager with
 * heart-rate cards and a PPG or ECG waveform; otherwise it is a prompt that leads to device
 * scanning. Navigation goes through MainNavController.navigateToNavbar with a route name and a
 * localized title, and a target dialog is composed while a saveable flag is set.
 */
package com.dallanex.cxxfit.ui.main.exercise

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.DynamicLineView
import com.dallanex.cxxfit.ui.base.DynamicLineViewViewModel
import com.dallanex.cxxfit.ui.base.PPGBackView
import com.dallanex.cxxfit.ui.base.SingColorLineView
import com.dallanex.cxxfit.ui.base.ecg.EcgBackView
import com.dallanex.cxxfit.ui.base.exervice.ExerciseDataShowView
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.navigation.NormalAppBar
import java.util.UUID

/**
 * Reads each model state holder through .value or .intValue during composition, so writes made by
 * the model's methods (startExercise, changeLight, setTarget) recompose the parts that read them.
 */
@Composable
fun ExerciseScreen(
    model: ExerciseScreenViewModel = hiltViewModel(),
    modifier: Modifier = Modifier
) {
    val hasContent = model.hasContent
    val mainIcon = model.mainIcon
    val exerciseTitle = model.exerciseTitle
    val workModel = model.workModel
    val targetPair = model.targetPair
    // isTest is a local constant, so the red test label below is composed only if this value is
    // changed here.
    val isTest = false
    val light = model.isLight
    // Both the light icon and its label follow isLight: true picks ex_brighten_ic with
    // power_off_screen_no, and false picks ex_brighten_ic_nor with power_off_screen.
    val lightImage = if (light.value) R.mipmap.ex_brighten_ic else R.mipmap.ex_brighten_ic_nor

    val lightTitle = if (light.value) R.string.power_off_screen_no else R.string.power_off_screen

    val context = LocalContext.current

    // rememberSaveable keeps the dialog flag across configuration changes such as rotation, so an
    // open target dialog stays open.
    val showTargetAlert = rememberSaveable { mutableStateOf(false) }

    Scaffold(
        modifier = modifier.padding(top = 0.dp),
        topBar = {
            NormalAppBar(
                exerciseTitle.value,
                navController = MainNavController.getNavController(),
                false,
                actions = {
                    exerciseScreenActions(context)
                }
            )
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier.padding(
                top = innerPadding.calculateTopPadding(),
                bottom = innerPadding.calculateBottomPadding()
            )
        ) {

            // The two weight(1f) spacers in this column share the height left over after the icon,
            // texts, 300dp data box and bottom row, which centres the data box between header and
            // controls.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Header Icon
                Image(
                    painter = painterResource(id = mainIcon.intValue),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .size(80.dp).clickable {
                            // The title is fetched with context.getString because the clickable
                            // lambda is not composable, so stringResource cannot be called there.
                            val title = context.getString(R.string.choose_exercise)
                            MainNavController.navigateToNavbar("ExerciseTypeSelectedScreen", title)
                        }
                )

                if (isTest) {
                    Text(
                        modifier = Modifier,
                        text = "测试环境",
                        color = Color.Red,
                        fontSize = 16.sp
                    )
                }

                // The work-mode text appears only when hasContent is true, matching the
                // data-source link and the DataSourceView below.
                if (hasContent.value) {
                    Text(
                        modifier = Modifier.padding(top = 12.dp),
                        text = workModel.value,
                        color = MaterialTheme.colorScheme.onTertiary,
                        fontSize = 16.sp
                    )
                }

                Spacer(Modifier.weight(1.0f))

                // Data Source

                if (hasContent.value) {
                    Row(
                        modifier = Modifier.padding(end = 24.dp).fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Tapping the right-aligned "Data source >" link opens DataSourceScreen
                        // with the same localized string as its title.
                        Text(
                            modifier = Modifier.padding(bottom = 4.dp).clickable {
                                val title = context.getString(R.string.data_source)
                                MainNavController.navigateToNavbar("DataSourceScreen", title)
                            },
                            text = stringResource(R.string.data_source) + " >",
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 14.sp,
                        )
                    }
                }

                // The 300dp height equals DataSourceView's 280dp pager plus its 20dp indicator
                // row, so the box and its content have the same height in the connected case.
                Box(
                    modifier = Modifier.height(300.dp).fillMaxWidth()
                ) {
                    if (hasContent.value) {
                        DataSourceView(model = model)
                    } else {
                        // No Device Connect
                        NoDeviceConnectView()
                    }
                }

                Spacer(Modifier.weight(1f))

                // The spacer weights 1, 1, 1 and 1.1 (total 4.1) split the free width around the
                // two 80dp columns and the GO text, so the right-most gap is slightly wider than
                // the others.
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.weight(1f))
                    // indication = null removes the ripple on tap, and remember keeps the same
                    // interaction source across recompositions.
                    val interactionSource = remember { MutableInteractionSource() }
                    Column(
                        modifier = Modifier.width(80.dp).clickable(
                            indication = null,
                            interactionSource = interactionSource
                        ){
                            // Setting this flag brings ExerciseTargetAlert into composition at the
                            // end of ExerciseScreen.
                            showTargetAlert.value = true
                        },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(modifier = Modifier.height(16.dp))
                        // targetPair holds a pair whose first element is itself a state holding a
                        // drawable id and whose second is the label text, so either change
                        // recomposes this column.
                        Image(
                            painter = painterResource(id = targetPair.value.first.value),
                            contentDescription = null,
                            modifier = Modifier.size(40.dp)
                        )
                        Text(
                            modifier = Modifier.padding(top = 0.dp),
                            text = targetPair.value.second,
                            color = MaterialTheme.colorScheme.onTertiary,
                            fontSize = 14.sp
                        )
                    }

                    Spacer(Modifier.weight(1f))

                    // The Anton font family is built anew on each recomposition of this row.
                    val fontFamily = FontFamily(
                        Font(R.font.anton)
                    )
                    val interactionSourceTwo = remember { MutableInteractionSource() }
                    Text(
                        text = "GO",
                        modifier = Modifier.clickable(
                            indication = null,
                            interactionSource = interactionSourceTwo
                        ){
                            // GO only calls startExercise; whatever follows is decided by the
                            // model.
                            model.startExercise()
                        },
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 72.sp,
                        fontFamily = fontFamily
                    )

                    Spacer(Modifier.weight(1f))

                    val interactionSourceFour = remember { MutableInteractionSource() }
                    Column(
                        modifier = Modifier.width(80.dp).clickable(
                            indication = null,
                            interactionSource = interactionSourceFour
                        ){
                            // changeLight flips isLight, which swaps lightImage and lightTitle
                            // above on the next recomposition.
                            model.changeLight()
                        },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Image(
                            painter = painterResource(id = lightImage),
                            contentDescription = null,
                            modifier = Modifier.size(40.dp)
                        )
                        Text(
                            modifier = Modifier.padding(top = 0.dp),
                            text = stringResource(id = lightTitle),
                            color = MaterialTheme.colorScheme.onTertiary,
                            fontSize = 14.sp
                        )
                    }

                    Spacer(Modifier.weight(1.1f))
                }
            }
        }
    }

    // The first lambda only closes the dialog, and the second applies the chosen target and value
    // through setTarget before closing it; both clear the flag so the dialog leaves composition.
    if (showTargetAlert.value) {
        ExerciseTargetAlert(
            {
                showTargetAlert.value = false
            },
            { target, value ->
                model.setTarget(target, value)
                showTargetAlert.value = false
            }
        )
    }
}

@Composable
private fun DataSourceView(model: ExerciseScreenViewModel) {
    // The page count is fixed at 2, and rememberPagerState keeps the current page across
    // recompositions.
    val pagerState = rememberPagerState { 2 }

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().height(280.dp),
        ) { index ->
            if (index == 0) {
                HeartRateDataSourceView()
            } else if (index == 1) {
                PpgLineView()
            }
        }
        Row(
            modifier = Modifier.height(20.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom
        ) {
            // One 8dp dot is drawn per page, and the dot at currentPage is dark gray; for example,
            // on page 1 the second dot is dark and the first is light.
            repeat(pagerState.pageCount) { iteration ->
                val color = if (pagerState.currentPage == iteration) Color.DarkGray else Color.LightGray
                Box(
                    modifier = Modifier.padding(2.dp).clip(CircleShape).background(color).size(8.dp)
                )
            }
        }
    }
}

/**
 * Lays out the model's list by its size. One item gets a single large card (108sp/32sp); two items
 * are stacked halves (64sp/20sp); three items put one card on top and two side by side below
 * (48sp/16sp); more than three go into a three-column grid (32sp/12sp). An empty list draws
 * nothing.
 */
@Composable
internal fun HeartRateDataSourceView(
    model: HeartRateDataSourceViewModel = hiltViewModel()
) {
    val list = model.list

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        if (list.size == 1) {
            ExerciseDataShowView(list.first(), 108.sp, 32.sp)
        }
        if (list.size == 2) {
            // The two weight(1f) boxes split the height the parent box allows, less the 16dp
            // spacer between them.
            Column(
                Modifier
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1.0f)
                ) {
                    ExerciseDataShowView(list.first(), 64.sp, 20.sp)
                }
                Spacer(modifier = Modifier.height(16.dp))
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1.0f)
                ) {
                    ExerciseDataShowView(list.last(), 64.sp, 20.sp)
                }
            }
        }
        if (list.size == 3) {
            Column(
                Modifier
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1.0f)
                ) {
                    ExerciseDataShowView(list[0], 64.sp, 20.sp)
                }
                Spacer(modifier = Modifier.height(16.dp))
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1.0f)
                ) {
                    // In the lower half, the two weighted boxes split the width equally around a
                    // 16dp gap.
                    Row(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        Box(
                            modifier = Modifier.fillMaxHeight().weight(1.0f)
                        ) {
                            ExerciseDataShowView(list[1], 48.sp, 16.sp)
                        }
                        Spacer(modifier = Modifier.width(16.dp))
                        Box(
                            modifier = Modifier.fillMaxHeight().weight(1.0f)
                        ) {
                            ExerciseDataShowView(list[2], 48.sp, 16.sp)
                        }
                    }
                }
            }
        }
        if (list.size > 3){
            // The grid fills rows of three: five items give a full row and a row of two, each cell
            // a 100dp box with 16dp gaps.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                items(list) { item ->
                    Box(
                        modifier = Modifier.size(100.dp).padding(0.dp)
                    ) {
                        ExerciseDataShowView(item, 32.sp, 12.sp)
                    }
                }
            }
        }
    }
}

/**
 * The default key is a random UUID saved with rememberSaveable, so each call site keeps its own
 * view models across recreation. The "ppg_line" and "ecg_line" suffixes give two separate
 * DynamicLineViewViewModel instances under that key. A type of 2 selects the ECG layout; any other
 * value selects the PPG layout.
 */
@Composable
fun PpgLineView(
    key: String = rememberSaveable { UUID.randomUUID().toString() },
    model: PpgLineViewModel = hiltViewModel(key = key),
    ppgLineViewModel: DynamicLineViewViewModel = hiltViewModel(key = key + "ppg_line"),
    ecgLineViewModel: DynamicLineViewViewModel = hiltViewModel(key = key + "ecg_line"),
) {
    val type = model.type
    if (type.intValue == 2) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize()
                .clip(MaterialTheme.shapes.large),
            contentAlignment = Alignment.Center
        ) {
            // maxHeight actually holds the available width converted to dp, so the ECG area is as
            // wide as its container and 256dp (64dp × 4) tall.
            val maxHeight = with(LocalDensity.current) { constraints.maxWidth.toDp() }
            Box(
                modifier = Modifier.width(maxHeight).height(64.dp * 4)
                    .clip(RoundedCornerShape(16.dp))
            ) {
                // EcgBackView is drawn first so the line from DynamicLineView is painted over it,
                // both inside the same 16dp-rounded clip.
                EcgBackView(
                    modifier = Modifier.width(maxHeight).height(64.dp * 4)
                )
                DynamicLineView(
                    observable = model.ecgObservable,
                    {
                        it
                    },
                    32.dp,
                    model = ecgLineViewModel
                )
            }
        }
    } else {
        // The background is drawn before the clip, both with the theme's large shape, so the
        // secondary-coloured card and the clipped waveform share the same corners.
        Box(
            modifier = Modifier.fillMaxSize()
                .background(MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.large)
                .clip(MaterialTheme.shapes.large)
        ) {
            // The PPG background is painted under the line, using the same secondary colour with a
            // faint gray at 20% alpha.
            PPGBackView(MaterialTheme.colorScheme.secondary, Color.LightGray.copy(alpha = 0.2f))
            DynamicLineView(
                observable = model.ppgObservable,
                {
                    // Reading ppgUpdate here ties this lambda's recomposition to changes in that
                    // state, so the line is redrawn when the range widens.
                    model.ppgUpdate.value
                    SingColorLineView(items = it, color = MaterialTheme.colorScheme.primary)
                },
                model = ppgLineViewModel
            )
        }
    }
}

@Composable
private fun NoDeviceConnectView() {
    // The context is captured during composition because the click lambda below cannot call
    // stringResource.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize()
            .padding(start = 16.dp, end = 16.dp)
            .background(MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.large)
            .clip(MaterialTheme.shapes.large)
    ) {
        Spacer(
            modifier = Modifier.height(36.dp)
        )
        val content = stringResource(id = R.string.exercise_nodeivce_tips)
        Text(
            text = content,
            modifier = Modifier.padding(start = 24.dp, end = 24.dp),
            color = MaterialTheme.colorScheme.onTertiary,
            fontSize = 20.sp
        )
        // This weighted spacer pushes the bind-device link toward the bottom of the card, above
        // the fixed 36dp bottom margin.
        Spacer(
            modifier = Modifier.weight(1.0f)
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier.padding(start = 24.dp, end = 24.dp).clickable {
                    // The target screen's title comes from add_device, while the link itself shows
                    // bind_device_btn.
                    val title = context.getString(R.string.add_device)
                    MainNavController.navigateToNavbar("ScanDeviceScreen", title)
                },
                text = stringResource(R.string.bind_device_btn),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 24.sp
            )
        }
        Spacer(
            modifier = Modifier.height(36.dp)
        )
    }
}

/**
 * The exercise tab's app bar action: the settings of the exercise (target, heart-rate reminder,
 * screen, data cards).
 */
@Composable
fun RowScope.exerciseScreenActions(context: Context) {
    // context.getString is used because onClick is not composable; the same exercise_setting
    // string serves as the navigation title and as the icon's content description.
    IconButton(onClick = {
        MainNavController.navigateToNavbar("ExerciseSettingScreen", context.getString(R.string.exercise_setting))
    }) {
        Icon(Icons.Default.Settings, contentDescription = context.getString(R.string.exercise_setting))
    }
}
