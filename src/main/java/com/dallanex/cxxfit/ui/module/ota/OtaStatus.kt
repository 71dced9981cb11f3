/*
 * Update lifecycle events; Updating carries progress and Failed carries a message.
 */
package com.dallanex.cxxfit.ui.module.ota

sealed class OtaStatus {
    object Started : OtaStatus()
    class Updating(val progress: Float) : OtaStatus()
    object Success : OtaStatus()
    class Failed(val errorMsg: String) : OtaStatus()
}
