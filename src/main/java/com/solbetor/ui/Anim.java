package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's screen transitions under the names its code uses. */
public final class Anim {
    public static final int finishEnterAnim = R.anim.finish_enter;
    public static final int finishExitAnim = R.anim.finish_exit;
    public static final int closeEnterAnim = R.anim.close_enter;
    public static final int closeExitAnim = R.anim.close_exit;
}
