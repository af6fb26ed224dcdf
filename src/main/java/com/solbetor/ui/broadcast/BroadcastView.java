/*
 * The broadcast screen as BroadcastPresenter sees it: setters for the icon, details, sponsor and
 * shares; showing and hiding the shares; actions that open a URL or deep link or finish; and
 * getters for the analytics source and context.
 */
package com.solbetor.ui.broadcast;

import android.content.Context;

import com.solbetor.mobile.common.entities.Share;

import java.util.ArrayList;

import unnamed.AnalyticsSource;

/** What BroadcastPresenter drives: the broadcast screen. */
interface BroadcastView {
    void setIcon(int id);

    void setDetails(String details);

    void setDetailsColor(int detailsColor);

    void setSponsorTitle(String sponsorTitle);

    void setSponsorTitleColor(int titleColor);

    void setSponsorImage(String imageUrl);

    void setShares(ArrayList<Share> shares);

    void showShares();

    void hideShares();

    void onShareClicked(Share share);

    void openUrl(String url);

    void openDeepLink(String deepLink);

    void finish();

    AnalyticsSource getAnalyticsSource();

    Context getContext();
}
