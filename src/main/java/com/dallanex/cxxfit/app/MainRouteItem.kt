package com.dallanex.cxxfit.app

import kotlin.collections.associateBy

/**
 * id is the string key used in MAIN_ROUTE_ITEMS, and content is whatever the implementation
 * renders for that route.
 */
interface MainRouteItem {
    val id: String
    val content: Any
}

/**
 * Built on first access, not at class load. associateBy keys each entry by id, and on duplicate
 * ids the later entry wins. A key must match the looked-up string exactly, and an unknown key
 * gives null. Each lambda only produces its screen when invoked, so building the map composes
 * nothing.
 */
val MAIN_ROUTE_ITEMS: Map<String, ComposableMainRouteItem> by lazy {
    listOf(
        ComposableMainRouteItem("LoginMainScreen") {
            LoginMainScreen()
        },
        ComposableMainRouteItem("RegisterScreen") {
            RegisterScreen()
        },
        ComposableMainRouteItem("ForgetPasswordScreen") {
            ForgetPasswordScreen()
        },
        ComposableMainRouteItem("ScanDeviceScreen") {
            ScanDeviceScreen()
        },
        ComposableMainRouteItem("HeartRateSettingScreen") {
            HeartRateSettingScreen()
        },
        ComposableMainRouteItem("HrWorkModelSettingScreen") {
            HrWorkModelSettingScreen()
        },
        ComposableMainRouteItem("AboutUsScreen") {
            AboutUsScreen()
        },
        ComposableMainRouteItem("AccountManageScreen") {
            AccountManageScreen()
        },


        ComposableMainRouteItem("BindEmailScreen") {
            BindEmailScreen()
        },

        ComposableMainRouteItem("BindPhoneScreen") {
            BindPhoneScreen()
        },

        ComposableMainRouteItem("ChangePasswordScreen") {
            ChangePasswordScreen()
        },

        ComposableMainRouteItem("WriteOffAccountScreen") {
            WriteOffAccountScreen()
        },

        ComposableMainRouteItem("UserInfoEditScreen") {
            UserInfoEditScreen()
        },

        ComposableMainRouteItem("HeartRateRangeScreen") {
            HeartRateRangeScreen()
        },
        ComposableMainRouteItem("ExerciseTypeSelectedScreen") {
            ExerciseTypeSelectedScreen()
        },

        ComposableMainRouteItem("DataSourceScreen") {
            DataSourceScreen()
        },

        ComposableMainRouteItem("DataSourceSelectedDeviceScreen") {
            DataSourceSelectedDeviceScreen()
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
            ExercisingDataTypeScreen()
        },
        ComposableMainRouteItem("RecordDetailScreen") {
            RecordDetailScreen()
        },
        ComposableMainRouteItem("HeartRateBloodOxygenScreen") {
            HeartRateBloodOxygenScreen()
        },

        ComposableMainRouteItem("TestScreen") {
            TestScreen()
        },

        ComposableMainRouteItem("OtaScreen") {
            OtaScreen()
        },

        ComposableMainRouteItem("NormalWebViewScreen") {
            NormalWebViewScreen()
        },

        ComposableMainRouteItem("HRVTestScreen") {
            HRVTestScreen()
        },
        ComposableMainRouteItem("HRVRecordScreen") {
            HRVRecordScreen()
        },

        ).associateBy { it.id }
}
