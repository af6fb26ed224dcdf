package com.solbetor.mobile.ads.init

import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.main.ui.openMainScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.waitFor

/** Init's pre-init queue stores the advertising id; without Play services there is none and ad events count for the install. */
@RunWith(RobolectricTestRunner::class)
class IdfaInitTaskTest {
    @Test
    fun launchStoresTheAdvertisingIdOrNone() {
        val dataManager = AppComponent.getInstance().dataManagerDelegate
        openMainScreen()
        waitFor { dataManager.idfa != null }
        assertEquals("", dataManager.idfa)
        assertEquals(dataManager.deviceId, dataManager.adEventIdentifier)
    }
}
