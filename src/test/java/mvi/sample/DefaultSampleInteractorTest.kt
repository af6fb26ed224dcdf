/*
 * Checks that the sample interactor refuses the username invalid with InvalidCredentials and its
 * message, and accepts another login; the two calls run concurrently under async.
 */
package mvi.sample

import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class DefaultSampleInteractorTest {
    @Test
    fun onlyTheInvalidUserIsRefused() = runBlocking {
        val interactor: SampleInteractor = DefaultSampleInteractor()
        val refused = async { interactor.login("invalid", "secret") }
        // A one-character password is still accepted here.
        val accepted = async { interactor.login("ann@example.com", "x") }
        assertEquals(LoginError.InvalidCredentials, refused.await().error)
        assertEquals("Invalid username or password", refused.await().error?.message)
        assertNotNull(accepted.await().data)
    }
}
