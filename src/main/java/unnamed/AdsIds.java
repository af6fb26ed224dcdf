/*
 * Holds the ads screens' view ids as static int constants, each simply the generated R.id value it
 * names, so their code reaches the ids through this class.
 */
package unnamed;

import gbis.gbandroid.R;

/** The ads screens' view ids under the names their code uses. */
public final class AdsIds {
    public static final int progressBar = R.id.progressBar;
    public static final int app_bar_layout = R.id.app_bar_layout;
    public static final int toolbar = R.id.toolbar;
    /**
     * These ten keep the resource names unchanged, prefix included.
     */
    public static final int activity_saveables_webview = R.id.activity_saveables_webview;
    public static final int activity_saveables_dropdown_layout = R.id.activity_saveables_dropdown_layout;
    public static final int activity_saveables_save_layout = R.id.activity_saveables_save_layout;
    public static final int activity_saveables_enable_notifications_switch = R.id.activity_saveables_enable_notifications_switch;
    public static final int activity_saveables_progress_bar_layout = R.id.activity_saveables_progress_bar_layout;
    public static final int activity_saveables_scroll_view = R.id.activity_saveables_scroll_view;
    public static final int activity_saveables_save_button = R.id.activity_saveables_save_button;
    public static final int activity_saveables_remove_button = R.id.activity_saveables_remove_button;
    public static final int menu_saveables_action = R.id.menu_saveables_action;
    /**
     * The three floating ad fields take camel-case names over snake-case resources, so a search by
     * resource name won't find these fields.
     */
    public static final int topFloatingAd = R.id.top_floating_ad;
    public static final int middleFloatingAd = R.id.middle_floating_ad;
    public static final int bottomFloatingAd = R.id.bottom_floating_ad;
}
