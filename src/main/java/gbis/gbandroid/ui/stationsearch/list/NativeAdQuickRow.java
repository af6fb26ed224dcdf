/*
 * Renders up to two buttons for a native ad: one opens its link and one opens the phone dialer,
 * and each is hidden when the ad has no text for it. setNativAd stores the ad and rebinds both
 * buttons. A shared click listener then reads the stored ad to build an ACTION_DIAL or ACTION_VIEW
 * intent. setEnabled is overridden so that enabling or disabling the row also shows or hides it.
 */
package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Locale;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsNativeAd;

import unnamed.ViewClickListener;

/**
 * Row that displays quick access to phone call and website links
 * that appears on a list.
 * 
 */
public class NativeAdQuickRow extends LinearLayout {

    private Button linkButton;
    private Button phoneButton;

    private WsNativeAd nativeAd;

    public NativeAdQuickRow(Context context) {
        this(context, null);
    }

    public NativeAdQuickRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdQuickRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.component_station_list_native_ad_quickrow, this, true);

        linkButton = (Button) findViewById(R.id.native_ad_details_link_button);
        phoneButton = (Button) findViewById(R.id.native_ad_details_phone_button);
        linkButton.setOnClickListener(clickListener);
        phoneButton.setOnClickListener(clickListener);
    }

    /**
     * The ad must be non-null, because both bind methods read it without a check.
     */
    public void setNativAd(final WsNativeAd nativeAd) {
        this.nativeAd = nativeAd;

        bindLinkButton();
        bindPhoneButton();
    }

    /**
     * Creates a link for the link button access.
     */
    private void bindLinkButton() {
        if (TextUtils.isEmpty(nativeAd.getLinkText())) {
            linkButton.setVisibility(GONE);
        } else {
            linkButton.setVisibility(VISIBLE);
            linkButton.setText(nativeAd.getLinkText());
            final Drawable icon;
            if (nativeAd.isLinkWebsite()) {
                icon = getResources().getDrawable(R.drawable.icon_globe);
            } else {
                icon = getResources().getDrawable(R.drawable.icon_device);
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its intrinsic size first.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            linkButton.setCompoundDrawables(icon, null, null, null);
        }
    }

    /**
     * Creates a number to dial from the phone button access.
     */
    private void bindPhoneButton() {
        // The phone button follows the establishment's phone number and is hidden when that number
        // is empty. The same number is later used for the dial intent.
        if (TextUtils.isEmpty(nativeAd.getEstablishmentInfo().getPhone())) {
            phoneButton.setVisibility(GONE);
        } else {
            phoneButton.setVisibility(VISIBLE);
            phoneButton.setText(nativeAd.getEstablishmentInfo().getPhone());
        }
    }

    private ViewClickListener clickListener = new ViewClickListener() {

        @Override
        public void onViewClick(View v) {
            // Clicks before any ad is set do nothing.
            if (nativeAd != null) {
                if (v == phoneButton) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nativeAd.getEstablishmentInfo().getPhone()));
                    getContext().startActivity(intent);
                } else if (v == linkButton) {
                    if (!TextUtils.isEmpty(nativeAd.getLinkUrl())) {
                        String url = nativeAd.getLinkUrl();
                        final String lowerUrl = url.toLowerCase(Locale.US);
                        if (nativeAd.isLinkWebsite() && !lowerUrl.startsWith("http://") && !lowerUrl.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(intent);
                    }
                }
            }
        }
    };

    @Override
    public void setEnabled(final boolean enabled) {
        // Enabled state doubles as visibility: disabling removes the row from layout with GONE
        // rather than only greying it out.
        super.setEnabled(enabled);
        if (enabled) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

}
