/*
 * Drives the account API clients against the local server as shopper-1, checking the status codes
 * and body fragments the server returns. Some tests change server state and then check the effect:
 * a registration, a phone verification and a deletion.
 */
package com.caltano.platform.swiftlyservice.consumer

import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.consumer.api.AccountDeleteApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountFinishPhoneVerificationApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountForgotPasswordApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountRegisterApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountSignInApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountStartPhoneVerificationApi
import com.caltano.platform.swiftlyservice.consumer.model.AccountAttributeInput
import com.caltano.platform.swiftlyservice.consumer.model.AccountPhoneCredentials
import com.caltano.platform.swiftlyservice.consumer.model.AccountPhoneSecretCredentials
import com.caltano.platform.swiftlyservice.consumer.model.AccountSignIn
import com.caltano.platform.swiftlyservice.consumer.model.ForgotPasswordRequest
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
    /**
     * Each test method gets its own rule instance.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Lazy, so the server host is read inside the test, after the rule has run.
     */
    private val requester by lazy { ShopperRequester("http://" + services.server.host(), "shopper-1") }

    @Test
    fun signInChecksTheShoppersPassword() = runBlocking {
        val api = AccountSignInApi(requester, httpClient, false, errorHandler)
        // The correct password for shopper-1. The token returned follows the same "token-<user>"
        // pattern the requester sends.
        val ok = api.accountResourceSignIn(AccountSignIn("lovelace1")).data!!
        assertEquals(200, ok.code)
        assertTrue(ok.body.contains("\"token\":\"token-shopper-1\""))
        // A wrong password is answered with a 401 code, not a failure.
        assertEquals(401, api.accountResourceSignIn(AccountSignIn("wrong")).data!!.code)
    }

    @Test
    fun registerRefusesAKnownEmail() = runBlocking {
        val api = AccountRegisterApi(requester, httpClient, false, errorHandler)
        // A new email is accepted, and the server issues the next id, shopper-3.
        val added = api.accountResourceRegister(AccountAttributeInput(email = "grace@example.com", password = "cobol59")).data!!
        assertEquals(200, added.code)
        assertTrue(added.body.contains("\"id\":\"shopper-3\""))
        // An email already registered is refused with 409, whatever the password.
        assertEquals(409, api.accountResourceRegister(AccountAttributeInput(email = "ada@example.com", password = "x")).data!!.code)
    }

    @Test
    fun forgotPasswordIsSentOnlyForAShoppersEmail() = runBlocking {
        val api = AccountForgotPasswordApi(requester, httpClient, false, errorHandler)
        // Only an email belonging to a shopper gets 200. An unknown email gets 404.
        assertEquals(200, api.accountResourceForgotPassword(ForgotPasswordRequest("alan@example.com")).data!!.code)
        assertEquals(404, api.accountResourceForgotPassword(ForgotPasswordRequest("nobody@example.com")).data!!.code)
    }

    @Test
    fun phoneVerificationFinishesWithTheSentCode() = runBlocking {
        val start = AccountStartPhoneVerificationApi(requester, httpClient, false, errorHandler)
            .accountResourceStartPhoneVerification(AccountPhoneCredentials("+14155550123")).data!!
        // Extracts the verification id from the start response. `groupValues[1]` is the captured
        // text between the quotes, and the `!!` fails the test if the id is absent.
        val id = Regex("\"verificationId\":\"([^\"]+)\"").find(start.body)!!.groupValues[1]
        val finish = AccountFinishPhoneVerificationApi(requester, httpClient, false, errorHandler)
        // A wrong code is refused with 400. The same id can then still be finished with the right
        // code.
        assertEquals(400, finish.accountResourceFinishPhoneVerification(id, AccountPhoneSecretCredentials("000000")).data!!.code)
        // The expected code for this verification.
        val done = finish.accountResourceFinishPhoneVerification(id, AccountPhoneSecretCredentials("246810")).data!!
        assertTrue(done.body.contains("\"verified\":\"true\""))
    }

    @Test
    fun deleteRemovesTheSignedInShopper() = runBlocking {
        val api = AccountDeleteApi(requester, httpClient, false, errorHandler)
        // The second delete gets 404 because the account is already gone.
        assertEquals(200, api.accountResourceDelete().data!!.code)
        assertEquals(404, api.accountResourceDelete().data!!.code)
        // Signing in with the earlier valid password now fails with 401, which confirms the
        // removal.
        assertEquals(401, AccountSignInApi(requester, httpClient, false, errorHandler).accountResourceSignIn(AccountSignIn("lovelace1")).data!!.code)
    }
}
