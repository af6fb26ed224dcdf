/*
 * Hosts a headless video-ads fragment and drives a one-shot video flow from the remaining-view
 * count that fragment holds. On resume, a known count (zero or more) starts the flow once, while
 * an unknown count (negative) asks the fragment to fetch it. The fetched count comes back as a
 * ViewsRemainingCountEvent through the app event bus, which this activity joins in initialize and
 * leaves in cleanUp. The launched flag keeps startVideoFlow from running twice and survives
 * recreation through the saved-state bundle. A zero count shows a thank-you dialog whose close
 * finishes the activity, a positive count asks the fragment to show a video, and a closed video
 * dialog also finishes it.
 */
package gbis.gbandroid.ads.videoads;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;

import unnamed.AppEventBus;
import unnamed.ThankYouDialogFragment;
import unnamed.UnhandledEvent;
import unnamed.VideoAdsFragment;
import unnamed.VideoAdsManager;

public class WatchVideoActivity extends GbActivity {

    private static final String TAG = WatchVideoActivity.class.getName();
    private static final String KEY_VIEWS = "KEY_VIEWS";
    private static final String KEY_LAUNCHED = "KEY_LAUNCHED";
    private static final String VIDEO_VIEWS = "VIDEO_VIEWS";
    /**
     * -1 means the count is not known yet; it is saved and restored with the instance state, but
     * onPostResume decides from the fragment's count instead.
     */
    private int viewsRemaining = -1;
    /**
     * Set once startVideoFlow runs; each caller of startVideoFlow checks it, so the flow starts at
     * most once, including after the activity is recreated.
     */
    private boolean launched;
    private VideoAdsFragment videoFragment;

    /**
     * Puts a known count in the extras so the first resume can start the flow without a fetch;
     * passing -1 behaves the same as createIntent.
     */
    public static Intent createIntentWithViews(final Context context,
            int viewsRemaining) {
        final Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(VIDEO_VIEWS, viewsRemaining);
        return intent;
    }

    /**
     * Passes -1, so the first resume sees a negative count and asks the fragment to fetch it.
     */
    public static Intent createIntent(final Context context) {
        final Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(VIDEO_VIEWS, -1);
        return intent;
    }

    @Override
    public final String getAnalyticsScreenName() {
        return getString(R.string.analytics_screen_name_watch_video);
    }

    @Override
    protected final int getLayoutResourceId() {
        return R.layout.activity_watch_video;
    }

    @Override
    protected final void initialize(Bundle extras, final Bundle savedInstanceState) {

        super.initialize(extras, savedInstanceState);
        // Lets the onEvent and onEventMainThread handlers below receive count, dialog and ad
        // events; cleanUp unregisters it.
        AppEventBus.getDefault().register(this);

        // Video Fragment
        initFragment();

        // Restore saved state
        if (savedInstanceState != null) {
            // After recreation the saved flag and count are restored and the extras are not
            // applied again; initFragment has already looked the fragment up by tag rather than
            // creating a new one.
            launched = savedInstanceState.getBoolean(KEY_LAUNCHED);
            viewsRemaining = savedInstanceState.getInt(KEY_VIEWS);
        } else if (extras != null) {
            // Bundle.getInt returns 0 when the key is absent, which startVideoFlow treats as no
            // videos left and answers with the thank-you dialog.
            int views = extras.getInt(VIDEO_VIEWS);
            videoFragment.setViewsRemaining(views);
        }
    }

    /**
     * init the video Fragment
     */
    private void initFragment() {

        // Looks up the fragment by its class's canonical name first, so one the FragmentManager
        // kept across recreation is reused instead of added twice; the same tag is used for the
        // add, which has no container view.
        videoFragment = (VideoAdsFragment) getFragmentManager()
                .findFragmentByTag(VideoAdsFragment.class.getCanonicalName());
        if (videoFragment == null) {
            videoFragment = VideoAdsFragment.newInstance();

            final FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            transaction.add(videoFragment, VideoAdsFragment.class.getCanonicalName())
                    .commit();
        }

    }

