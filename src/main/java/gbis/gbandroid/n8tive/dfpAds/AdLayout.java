package gbis.gbandroid.n8tive.dfpAds;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.x.b;
import com.pubmatic.sdk.common.a;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

/**
 * Routines that re-read the lay out of an ad after it is loaded.
 *
 * It appears that the main ad view is the outer, clear color ad layer. Second
 * level also has a background of 0, so may be either the actual image or a view
 * container. The third layer has the measured size of the ad. This is a hint
 * about the actual size of the ad (what we actually get is a gross size
 * estimate, but this gets more or less to the actual ad size.)
 */

public final class AdLayout {

  /**
   * Utility routine to return the first child of a parent view if the child
   * matches the requested type.
   */

  @SuppressWarnings("unchecked")
  static <T> T childViewOfType(ViewGroup group, Class<T> type) {
    // A null parent gives null, so chained lookups fall through without a check at each level.
    if (group == null)
      return null;
    // Only the first child is examined; a matching view at a later index is not found.
    View child = group.getChildAt(0);
    if (type.isInstance(child))
      return (T) child;
    return null;
  }

  /**
   * Retrieve the actual ad size by parsing the view hierarchy of the ad.
   * Returns null when the ad has no creative size.
   */

  public static f_2 getActualAdSize(POBBannerView adView) {
    b adPublisherView = childViewOfType(adView, b.class);
    FrameLayout adMobFrame = childViewOfType(adPublisherView, FrameLayout.class);
    ViewGroup adFrame = childViewOfType(adMobFrame, ViewGroup.class);
    ViewGroup adContent = childViewOfType(adFrame, ViewGroup.class);
    WebView webView = childViewOfType(adContent, WebView.class);
    a creativeSize = adView.getCreativeSize();
    if (creativeSize == null)
      return null;
    // Content heights of 15 or less count as not yet measured and fall back to the creative size.
    // A content height of 250 gives 249; 16 gives 15.
    if (webView != null && webView.getContentHeight() > 15) {

      // The -1 accounts for a bug in height computation.

      int height = Math.max(0, webView.getContentHeight() - 1);
      // Width comes from the creative size in both branches; only the height is taken from the
      // page.
      return new f_2(creativeSize.b(), height);
    }

    // If something fails, fall back to what the ad designer said the
    // ad should look like. This will probably be too tall.
    // (The ad banner design must allow for this.)

    return new f_2(creativeSize.b(), creativeSize.a());
  }

  /**
   * Perform adjusted layout on the ad so that the frame is shaped like the ad we
   * got.
   */

  public static boolean layoutBanner(ReactContext bannerView, POBBannerView adView, int widthDP, int heightDP) {
    // True is returned whenever no measurement is possible. The caller sees false only after a
    // layout whose web view ends up shorter than the target height.
    if (adView == null)
      return true;

    // Size of the published container, in density-independent points

    f_2 publishedAdSize = new f_2(widthDP, heightDP);

    // Desired size in pixels. This appears to come from the JS layout
    // and is what we want to set the host view to.

    int width = publishedAdSize.e(bannerView);
    f_2 actualAdSize = getActualAdSize(adView);

    // No creative size is known yet, so nothing can be measured.

    if (actualAdSize == null)
      return true;
    // Zero here means the ad has no usable height yet.
    int height = actualAdSize.c(bannerView);

    // The actual ad size is 0, just return as no measure will occur.

    if (height == 0)
      return true;

    // Re-do the layout.
    adView.measure(width, height);
    adView.layout(0, 0, width, height);

    // If the Web height is less than the desired height, don't show
    // the ad.

    b adPublisherView = childViewOfType(adView, b.class);
    FrameLayout adMobFrame = childViewOfType(adPublisherView, FrameLayout.class);
    ViewGroup adFrame = childViewOfType(adMobFrame, ViewGroup.class);
    ViewGroup adContent = childViewOfType(adFrame, ViewGroup.class);
    WebView webView = childViewOfType(adContent, WebView.class);
    return webView != null && webView.getHeight() >= height;
  }
}
