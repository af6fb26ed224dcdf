package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet screens' dimen resources under the names their code uses: R's fields of the same name. */
public final class WalletDimens {
    public static final int animationSize = R.dimen.animationSize;
    public static final int selectedDotSize = R.dimen.selectedDotSize;
    public static final int size_400 = R.dimen.size_400;
    public static final int unselectedDotSize = R.dimen.unselectedDotSize;
    public static final int successAnimationSize = R.dimen.wallet_success_animation_size;
}
