/*
 * Sends the login and logout broadcasts through the static helpers of AuthenticationReceiver, and
 * checks effects that arrive later on other threads: the session in DataManagerDelegate, device
 * registration on the local server, the UAirship named user and AuthenticationChangedEvent posts
 * on the default EventBus. The test class subscribes itself to the bus between @Before and @After
 * and collects the events in a list. The await helper polls until the expected count and named
 * user both appear, or ten seconds pass. In the logout test, each broadcast waits for the previous
 * one to finish.
 */
package gbis.gbandroid.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.common.events.AuthenticationChangedEvent;
import com.urbanairship.UAirship;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import servers.LocalWebServices;

/**
 * The sign-in receiver as the app sends it its broadcasts (AuthenticationReceiver's broadcastUserLoggedIn/Out): the member
 * is kept and reloaded, the device registered again, Airship told the member, listeners told; a sign-out forgets them.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationReceiverTest {
    @Rule
    public LocalWebServices services = new LocalWebServices();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * CopyOnWriteArrayList, because the bus can add from another thread while await reads size.
     */
    private final List<AuthenticationChangedEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onAuthenticationChanged(AuthenticationChangedEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        // Clearing the named user first keeps a previous test's member from satisfying await.
        UAirship.shared().getNamedUser().setId(null);
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /** Waits until the receiver's chain has told the listeners count times and Airship has the member named. */
    private void await(int count, String namedUser) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Both conditions must hold at once; the loop ends as soon as they do, or at the deadline.
        while ((events.size() < count || !Objects.equals(namedUser, UAirship.shared().getNamedUser().getId()))
                && System.currentTimeMillis() < end) {
            // Idling runs the work queued on the main looper, and the short sleep gives background
            // threads time to move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // These checks run after the loop, so a timeout fails with the values actually observed,
        // and so does a count above the one expected.
        assertEquals(count, events.size());
        assertEquals(namedUser, UAirship.shared().getNamedUser().getId());
    }

    @Test
    public void aLoginBroadcastSignsTheMemberInAndRegistersTheDevice() throws InterruptedException {
        AuthenticationReceiver.broadcastUserLoggedIn(app, "ann");
        await(1, "ann");
        DataManagerDelegate session = AppComponent.getInstance().getDataManagerDelegate();
        assertEquals("ann", session.getMemberId());
        assertTrue(session.isLoggedIn());
        // Exactly one device registration reached the server.
        assertEquals(1, services.getServer().devices().size());
        assertTrue(session.isDeviceRegistered());
    }

    @Test
    public void aLogoutBroadcastForgetsTheMember() throws InterruptedException {
        AuthenticationReceiver.broadcastUserLoggedIn(app, "ann");
        await(1, "ann");
        AuthenticationReceiver.broadcastUserLoggedOut(app);
        // The count rises to 2 because the sign-out posts its own event, and the named user must
        // return to null.
        await(2, null);
        DataManagerDelegate session = AppComponent.getInstance().getDataManagerDelegate();
        assertNull(session.getMemberId());
        assertFalse(session.isLoggedIn());
    }
}
