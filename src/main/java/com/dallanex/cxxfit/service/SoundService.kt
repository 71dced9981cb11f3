/*
 * Contract to start an alarm sound, with loop defaulting to 0, and to stop it.
 */
package com.dallanex.cxxfit.service

interface SoundService {

    fun playAlarmSound(loop: Int = 0)
    fun stopAlarmSound()
}
