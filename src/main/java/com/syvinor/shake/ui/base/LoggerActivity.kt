/*
 * Base activity that hands its layout resource to AppCompatActivity and writes one fixed log line
 * from each lifecycle callback it overrides, always after the superclass call. Subclasses get this
 * lifecycle logging just by extending it.
 */
package com.syvinor.shake.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syvinor.shake.internal.utils.Logger

/**
 * AppCompatActivity inflates this layout as the content view during onCreate.
 */
open class LoggerActivity(layout: Int) : AppCompatActivity(layout) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires super in these callbacks; skipping it throws SuperNotCalledException.
        super.onCreate(savedInstanceState)
        Logger.log("ShakeActivity onCreate called")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("ShakeActivity onDestroy called")
    }

    override fun onPause() {
        super.onPause()
        Logger.log("ShakeActivity onPause called")
    }

    override fun onResume() {
        super.onResume()
        Logger.log("ShakeActivity onResume called")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.log("ShakeActivity onSaveInstanceState called")
    }

    override fun onStart() {
        super.onStart()
        Logger.log("ShakeActivity onStart called")
    }

    override fun onStop() {
        super.onStop()
        Logger.log("ShakeActivity onStop called")
    }
}
