package com.solbetor.mobile.main.ui

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun open(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun mainIntent() = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)

    @Test
    fun shortcutOpensItsTab() {
        val activity = open(mainIntent().putExtra("shortcut_key", "solbetor://search"))
        assertEquals("Search", activity.backstack.currentTag)
    }

    @Test
    fun screenExtraRoutesThroughTabRouter() {
        val activity = open(mainIntent().putExtra("extra_screen_to_show", "WinGas"))
        assertEquals("PrizeDraw", activity.backstack.currentTag)
        activity.tabRoutingManager.openScreen("Garage", null)
        assertEquals("Garage", activity.backstack.currentTag)
    }
}
