package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A link of a screen's text shown as a popup: a tap on the anchor opens a window (at the offsets
 * from the anchor) with the title and the page of the URL, and is tracked under the analytics label.
 */
public class TooltipPopup {
    private final Builder builder;
    private PopupWindow window;

    private TooltipPopup(Builder builder) {
        this.builder = builder;
    }

    private void open() {
        if (builder.clickListener != null) builder.clickListener.onClick(builder.analyticsLabel);
        LinearLayout content = new LinearLayout(builder.activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(builder.activity);
        title.setText(builder.title);
        content.addView(title);
        WebView page = new WebView(builder.activity);
        page.loadUrl(builder.url);
        content.addView(page);
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(builder.anchor, builder.xOffset, builder.yOffset);
    }

    public static class Builder {
        private final Activity activity;
        private final TextView anchor;
        private final String url;
        private int xOffset;
        private int yOffset;
        private String title;
        private String analyticsLabel;
        private AnalyticsClickListener clickListener;

        public Builder(Activity activity, TextView anchor, String url) {
            this.activity = activity;
            this.anchor = anchor;
            this.url = url;
        }

        public Builder setXOffset(int xOffset) {
            this.xOffset = xOffset;
            return this;
        }

        public Builder setYOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setAnalyticsLabel(String analyticsLabel) {
            this.analyticsLabel = analyticsLabel;
            return this;
        }

        /** The screen's analytics context; the click listener's source names it already. */
        public Builder setAnalyticsContext(String analyticsContext) {
            return this;
        }

        public Builder setClickListener(AnalyticsClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /** Makes the anchor open the popup when tapped. */
        public TooltipPopup show() {
            final TooltipPopup popup = new TooltipPopup(this);
            anchor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.open();
                }
            });
            return popup;
        }
    }
}
