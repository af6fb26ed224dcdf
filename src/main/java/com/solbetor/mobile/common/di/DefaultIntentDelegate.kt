package com.solbetor.mobile.common.di

import android.content.Context
import android.content.Intent
import com.solbetor.mobile.main.ui.MainActivity
import javax.inject.Inject

class DefaultIntentDelegate @Inject constructor() : IntentDelegate {
    override fun getMainIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
}
