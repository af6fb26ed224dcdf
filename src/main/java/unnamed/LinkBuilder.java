package unnamed;

import android.widget.TextView;
import com.solbetor.mobile.common.utils.ClickableSpanController;

/** The wallet's name for the span builder: makes each link's text in a TextView tappable. */
public final class LinkBuilder {
    private LinkBuilder() {
    }

    public static ClickableSpanController on(TextView textView) {
        return ClickableSpanController.forTextView(textView);
    }
}
