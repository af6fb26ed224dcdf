package unnamed;

import android.content.Context;
import android.content.Intent;

import gbis.gbandroid.R;

/** Shares the app (written from the older founder screen): the same chooser with the app's share text as the main screen's. */
public final class ShareUtils {
    private ShareUtils() {
    }

    public static void share(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.shell_share_app_text));
        context.startActivity(Intent.createChooser(send, null));
    }
}
