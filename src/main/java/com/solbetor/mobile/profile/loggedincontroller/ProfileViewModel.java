/*
 * Holds the state of a logged-in profile screen as plain public fields: member and general info,
 * leaderboard and contest data, access token and ids, plus UI flags. Callers read and write the
 * fields directly.
 */
package com.solbetor.mobile.profile.loggedincontroller;

import android.arch.lifecycle.ViewModel;

import com.solbetor.mobile.common.entities.responses.Contests;
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard;
import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;

public class ProfileViewModel extends ViewModel {
    public WsMember member;
    public WsMemberGeneralInfo memberGeneralInfo;
    public WsLeaderboard leaderboard;
    public Contests contests;
    public String accessToken;
    public String memberId;
    public String avatarUrl;
    public String profileUrl;
    public boolean isRefreshing = false;
    public boolean isVisible = true;
    public boolean isEditing = false;
}
