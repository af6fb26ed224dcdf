package com.solbetor.mobile.main.ui

import android.os.Bundle
import dagger.android.support.DaggerAppCompatActivity
import gbis.gbandroid.R

/** The main screen that init opens. */
class MainActivity : DaggerAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
