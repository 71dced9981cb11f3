/*
 * Sealed set of toast results that a caller can show in two ways. Show() runs inside composition
 * and uses that composition's context. showToast() uses the application held by GlobalDataConfig,
 * so it also works outside Compose. Success, Error and Message each carry a message and a duration
 * and build the same toast. The base class gives empty defaults for both methods.
 */
package com.dallanex.cxxfit.utils

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.dallanex.cxxfit.config.GlobalDataConfig

/**
 * Both base methods do nothing, so a subclass that leaves out an override shows no toast.
 */
sealed class ToastResult : ShowToast {
    @Composable
    override fun Show() {
    }

    override fun showToast() {
    }

    /**
     * The duration is passed straight to Toast.makeText, so it takes the same values, such as
     * Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    class Success(
        private val message: String,
        private val duration: Int = Toast.LENGTH_SHORT,
    ) : ToastResult() {
        @Composable
        override fun Show() {
            // This runs as part of composition, so the toast shows again each time the caller
            // recomposes.
            Toast.makeText(
                LocalContext.current,
                message,
                duration,
            ).show()
        }

        override fun showToast() {
            // If the application has not been set yet, the call does nothing instead of failing.
            GlobalDataConfig.application?.let {
                Toast.makeText(
                    it,
                    message,
                    duration,
                ).show()
            }
        }

    }

    class Error(
        private val message: String,
        private val duration: Int = Toast.LENGTH_SHORT,
    ) : ToastResult() {
        @Composable
        override fun Show() {
            Toast.makeText(
                LocalContext.current,
                message,
                duration,
            ).show()
        }

        override fun showToast() {
            // Same null guard as in Success: with no application set, no toast is shown.
            GlobalDataConfig.application?.let {
                Toast.makeText(
                    it,
                    message,
                    duration,
                ).show()
            }
        }
    }

    class Message(
        private val message: String,
        private val duration: Int = Toast.LENGTH_SHORT
    ) : ToastResult() {
        @Composable
        override fun Show() {
            Toast.makeText(
                LocalContext.current,
                message,
                duration,
            ).show()
        }

        override fun showToast() {
            // Same null guard as the other subclasses; with no application set, nothing is shown.
            GlobalDataConfig.application?.let {
                Toast.makeText(
                    it,
                    message,
                    duration,
                ).show()
            }
        }
    }
}
