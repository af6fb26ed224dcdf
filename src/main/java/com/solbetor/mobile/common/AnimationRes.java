package com.solbetor.mobile.common;

import gbis.gbandroid.R;

/** The messages' screen transitions under the names their code uses: the full-screen message rises from the bottom, the dialog fades in. */
public final class AnimationRes {
    public static final int fullScreenEnter = R.anim.enter_from_bottom;
    public static final int fullScreenExit = R.anim.stay;
    public static final int dialogEnter = R.anim.fade_in_short;
    public static final int dialogExit = R.anim.stay;
}
