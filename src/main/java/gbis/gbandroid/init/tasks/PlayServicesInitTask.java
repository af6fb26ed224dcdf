/*
 * Init task that finishes only once Google Play Services are reported available. start posts a
 * checker onto a handler tied to the creating thread's looper. The checker completes the task on
 * success and otherwise reposts itself every RETRY_DELAY milliseconds, and onCleanUp removes any
 * pending checker, which stops the polling.
 */
package gbis.gbandroid.init.tasks;

import android.os.Handler;
import android.os.Looper;

import com.solbetor.mobile.common.entities.init.InitTask;
import com.solbetor.mobile.init.ui.PlayServicesAvailability;

import unnamed.AnalyticsDelegate;

public class PlayServicesInitTask extends InitTask
{
    /**
     * Milliseconds between availability checks, so at most about ten checks a second.
     */
    public static final int RETRY_DELAY = 100;

    private PlayServicesAvailability playServicesAvailability;
    /**
     * Looper.myLooper() belongs to the thread constructing the task. On a thread with no looper it
     * is null, and creating the Handler then throws.
     */
    private Handler handler = new Handler(Looper.myLooper());

    // Polls until Play Services are available, then completes the task
    private Runnable checker = new Runnable()
    {
        @Override
        public void run()
        {
            if (playServicesAvailability.isGooglePlayServicesAvailable())
            {
                complete();
            }
            else
            {
                // Without this repost the check would run only once. There is no retry limit, so
                // polling lasts until availability or cleanup.
                handler.postDelayed(checker, RETRY_DELAY);
            }
        }
    };

    public PlayServicesInitTask(PlayServicesAvailability playServicesAvailability, AnalyticsDelegate analyticsDelegate)
    {
        super(true, analyticsDelegate);
        this.playServicesAvailability = playServicesAvailability;
    }

    @Override
    protected void start()
    {
        handler.post(checker);
    }

    @Override
    protected void onCleanUp()
    {
        handler.removeCallbacks(checker);
    }

    @Override
    protected String getTaskName()
    {
        return "PlayServicesInitTask";
    }
}