    @Override
    protected final void cleanUp() {
        super.cleanUp();
        AppEventBus.getDefault().unregister(this);

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Guards against a null fragment reference before its count is read below.
        if (videoFragment == null) {
            initFragment();
        }

        // Example: count 2 while not launched starts the flow at once; count -1 triggers a fetch
        // and the ViewsRemainingCountEvent handler takes over when the result arrives.
        final int viewsRemaining = videoFragment.getViewsRemaining();

        if (viewsRemaining >= 0) {
            if (!launched) {
                startVideoFlow();
            }
        } else {
            if (viewsRemaining < 0) {
                // fetch video views
                videoFragment.fetchViewsRemaining();
            }
        }

        // When the flow has already run, whether in this call or before a recreation, the main
        // layout is hidden and a thank-you dialog already registered under its tag gets a close
        // listener that finishes this activity instance.
        if (launched) {
            findViewById(R.id.watch_video_layout).setVisibility(View.GONE);
            final ThankYouDialogFragment thankYouDialog = (ThankYouDialogFragment) getFragmentManager()
                    .findFragmentByTag(ThankYouDialogFragment.TAG);
            if (thankYouDialog != null) {
                thankYouDialog.setOnCloseListener(new ThankYouDialogFragment.OnCloseListener() {
                    @Override
                    public void onClose() {
                        // finish Activity
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected final void saveInstanceState(final Bundle outState) {
        super.saveInstanceState(outState);
        outState.putInt(KEY_VIEWS, viewsRemaining);
        outState.putBoolean(KEY_LAUNCHED, launched);
    }

    /**
     * start the video flow !
     */
    private void startVideoFlow() {

        // Set before the count check, so even when the count is negative and nothing is shown,
        // later events no longer start the flow.
        launched = true;
        final int viewsRemaining = videoFragment.getViewsRemaining();

        if (viewsRemaining >= 0) {
            // no more Videos to watch !
            if (viewsRemaining == 0) {

                // launch thank you dialog
                ThankYouDialogFragment dialogFragment = (ThankYouDialogFragment) getFragmentManager()
                        .findFragmentByTag(ThankYouDialogFragment.TAG);
                // Reuses a dialog already added under the tag, so a repeated call does not add a
                // second one.
                if (dialogFragment == null) {
                    dialogFragment = ThankYouDialogFragment.newInstance();

                    final FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    transaction.add(dialogFragment, ThankYouDialogFragment.TAG).commit();
                }

            // The listener is set whether the dialog was just created or found, so closing it
            // finishes this activity in both cases.
            dialogFragment.setOnCloseListener(new ThankYouDialogFragment.OnCloseListener() {
                @Override
                public void onClose() {
                    // finish Activity
                    finish();
                }
            });
                
                
            } else if (viewsRemaining > 0) {
                // fetch a Video
                videoFragment.showVideo();
            }
        }
    }

    /*
     * Evento para atualizacao de views remaining
     */
    @SuppressWarnings("unused")
    public void onEvent(final VideoAdsFragment.Events.ViewsRemainingCountEvent event) {

        new StringBuilder("onEvent: ViewsRemainingCountEvent").append(this);

        // update the views remaining for the config
        viewsRemaining = event.getCount();

        // Example: count 3 only starts prefetching the next video with arguments 0 and false, and
        // the flow waits for AdIsAvailableEvent; only a count of 0 starts the flow here, which
        // leads to the thank-you dialog.
        if (viewsRemaining > 0) {
            // start downloading next
            videoFragment.prefetchVideo(0, false);
        }

        if (viewsRemaining == 0) {
            if (!launched) {
                startVideoFlow();
            }
        }
    }

    // Video Dialog Closed
    /*
     * Evento para fechamento do dialog de video
     */
    @SuppressWarnings("unused")
    public void onEvent(final VideoAdsFragment.Events.DialogClosedEvent event) {
        // Closing the video dialog ends the activity regardless of the remaining count or the
        // launched flag.
        new StringBuilder("onEvent: DialogClosedEvent").append(this);

        // close activity
        finish();
    }

    /*
     * Evento de video pronto
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final VideoAdsManager.Events.AdIsAvailableEvent event) {

        new StringBuilder("onEventMainThread: AdIsAvailableEvent").append(this);

        // Requires a positive count from the fragment, so an ad arriving while the count is still
        // unknown (negative) or exhausted (zero) starts nothing here.
        if (!launched && videoFragment.getViewsRemaining() > 0) {
            startVideoFlow();
        }
    }

    /*
     * No Ads to show
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final VideoAdsManager.Events.AdRequestTimeoutEvent event) {

        new StringBuilder("onEventMainThread: AdRequestTimeoutEvent").append(this);

        // On timeout the flow starts whatever the count: zero shows the thank-you dialog, a
        // positive count still asks the fragment for a video, and a negative one only sets the
        // launched flag.
        if (!launched) {
            startVideoFlow();
        }
    }

    /**
     * Catch-all for events with no specific subscriber; it takes no action.
     */
    @SuppressWarnings("unused")
    public void onEvent(final UnhandledEvent event) {
        // ignore other events !
        new StringBuilder("onEvent: NO SUBSCRIBER FOR EVENT ")
                .append(event.originalEvent);
    }

}
