/*
 * Shows one exercise-data chart full screen for the record held in GlobalDataConfig.result, with
 * the chart chosen by the "type" intent extra. onCreate reads the extra and the shared result, and
 * finishes at once if the result is null. Otherwise it sets Compose content: a themed Scaffold
 * with a column holding a back arrow, and below it a box where the chart matching the type is
 * drawn. The shared result has to be set before this activity starts, because it is not passed in
 * the intent.
 */
package com.dallanex.cxxfit.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartAltitudeView
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartBreatheView
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHeartRate
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHrvView
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartRRIView
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartSpeedView
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartStrideView
import com.dallanex.cxxfit.ui.theme.CxxFitTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Description:运动数据图表
 */
@AndroidEntryPoint
class ExerciseChartActivity:Hilt_ExerciseChartActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the extra is absent; then no branch below matches and only the back arrow
        // shows.
        val type = intent.getStringExtra("type")

        // The record comes from shared global state, not from the intent; if it is null, the
        // activity finishes and returns before any content is set.
        val result = GlobalDataConfig.result?: run{
            finish()
            return
        }

        enableEdgeToEdge()
        setContent {
            CxxFitTheme {
                Scaffold {
                    // Scaffold's inner padding `it` is applied first, so the column's content
                    // stays clear of the system bars that edge-to-edge drawing would otherwise
                    // overlap.
                    Column(
                        Modifier
                            .padding(it)
                            .fillMaxSize()
                            .background(MaterialTheme.colorScheme.background),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The arrow has no content description, so screen readers get no label for
                        // this back control.
                        Icon(
                            Icons.Default.ArrowBack, contentDescription = null, modifier = Modifier
                                .padding(start = 32.dp)
                                .clickable {
                                    // Closing the activity returns to whatever started it; no
                                    // result is set.
                                    finish()
                                }, tint = Color.Black
                        )

                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart){

                            // Each type check is independent, but type holds at most one value, so
                            // at most one chart is drawn; for example, "rri" draws only the RRI
                            // chart, and an unknown string draws none.
                            if(type == "heart_rate"){
                                RecordDetailChartHeartRate(result)
                            }

                            if(type == "breathe"){
                                RecordDetailChartBreatheView(result)
                            }

                            if(type == "speed"){
                                RecordDetailChartSpeedView(result)
                            }

                            if(type == "altitude"){
                                RecordDetailChartAltitudeView(result)
                            }

                            if(type == "stride"){
                                RecordDetailChartStrideView(result)
                            }

                            if(type == "rri"){
                                RecordDetailChartRRIView(result)
                            }

                            // All charts receive the same shared record and differ only in which
                            // series they plot.
                            if(type == "alpha_hrv"){
                                RecordDetailChartHrvView(result)
                            }
                        }

                    }
                }
            }
        }
    }
}
