package com.caltano.platform.swiftlyservice.consumer

import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.consumer.api.AccountSignInApi
import com.caltano.platform.swiftlyservice.consumer.model.AccountSignIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

@RunWith(RobolectricTestRunner::class)
class AccountApisTest {
    @get:Rule
    val services = LocalWebServices()

    private val requester by lazy { ShopperRequester("http://" + services.server.host(), "shopper-1") }

    @Test
    fun signInChecksTheShoppersPassword() = runBlocking {
        val api = AccountSignInApi(requester, httpClient, false, errorHandler)
        val ok = api.accountResourceSignIn(AccountSignIn("lovelace1")).data!!
        assertEquals(200, ok.code)
        assertTrue(ok.body.contains("\"token\":\"token-shopper-1\""))
        assertEquals(401, api.accountResourceSignIn(AccountSignIn("wrong")).data!!.code)
    }
}
