/*
 * For BLE and location permissions, a composable returns accompanist permission state and reports
 * the grant result to a Boolean callback, while a separate method requests them.
 */
package com.dallanex.cxxfit.service

import androidx.compose.runtime.Composable

import com.google.accompanist.permissions.MultiplePermissionsState

interface PermissionService {
    @Composable
    fun resultForBlePermissions(action: (Boolean) -> Unit): MultiplePermissionsState
    fun requestBlePermissions()

    @Composable
    fun resultForLocationPermissions(action: (Boolean) -> Unit):MultiplePermissionsState
    fun requestLocationPermissions()
}
