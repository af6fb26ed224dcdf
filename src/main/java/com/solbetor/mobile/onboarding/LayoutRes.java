package com.solbetor.mobile.onboarding;

import gbis.gbandroid.R;

/** R's layouts under the name the onboarding screens use. */
public final class LayoutRes {
    public static final int activity_onboarding_location_primer = R.layout.activity_onboarding_location_primer;
    public static final int onboarding_savings_primer = R.layout.onboarding_savings_primer;
}
