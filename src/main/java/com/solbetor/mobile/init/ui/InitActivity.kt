package com.solbetor.mobile.init.ui

import android.content.Intent
import android.os.Bundle
import com.solbetor.mobile.common.di.IntentDelegate
import dagger.android.DaggerActivity
import javax.inject.Inject

class InitActivity : DaggerActivity() {
    @Inject
    lateinit var intentDelegate: IntentDelegate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pass along the launch's extras (an app link's app_link_uri) and the Shortcut action
        val extras = intent.extras ?: Bundle()
        this.intent.action?.let {
            extras.putString("shortcut_key", it)
        }

        // Pass the bundle along as extras
        startActivity(intentDelegate.getMainIntent(this).apply { putExtras(extras) })
        finish()
    }
}
