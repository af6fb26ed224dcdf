package unnamed;

import gbis.gbandroid.R;

/** The ads screens' layouts under the names their code uses. */
public final class AdsLayouts {
    public static final int rewardVideoActivity = R.layout.activity_reward_video;
    public static final int activity_saveables = R.layout.activity_saveables;
    public static final int floatingAdContainer = R.layout.floating_ad_container;
}
