package com.solbetor.mobile.common.webservices

import android.content.Context
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices

/** The app's REST clients (ApiClientFactory) as its services call them. */
@RunWith(RobolectricTestRunner::class)
class ApiClientFactoryTest {
    @get:Rule val services = LocalWebServices()

    /** A call its client cannot send (the API host setting gone since the service was made) fails, and its caller hears. */
    @Test
    fun aCallThatCannotBeSentFailsForItsCaller() {
        val identity = BaseApi.createApi(IdentityApi.API::class.java)
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("api_host", "").commit()
        identity.registerDevicePost(IdentityApi.DeviceInfo(deviceType = IdentityApi.DeviceInfoDeviceType.ANDROID)).test()
            .awaitDone(10, TimeUnit.SECONDS).assertError(IOException::class.java)
    }
}
