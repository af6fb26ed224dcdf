/*
 * Debug screen that reads a drives.txt log from the app's internal files directory and shows its
 * whole text in one TextView, showing a toast when that file does not exist.
 */
package com.solbetor.mobile.profile.settings.debugtools.features

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.profile.R
import java.io.File
import java.io.FileNotFoundException

class TripsLoggingActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_trips_logging

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // readText loads the entire file into memory as UTF-8 in one call on the main thread.
            // A file that exists but is empty gives an empty TextView and no toast.
            val fileContent = File(filesDir.toString() + "/drives.txt").readText()
            findViewById<TextView>(R.id.logTextView).text = fileContent
        } catch (e: FileNotFoundException) {
            ToastFactory.INSTANCE.showToast(this, "Log file is empty", 3500)
        }
    }

    override val analyticsContext = ""
    override val screenName = ""

    companion object {
        fun createIntent(context: Context) = Intent(context, TripsLoggingActivity::class.java)
    }
}
