/*
 * Keeps a process-wide table from integer exercise codes to a display name and drawable icon, and
 * builds a BleDevice that stands for the phone itself. setUp fills codes 1 to 17 with names read
 * from GlobalDataConfig.application, so it needs to run after that field is set, or every name
 * becomes an empty string. getExerciseType reads the table and setExercise adds to it.
 */
package com.dallanex.cxxfit.config

import android.os.Build
import androidx.annotation.DrawableRes
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.db.BleDevice

class ExerciseConfig {
    /**
     * The type field repeats the map key under which the item is stored.
     */
    data class ExerciseTypeItem(
        val name: String = "",
        val type: Int = 1,
        @DrawableRes val icon: Int = 0
    )

    companion object {
        /**
         * Never changed in place: each setExercise assigns a new map, so a reader holding the old
         * reference keeps the older snapshot.
         */
        var exerciseTypeMap: Map<Int, ExerciseTypeItem> = emptyMap()

        /**
         * The phone device is marked by id -1, type -1 and productId "-1", with a name built from
         * the build brand and model, for example "Brand Model".
         */
        fun createPhoneDevice(): BleDevice {
            val bleDevice = BleDevice()
            bleDevice.id = -1L
            bleDevice.type = -1
            bleDevice.deviceName = Build.BRAND + " " + Build.MODEL
            if (bleDevice.deviceName.isEmpty()) {
                bleDevice.deviceName = "Android Phone"
            }
            bleDevice.productId = "-1"
            return bleDevice
        }

        /**
         * Strings are resolved at call time, so a later language change takes effect only after
         * another call; calling again replaces the same seventeen keys rather than adding entries.
         */
        fun setUp() {
            setExercise(
                1,
                R.mipmap.exercise_main_ic_run,
                GlobalDataConfig.application?.getString(R.string.run) ?: ""
            )
            setExercise(
                2,
                R.mipmap.exercise_main_ic_bike,
                GlobalDataConfig.application?.getString(R.string.bike) ?: ""
            )
            setExercise(
                3,
                R.mipmap.exercise_main_ic_walk,
                GlobalDataConfig.application?.getString(R.string.walk) ?: ""
            )
            setExercise(
                4,
                R.mipmap.exercise_main_ic_row,
                GlobalDataConfig.application?.getString(R.string.row) ?: ""
            )
            setExercise(
                5,
                R.mipmap.exercise_main_ic_hike,
                GlobalDataConfig.application?.getString(R.string.hike) ?: ""
            )
            setExercise(
                6,
                R.mipmap.exercise_main_ic_indoor_run,
                GlobalDataConfig.application?.getString(R.string.indoorRun) ?: ""
            )
            setExercise(
                7,
                R.mipmap.exercise_main_ic_indoor_bike,
                GlobalDataConfig.application?.getString(R.string.indoorBike) ?: ""
            )
            setExercise(
                8,
                R.mipmap.exercise_main_ic_row_md,
                GlobalDataConfig.application?.getString(R.string.rowMd) ?: ""
            )
            setExercise(
                9,
                R.mipmap.exercise_main_ic_skip,
                GlobalDataConfig.application?.getString(R.string.skip) ?: ""
            )
            setExercise(
                10,
                R.mipmap.exercise_main_ic_indoor_swim,
                GlobalDataConfig.application?.getString(R.string.indoorSwim) ?: ""
            )
            setExercise(
                11,
                R.mipmap.exercise_main_ic_yoga,
                GlobalDataConfig.application?.getString(R.string.yoga) ?: ""
            )
            setExercise(
                12,
                R.mipmap.exercise_main_ic_sleep,
                GlobalDataConfig.application?.getString(R.string.sleep) ?: ""
            )
            setExercise(
                13,
                R.mipmap.exercise_main_ic_football,
                GlobalDataConfig.application?.getString(R.string.football) ?: ""
            )
            setExercise(
                14,
                R.mipmap.exercise_main_ic_basketball,
                GlobalDataConfig.application?.getString(R.string.basketball) ?: ""
            )
            setExercise(
                15,
                R.mipmap.exercise_main_ic_badminton,
                GlobalDataConfig.application?.getString(R.string.badminton) ?: ""
            )
            setExercise(
                16,
                R.mipmap.exercise_main_ic_pingpong,
                GlobalDataConfig.application?.getString(R.string.pingpong) ?: ""
            )
            setExercise(
                17,
                R.mipmap.exercise_main_ic_free,
                GlobalDataConfig.application?.getString(R.string.free_exercise) ?: ""
            )
        }

        /**
         * Returns null for any code not registered, for example 0 or 18, or for every code before
         * setUp has run.
         */
        fun getExerciseType(type: Int): ExerciseTypeItem? {
            return exerciseTypeMap[type]
        }

        /**
         * Note the argument order image then name, while ExerciseTypeItem takes name, type, icon;
         * a code already present is replaced by the new item.
         */
        fun setExercise(type: Int, image: Int, name: String) {
            exerciseTypeMap = exerciseTypeMap + (type to ExerciseTypeItem(name, type, image))
        }

        val lapDistance: Float
            get() = 1000f
    }
}
