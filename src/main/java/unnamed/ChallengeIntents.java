package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solbetor.mobile.common.managers.LocationManager2;

/** Opens a challenge's link (written from the older challenges list, which starts what this gives). */
public final class ChallengeIntents {
    private ChallengeIntents() {
    }

    /** A view intent for the link (a deep link of the app or a web page), or null for a link with no scheme. */
    public static Intent create(Context context, LocationManager2 locationProvider, String url) {
        Uri uri = Uri.parse(url);
        return TextUtils.isEmpty(uri.getScheme()) ? null : new Intent(Intent.ACTION_VIEW, uri);
    }
}
