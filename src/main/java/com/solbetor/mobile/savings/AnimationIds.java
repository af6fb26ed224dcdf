package com.solbetor.mobile.savings;

/** The savings screens' animations under the names their code uses (the platform's slides). */
public final class AnimationIds {
    public static final int nextIn = android.R.anim.slide_in_left;
    public static final int nextOut = android.R.anim.slide_out_right;
    public static final int previousIn = android.R.anim.slide_in_left;
    public static final int previousOut = android.R.anim.slide_out_right;

    private AnimationIds() {
    }
}
