/*
 * Re-exports the app's generated R.id values as public constants in the onboarding package, so its
 * screens can refer to these view ids through IdRes.
 */
package com.solbetor.mobile.onboarding;

import gbis.gbandroid.R;

/** R's ids under the name the onboarding screens use. */
public final class IdRes {
    public static final int webView = R.id.webView;
    public static final int acceptButton = R.id.acceptButton;
    public static final int disclaimerText = R.id.disclaimerText;
    public static final int closeButton = R.id.closeButton;
    public static final int animationView = R.id.animationView;
    public static final int nextButton = R.id.nextButton;
    public static final int maybeLaterButton = R.id.maybeLaterButton;
}
