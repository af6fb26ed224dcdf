package gbis.shared.n8tive.dfpAds;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

/**
 * Helpers for inspecting the view hierarchy of PubMatic/DFP banner views.
 *
 * - getAdSize() returns the size of the rendered creative, using the web view's
 *     content height when it is larger than 15.
 *
 * - isLaidOutToAdSize() lays the banner out to the ad size and checks whether
 *     the web view inside reaches that height.
 */
public final class DfpAdUtils {

    /**
     * Checks only the first child. Returns null for a null parent, no children, or a first child
     * of another type.
     */
    static <T> T findChildOfType(ViewGroup parent, Class<T> type) {
        if (parent == null) {
            return null;
        }

        View child = parent.getChildAt(0);

        if (type.isInstance(child)) {
            return (T) child;
        } else {
            return null;
        }
    }

    /**
     * Walks POBBannerView > AdManagerAdView > FrameLayout > ViewGroup > ViewGroup > WebView. A
     * missing level leaves webView null and falls back to the creative size. Returns null when the
     * creative size is unknown.
     */
    public static AdSize getAdSize(POBBannerView view) {
        AdManagerAdView dfpBannerView = findChildOfType(view, AdManagerAdView.class);
        FrameLayout disFrame = findChildOfType(dfpBannerView, FrameLayout.class);
        ViewGroup disBgContainer = findChildOfType(disFrame, ViewGroup.class);
        ViewGroup webViewContainer = findChildOfType(disBgContainer, ViewGroup.class);
        WebView webView = findChildOfType(webViewContainer, WebView.class);
        POBAdSize pobSize = view.getCreativeSize();

        if (pobSize == null) {
            return null;
        } else if (webView != null && webView.getContentHeight() > 15) {
            // Width always comes from the creative. Height is the content height minus one,
            // floored at 0; e.g. content 251 gives 250.
            return new AdSize(pobSize.getAdWidth(), Math.max(0, webView.getContentHeight() - 1));
        } else {
            return new AdSize(pobSize.getAdWidth(), pobSize.getAdHeight());
        }
    }

    public static boolean isLaidOutToAdSize(ReactContext context, POBBannerView view, int width, int height) {
        if (view == null) {
            // A null view counts as laid out.
            return true;
        }

        AdSize adSize = new AdSize(width, height);
        int adWidth = adSize.getWidthInPixels(context);
        AdSize creativeSize = getAdSize(view);
        if (creativeSize == null) {
            // no creative size yet, treated like a null view
            return true;
        }
        int adHeight = creativeSize.getHeightInPixels(context);
        if (adHeight == 0) {
            // a zero-height creative counts as laid out
            return true;
        }
        // Forces a measure and layout at the ad size so the web view's height can be checked right
        // away.
        view.measure(View.MeasureSpec.makeMeasureSpec(adWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(adHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, adWidth, adHeight);
        AdManagerAdView dfpBannerView = findChildOfType(view, AdManagerAdView.class);
        FrameLayout disFrame = findChildOfType(dfpBannerView, FrameLayout.class);
        ViewGroup disBgContainer = findChildOfType(disFrame, ViewGroup.class);
        ViewGroup webViewContainer = findChildOfType(disBgContainer, ViewGroup.class);
        WebView webView = findChildOfType(webViewContainer, WebView.class);
        // True only when the web view exists and its laid-out height reaches the ad height.
        return (webView != null) && webView.getHeight() >= adHeight;
    }
}
