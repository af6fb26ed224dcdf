package com.syvinor.react

import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bug-report package as React Native creates it: one module, found by JavaScript under its name, and no views. */
@RunWith(RobolectricTestRunner::class)
class ShakePackageTest {
    @Test
    fun thePackageGivesJavaScriptTheBugReportModuleAndNoViews() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val modules = ShakePackage().createNativeModules(context)
        assertEquals(listOf("RNShake"), modules.map { it.name })
        assertEquals(context, (modules.single() as ShakeModule).reactApplicationContext)
        assertEquals(0, ShakePackage().createViewManagers(context).size)
    }
}
