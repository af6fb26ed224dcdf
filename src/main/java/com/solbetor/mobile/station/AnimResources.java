package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' animations under the names their code uses. */
public final class AnimResources {
    public static final int close_enter = R.anim.close_enter;
    public static final int close_exit = R.anim.close_exit;
    public static final int quickReportAnimation = R.anim.quick_report_animation;
}
