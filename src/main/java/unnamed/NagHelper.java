package unnamed;

import android.content.Context;
import android.content.Intent;

import com.solbetor.mobile.common.DataManagerDelegate;

import gbis.gbandroid.ui.nag.RateUsNagActivity;

/**
 * which nag the older main screen shows as it first starts: the rate-us screen when the debug tools force it
 * (and the app was not rated), else the sign-up nag when they force it for someone not signed up; none otherwise (the
 * counting of visits that brings the nags by itself is the current main screen's prompt managers').
 */
public class NagHelper {
    private final DataManagerDelegate settings = App.getInstance().getDataManager();

    public Intent buildIntent(Context context, DataManager dataManager) {
        return settings.isRateDialogDebugEnabled() && !settings.hasRatedApp() ? RateUsNagActivity.createIntent(context) : null;
    }

    public NagDialogFragment buildDialog(DataManager dataManager) {
        return settings.isSignUpNagForced() && !settings.isSignedUp() ? new NagDialogFragment() : null;
    }
}
