/*
 * Defines the table of full-screen routes: each entry pairs a string id with a composable lambda
 * that receives one untyped argument. MAIN_ROUTE_ITEMS is built once, on first read, and maps each
 * item's id to its entry so screens can be looked up by name. Screens that need data cast the
 * argument to the type they expect, so the navigator must pass a matching value; routes without
 * data ignore it.
 */
package com.dallanex.cxxfit.app

import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.service.ExerciseRecordAdaptor
import com.dallanex.cxxfit.ui.login.LoginMainScreen
import com.dallanex.cxxfit.ui.login.RegisterScreen
import com.dallanex.cxxfit.ui.main.exercise.ExerciseDataCardSettingScreen
import com.dallanex.cxxfit.ui.main.exercise.ExerciseSettingScreen
import com.dallanex.cxxfit.ui.main.mine.BindPhoneScreen
import com.dallanex.cxxfit.ui.main.record.RecordDetailScreen
import com.dallanex.cxxfit.ui.module.datasource.DataSourceSelectedDeviceScreen
import com.dallanex.cxxfit.ui.module.exercising.ExercisingDataShowItem
import com.dallanex.cxxfit.ui.module.exercising.ExercisingDataTypeScreen
import com.dallanex.cxxfit.ui.module.exercising.ExercisingReadyScreen
import com.dallanex.cxxfit.ui.module.exercising.ExercisingScreen
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateBloodOxygenScreen
import com.dallanex.cxxfit.ui.module.ota.OtaScreen
import com.dallanex.cxxfit.ui.module.test.TestScreen
import kotlin.collections.associateBy

/**
 * content is typed Any, so a holder of a MainRouteItem must know the concrete kind to use it.
 */
interface MainRouteItem {
    val id: String
    val content: Any
}

/**
 * by lazy synchronizes the first build by default, so concurrent first reads still build the map
 * once; associateBy keeps the last entry when two items share an id.
 */
val MAIN_ROUTE_ITEMS: Map<String, ComposableMainRouteItem> by lazy {
    listOf(
        ComposableMainRouteItem("LoginMainScreen") {
            // Routes such as this one ignore the argument, so any value or null is accepted.
            LoginMainScreen()
        },
        ComposableMainRouteItem("RegisterScreen") {
            RegisterScreen()
        },
        ComposableMainRouteItem("ForgetPasswordScreen") {
            // Here and in the similar entries below, the argument is passed on to the named
            // composable unchanged, whatever its type.
            ComposableSingletons_MainRouteItemKt_23(it)
        },
        ComposableMainRouteItem("ScanDeviceScreen") {
            ComposableSingletons_MainRouteItemKt_24(it)
        },
        ComposableMainRouteItem("HeartRateSettingScreen") {
            ComposableSingletons_MainRouteItemKt_25(it)
        },
        ComposableMainRouteItem("HrWorkModelSettingScreen") {
            ComposableSingletons_MainRouteItemKt_26(it)
        },
        ComposableMainRouteItem("AboutUsScreen") {
            ComposableSingletons_MainRouteItemKt_27(it)
        },
        ComposableMainRouteItem("AccountManageScreen") {
            ComposableSingletons_MainRouteItemKt_28(it)
        },


        ComposableMainRouteItem("BindEmailScreen") {
            ComposableSingletons_MainRouteItemKt_29(it)
        },

        ComposableMainRouteItem("BindPhoneScreen") {
            BindPhoneScreen()
        },

        ComposableMainRouteItem("ChangePasswordScreen") {
            ComposableSingletons_MainRouteItemKt_3(it)
        },

        ComposableMainRouteItem("WriteOffAccountScreen") {
            ComposableSingletons_MainRouteItemKt_4(it)
        },

        ComposableMainRouteItem("UserInfoEditScreen") {
            ComposableSingletons_MainRouteItemKt_5(it)
        },

        ComposableMainRouteItem("HeartRateRangeScreen") {
            ComposableSingletons_MainRouteItemKt_6(it)
        },
        ComposableMainRouteItem("ExerciseTypeSelectedScreen") {
            ComposableSingletons_MainRouteItemKt_7(it)
        },

        ComposableMainRouteItem("DataSourceScreen") {
            ComposableSingletons_MainRouteItemKt_8(it)
        },

        ComposableMainRouteItem("DataSourceSelectedDeviceScreen") {
            // The argument must be an Int; any other value, including null, throws when this route
            // is composed.
            DataSourceSelectedDeviceScreen(it as Int)
        },
        ComposableMainRouteItem("ExerciseSettingScreen") {
            ExerciseSettingScreen()
        },
        ComposableMainRouteItem("ExerciseDataCardSettingScreen") {
            ExerciseDataCardSettingScreen()
        },
        ComposableMainRouteItem("ExercisingReadyScreen") {
            ExercisingReadyScreen()
        },
        ComposableMainRouteItem("ExercisingScreen") {
            ExercisingScreen()
        },
        ComposableMainRouteItem("ExercisingDataTypeScreen") {
            // Expects an ExercisingDataShowItem; a wrong or null argument throws at composition.
            ExercisingDataTypeScreen(it as ExercisingDataShowItem)
        },
        ComposableMainRouteItem("RecordDetailScreen") {
            // Requires an ExerciseRecordAdaptor argument.
            RecordDetailScreen(it as ExerciseRecordAdaptor)
        },
        ComposableMainRouteItem("HeartRateBloodOxygenScreen") {
            // HeartRateBloodOxygenScreen and OtaScreen below both require a BleDevice argument.
            HeartRateBloodOxygenScreen(it as BleDevice)
        },

        ComposableMainRouteItem("TestScreen") {
            TestScreen()
        },

        ComposableMainRouteItem("OtaScreen") {
            OtaScreen(it as BleDevice)
        },

        ComposableMainRouteItem("NormalWebViewScreen") {
            ComposableSingletons_MainRouteItemKt_20(it)
        },

        ComposableMainRouteItem("HRVTestScreen") {
            ComposableSingletons_MainRouteItemKt_21(it)
        },
        ComposableMainRouteItem("HRVRecordScreen") {
            ComposableSingletons_MainRouteItemKt_22(it)
        },

        ).associateBy { it.id }
}
