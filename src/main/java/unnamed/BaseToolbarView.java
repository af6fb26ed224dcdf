package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * a toolbar of the older main screen's tabs (written from WinLoggedInToolbarView): its updates are posted to the
 * main thread through {@code handler}, and whatever is still pending goes when the toolbar is destroyed.
 */
public abstract class BaseToolbarView {
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
