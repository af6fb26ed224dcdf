package com.solbetor.mobile.savings;

/** The savings screens' animators under the names their code uses. */
public final class AnimatorRes {
    public static final int statusTextPulse = R.animator.status_text_pulse;

    private AnimatorRes() {
    }
}
