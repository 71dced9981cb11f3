/*
 * MMKV callback handler that asks MMKV to recover a store, rather than discard it, when the store
 * fails its CRC check or has a bad file length. It also declines to redirect MMKV's log output.
 */
package com.dallanex.cxxfit.utils

import com.tencent.mmkv.MMKVHandler
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic

class MMKVCustomHandler : MMKVHandler {
    override fun onMMKVCRCCheckFail(mmapID: String?): MMKVRecoverStrategic {
        return MMKVRecoverStrategic.OnErrorRecover
    }

    override fun onMMKVFileLengthError(mmapID: String?): MMKVRecoverStrategic {
        return MMKVRecoverStrategic.OnErrorRecover
    }

    override fun wantLogRedirecting() = false
    /**
     * The body is empty, so any message passed in here is dropped.
     */
    override fun mmkvLog(
        level: MMKVLogLevel?, file: String?, line: Int, function: String?, message: String?
    ) {
    }
}
