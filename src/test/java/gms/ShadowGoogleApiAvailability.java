package gms;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test device has Play services (as Robolectric's shadows-playservices, not served for 4.18.1, would say):
 * the Play services app itself, whose package and signature the real check reads, is not installed here.
 * Registered for every test in robolectric.properties; a test may set another answer in {@link #result} and sets
 * it back afterwards (Robolectric calls no resetter of a shadow given by configuration).
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    public static int result = ConnectionResult.SUCCESS;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return result;
    }
}
