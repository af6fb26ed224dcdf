/*
 * Holds the challenges pager's state in an AndroidX ViewModel, so it outlives configuration
 * changes while the owning screen keeps it. It has plain getters and setters, with no validation
 * or synchronization.
 */
package com.solbetor.mobile.home.ui.sections.challenges;

import androidx.lifecycle.ViewModel;

import com.solbetor.mobile.common.entities.ChallengesDetailsInfo;
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;

import java.util.Collections;
import java.util.List;

import unnamed.HomeSection;

/** The challenges pager's state kept with its screen: the request in flight, the challenges fetched, content type and row. */
public class ChallengesPagerContainerViewModel extends ViewModel {
    /**
     * Null until a request id is recorded.
     */
    private String requestId;
    /**
     * Starts as Dynamic.
     */
    private HomeSection.ContentType contentType = HomeSection.ContentType.Dynamic;
    private boolean refreshRequested;
    /**
     * Starts as an immutable empty list, so readers need no null check before the first fetch; the
     * setter does not guard against null.
     */
    private List<WsChallenge> challenges = Collections.emptyList();
    /**
     * Starts as a default details object rather than null.
     */
    private ChallengesDetailsInfo detailsInfo = new ChallengesDetailsInfo();
    private int row;
    private boolean finalCardImpressionLogged;

    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public HomeSection.ContentType getContentType() { return contentType; }
    public void setContentType(HomeSection.ContentType contentType) { this.contentType = contentType; }
    public boolean isRefreshRequested() { return refreshRequested; }
    public void setRefreshRequested(boolean refreshRequested) { this.refreshRequested = refreshRequested; }
    public List<WsChallenge> getChallenges() { return challenges; }
    public void setChallenges(List<WsChallenge> challenges) { this.challenges = challenges; }
    public ChallengesDetailsInfo getDetailsInfo() { return detailsInfo; }
    public void setDetailsInfo(ChallengesDetailsInfo detailsInfo) { this.detailsInfo = detailsInfo; }
    public int getRow() { return row; }
    public void setRow(int row) { this.row = row; }
    public boolean isFinalCardImpressionLogged() { return finalCardImpressionLogged; }
    /**
     * One-way flag: nothing resets it, so once set it stays true for the view model's lifetime.
     */
    public void setFinalCardImpressionLogged() { finalCardImpressionLogged = true; }
}
