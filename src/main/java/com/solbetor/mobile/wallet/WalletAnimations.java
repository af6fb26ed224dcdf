package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The pay flow's page slides under the names its code uses: forward slides in from the right, back from the left. */
public final class WalletAnimations {
    public static final int forwardEnter = R.anim.slide_in_from_right;
    public static final int forwardExit = R.anim.wallet_slide_out_to_left;
    public static final int backEnter = R.anim.wallet_slide_in_from_left;
    public static final int backExit = R.anim.slide_out_to_right;
}
