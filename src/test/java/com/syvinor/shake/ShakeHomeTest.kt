/*
 * Tests the tickets home view model against the shared server. Once a user is registered and an
 * agent writes, the ticket appears as a row whose press becomes the ticket-pressed event. The
 * first of the two panels prepares a new report and raises the submit event. Without a registered
 * user, only one panel is offered.
 */
package com.syvinor.shake

import com.syvinor.shake.internal.HomeState
import com.syvinor.shake.internal.ItemsSection
import com.syvinor.shake.internal.PickerItem2
import com.syvinor.shake.internal.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The tickets home screen's model: the user's tickets from the server, its panels, a new ticket from the panel. */
@RunWith(RobolectricTestRunner::class)
class ShakeHomeTest {
    private val server = ShakeServer.shared
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The SDK is started without a user, so each test decides whether one is registered.
        startShake(app)
    }

    /**
     * Returns the items of the state's single ItemsSection, or an empty list when there is no
     * state. single() fails if the state holds more than one section.
     */
    private fun panels(state: HomeState?) = state?.items?.filterIsInstance<ItemsSection>()?.single()?.items.orEmpty()

    @Test
    fun homeListsTheUsersTicketsAndItsSubmitPanelPreparesANewTicket() {
        Shake.registerUser("driver-7")
        // The user id exists only after the server has answered, which the synced flag marks.
        waitFor { ServiceLocator.userRepository.getUser()?.synced == true }
        val userId = ServiceLocator.userRepository.getUser()!!.userId!!
        waitFor { server.sockets.containsKey(userId) }
        val ticketId = server.agentWrites(userId, "Wrong price at pump 4", "Looking into it")

        val home = ServiceLocator.homeViewModel()
        // Ticket rows appear only after the ticket reaches the model, so the state is polled.
        waitFor { home.getState().value!!.items.filterIsInstance<PickerItem2>().isNotEmpty() }
        val ticket = home.getState().value!!.items.filterIsInstance<PickerItem2>().single()
        assertEquals(ticketId, ticket.ticketId)
        assertEquals("Wrong price at pump 4", ticket.title)
        // The row passes its ticket id to its press callback, which must publish it as the
        // ticket-pressed event.
        ticket.onPressed(ticket.ticketId)
        assertEquals(ticketId, home.getTicketPressedEvent().value)

        // A registered user gets two panels, while the next test shows that an unregistered one
        // gets one.
        assertEquals(2, panels(home.getState().value).size)
        // Pressing the first panel must put a report into shakeInvocationData before the submit
        // event fires.
        panels(home.getState().value)[0].onPressed!!()
        waitFor { home.getSubmitTicketEvent().value == true }
        assertTrue(ServiceLocator.shakeInvocationData.shakeReport != null)
    }

    @Test
    fun chatPanelIsOfferedOnlyToARegisteredUser() {
        val home = ServiceLocator.homeViewModel()
        waitFor { home.getState().value != null }
        assertEquals(1, panels(home.getState().value).size)
    }
}
