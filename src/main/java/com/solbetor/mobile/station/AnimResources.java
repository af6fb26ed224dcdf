package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' animations under the names their code uses. */
public final class AnimResources {
    public static final int close_enter = R.anim.close_enter;
    public static final int close_exit = R.anim.close_exit;
    public static final int quickReportAnimation = R.anim.quick_report_animation;
    // details
    public static final int hold = R.anim.stay;
    public static final int exit = R.anim.exit_to_bottom;
    public static final int enter = R.anim.slide_in_from_right;
    // review details
    public static final int closeEnter = R.anim.close_enter;
    public static final int closeExit = R.anim.close_exit;
    // edit a station
    public static final int finishEnter = R.anim.close_enter;
    public static final int finishExit = R.anim.close_exit;
}
