package unnamed;

import gbis.gbandroid.R;

/** The ads screens' strings under the names their code uses. */
public final class AdsStrings {
    public static final int rewardError = R.string.shell5_reward_video_reward_error;
    public static final int loadFailed = R.string.shell5_reward_video_no_ad_fill;
    public static final int networkError = R.string.shell5_reward_video_network_error;
    public static final int ok = android.R.string.ok;
}
