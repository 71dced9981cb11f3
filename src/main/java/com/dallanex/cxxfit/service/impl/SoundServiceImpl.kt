/*
 * Plays a bundled alarm sound through a SoundPool, keeping at most one alarm stream from this
 * class playing at a time. The sound is loaded once at construction, and the stream ID of the last
 * play call is kept so stop can end it.
 */
package com.dallanex.cxxfit.service.impl

import android.app.Application
import android.media.AudioManager
import android.media.SoundPool
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.SoundService
import javax.inject.Inject

class SoundServiceImpl @Inject constructor(private val context: Application) : SoundService {

    private val soundPool = SoundPool(5, AudioManager.STREAM_MUSIC, 0)

    private var alarmId = 0

    private var streamID = 0

    private var isPlay = false

    init {
        alarmId = soundPool.load(context, R.raw.alarms_1, 1)
    }

    /**
     * loop goes straight to SoundPool, where 0 plays once and -1 repeats until stopped; any
     * running alarm is stopped first so streams do not overlap.
     */
    override fun playAlarmSound(loop: Int) {
        if (isPlay) {
            soundPool.stop(streamID)
        }
        isPlay = true
        streamID = soundPool.play(alarmId, 1F, 1F, 0, loop, 1F)
    }

    override fun stopAlarmSound() {
        isPlay = false
        soundPool.stop(streamID)
    }
}
