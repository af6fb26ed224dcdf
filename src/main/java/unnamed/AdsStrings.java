/*
 * Holds the ads screens' string ids as static int constants, each the resource value it names.
 */
package unnamed;

import gbis.gbandroid.R;

/** The ads screens' strings under the names their code uses. */
public final class AdsStrings {
    public static final int rewardError = R.string.reward_video_reward_error;
    /**
     * loadFailed points at the rewarded video's no-fill text, not a general load error.
     */
    public static final int loadFailed = R.string.rewarded_video_no_ad_fill;
    public static final int networkError = R.string.reward_video_network_error;
    /**
     * ok comes from the platform's android.R, not the app's resources.
     */
    public static final int ok = android.R.string.ok;
    public static final int overflow_more = R.string.saveables_more;
    public static final int label_loading = R.string.saveables_loading;
    public static final int remove_dialog_title = R.string.saveables_remove_title;
    public static final int remove_dialog_content = R.string.saveables_remove_content;
    public static final int save_dialog_title = R.string.saveables_save_title;
    public static final int save_dialog_content = R.string.saveables_save_content;
    public static final int dialog_positive = R.string.saveables_yes;
    public static final int dialog_negative = R.string.saveables_no;
}
