/*
 * Handles Firebase instance ID token refreshes. A non-empty token is stored in the app's token
 * store and announced by local broadcast, and a failure broadcast is sent if reading or storing
 * throws. Either way, the refresh is then passed on to Airship.
 */
package gbis.gbandroid;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.urbanairship.push.fcm.AirshipFirebaseInstanceIdService;

import unnamed.AppState;
import unnamed.LocalBroadcaster;

public class GcmInstanceIDListenerService extends FirebaseInstanceIdService
{
    @Override
    public void onTokenRefresh()
    {
        try
        {
            final String token = FirebaseInstanceId.getInstance().getToken();
            // A null or empty token is neither stored nor broadcast, and no failure broadcast is
            // sent for it.
            if (token != null && !token.equals(""))
            {
                AppState.getInstance().getTokenStore().setInstanceIdToken(token);
                broadcastTokenSuccess(token);
            }
        }
        catch (final Exception e)
        {
            broadcastTokenFailure();
        }

        // Placed outside the try, so Airship is told of the refresh even after a failure.
        AirshipFirebaseInstanceIdService.processTokenRefresh(getApplicationContext());
    }

    private void broadcastTokenSuccess(final String token)
    {
        final Intent intent = new Intent("InstanceIdSuccess");
        intent.putExtra("InstanceIdToken", token);
        LocalBroadcaster.getInstance(this).send(intent);
    }

    private void broadcastTokenFailure()
    {
        final Intent intent = new Intent("InstanceIdFailure");
        LocalBroadcaster.getInstance(this).send(intent);
    }
}
