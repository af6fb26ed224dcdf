/*
 * Each field copies one R.id value under a shorter name, so two fields can name the same view.
 */
package com.solbetor.mobile.common;

import gbis.gbandroid.R;

/** The shared screen views' ids under the names the base screens use. */
public final class ViewIds {
    public static final int appBarLayout = R.id.app_bar_layout;
    public static final int toolbar = R.id.toolbar;
    /**
     * The list error container's image, message, summary and action button.
     */
    public static final int errorImage = R.id.listerrorcontainer_error_image;
    public static final int messageText = R.id.listerrorcontainer_message_text;
    public static final int summaryText = R.id.listerrorcontainer_summary_text;
    public static final int buttonText = R.id.listerrorcontainer_action_button;
    /**
     * Same id as appBarLayout; both names refer to the one app bar view.
     */
    public static final int appBar = R.id.app_bar_layout;
    public static final int webView = R.id.webView;
    public static final int first_social_button = R.id.first_social_button;
    public static final int second_social_button = R.id.second_social_button;
    public static final int rank_text = R.id.rank_text;
    public static final int avatar_image = R.id.avatar_image;
    public static final int name_text = R.id.name_text;
    public static final int score_text = R.id.score_text;
    /**
     * The reward card's image, points, title and description.
     */
    public static final int rewardImage = R.id.rewardImage;
    public static final int rewardPoints = R.id.rewardPoints;
    public static final int rewardTitle = R.id.rewardTitle;
    public static final int rewardDescription = R.id.rewardDescription;
}
