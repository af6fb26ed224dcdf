package com.solbetor.mobile.init.ui

import android.content.Intent
import com.solbetor.mobile.main.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InitActivityTest {
    @Test
    fun launchOpensMainScreenWithShortcutActionAndFinishes() {
        val launch = Intent("com.solbetor.shortcut.FIND_GAS")
        val controller = Robolectric.buildActivity(InitActivity::class.java, launch).setup()

        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals("com.solbetor.shortcut.FIND_GAS", next.getStringExtra("shortcut_key"))
        assertTrue(controller.get().isFinishing)
    }
}
