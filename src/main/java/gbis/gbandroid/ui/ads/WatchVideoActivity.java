/*
 * Shows a reward video for a given video tag and watch token, and hands the work to an injected
 * WatchVideoPresenter while acting as its WatchVideoView. onIntentExtras checks both extras and
 * builds the AdComponent from this activity and the two values only when both are present.
 * Lifecycle calls, saved state and the result of the launched engagement activity are passed on to
 * the presenter. The presenter's error callbacks become a single ErrorDialogFragment whose retry
 * button goes back to the presenter.
 */
package gbis.gbandroid.ui.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;

import unnamed.AdComponent;
import unnamed.AdModule;
import unnamed.App;
import unnamed.ActivityContext;
import unnamed.WatchVideoPresenter;
import unnamed.WatchVideoView;
import unnamed.ErrorDialogFragment;

import javax.inject.Inject;

public class WatchVideoActivity extends GbActivity implements WatchVideoView {

    /**
     * Request code that launchForResult always uses and that onActivityResult matches; results for
     * other codes are not passed to the presenter.
     */
    private static final int REQUEST_ENGAGEMENT = 7343;

    private static final String EXTRA_VIDEO_TAG = "EXTRA_VIDEO_TAG";
    private static final String EXTRA_WATCH_TOKEN = "EXTRA_WATCH_TOKEN";

    /**
     * Stays null until the AdComponent injects it in onIntentExtras.
     */
    @Inject
    public WatchVideoPresenter presenter;

    private String videoTag;
    private String watchToken;

    public static Intent createIntent(Context context, String videoTag, String watchToken) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_TAG, videoTag);
        intent.putExtra(EXTRA_WATCH_TOKEN, watchToken);
        return intent;
    }

    @Override
    public String getScreenName() {
        return "Watch_Video";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_video;
    }

    @Override
    protected void onIntentExtras(Bundle extras) {
        super.onIntentExtras(extras);
        // Without extras there is no tag or token to build the AdModule, so the screen closes.
        if (extras == null) {
            finish();
        } else {
            videoTag = extras.getString(EXTRA_VIDEO_TAG);
            watchToken = extras.getString(EXTRA_WATCH_TOKEN);
            // Validate the presence of the required intent info.
            if (TextUtils.isEmpty(videoTag) || TextUtils.isEmpty(watchToken)) {
                finish();
            } else {
                // The component is built per activity instance, so the injected presenter is tied
                // to this tag and token.
                AdComponent.builder()
                        .appComponent(App.getAppComponent())
                        .adModule(new AdModule(this, videoTag, watchToken))
                        .build()
                        .inject(this);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Look for errors
        ErrorDialogFragment errorDialog = (ErrorDialogFragment) getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG);
        // Attach listener to dialog!
        if (errorDialog != null) {
            // A dialog found here was left by an earlier instance of this activity; its retry
            // listener is set again so that retry reaches this instance's presenter.
            errorDialog.setRetryListener(new ErrorDialogFragment.RetryListener() {
                @Override
                public void onRetry() {
                    presenter.onDialogRetry();
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the presenter whether the activity is already finishing.
        presenter.onResume(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into the same bundle that onRestoreInstanceState later
        // hands back to it.
        presenter.onSaveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.onRestoreState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed engagement results are dropped, and data is read only on RESULT_OK;
        // the status is null if the extra is absent.
        if (requestCode == REQUEST_ENGAGEMENT && resultCode == RESULT_OK) {
            String engagementStatus = data.getStringExtra("ENGAGEMENT_STATUS");
            presenter.onEngagementStatus(engagementStatus);
        }
    }

    @Override
    public ActivityContext getUiCallback() {
        return this;
    }

    @Override
    public String getAnalyticsContext() {
        return "Ads";
    }

    @Override
    public void launchForResult(Intent intent) {
        // Every launch requested by the presenter uses REQUEST_ENGAGEMENT, so its result reaches
        // onActivityResult above.
        startActivityForResult(intent, REQUEST_ENGAGEMENT);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void showVideoAborted() {
        showErrorDialog(getString(R.string.reward_video_aborted));
    }

    @Override
    public void showNoAdFill() {
        showErrorDialog(getString(R.string.reward_video_no_ad_fill));
    }

    @Override
    public void onPlaybackError(String error) {
        // The error text is not shown. Playback, video and failure errors all show the same
        // message.
        showErrorDialog(getString(R.string.reward_video_playback_error));
    }

    @Override
    public void onVideoError() {
        showErrorDialog(getString(R.string.reward_video_playback_error));
    }

    @Override
    public void onVideoFailure() {
        showErrorDialog(getString(R.string.reward_video_playback_error));
    }

    /**
     * If a dialog with the tag is already shown, the new message is dropped, so only the first
     * error stays visible until that dialog goes away.
     */
    private void showErrorDialog(String errorMessage) {
        ErrorDialogFragment errorDialog = (ErrorDialogFragment) getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG);

        if (errorDialog == null) {
            errorDialog = ErrorDialogFragment.newInstance(errorMessage);
            errorDialog.setRetryListener(new ErrorDialogFragment.RetryListener() {
                @Override
                public void onRetry() {
                    presenter.onDialogRetry();
                }
            });
            errorDialog.show(getSupportFragmentManager(), ErrorDialogFragment.TAG);
        }
    }

}
