/*
 * Hosts a member profile screen through a controller. createIntent puts the own-profile flag and
 * member id under two keys that restoreState reads back from saved state. setupController builds
 * the controller, applies a first state carrying a profile request only when the controller is not
 * yet initialized, and then subscribes; onDestroy unsubscribes. Back presses go to the controller
 * before the default handling, and the activity finishes when the profile model becomes the new
 * screen.
 */
package com.solbetor.mobile.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import com.solbetor.mobile.common.ui.BaseActivity;

import unnamed.AppResources;
import unnamed.ControllerFactory;
import unnamed.ControllerHost;
import unnamed.ControllerScreen;
import unnamed.ControllerState;
import unnamed.MemberPresenter;
import unnamed.ProfileController;
import unnamed.ProfileModel;
import unnamed.ProfileRequest;
import unnamed.SearchCategory;
import unnamed.StationDetailsRouter;

public class ProfileActivity extends BaseActivity implements StationDetailsRouter, ProfileController.Listener {
    private ControllerHost controller;
    private ViewGroup contentLayout;
    private MemberPresenter memberView;
    private String memberId;
    private boolean ownProfile;
    private ProfileModel profileModel;

    /**
     * Extras use the same keys that restoreState reads.
     */
    public static Intent createIntent(Context context, boolean ownProfile, String memberId) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("IS_USER_LOOKING_AT_THEIR_PROFILE", ownProfile);
        intent.putExtra("MEMBER_ID", memberId);
        return intent;
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        // On a first launch the bundle is null and the fields keep their defaults, false and null.
        if (savedInstanceState != null) {
            ownProfile = savedInstanceState.getBoolean("IS_USER_LOOKING_AT_THEIR_PROFILE");
            memberId = savedInstanceState.getString("MEMBER_ID");
        }
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        contentLayout = findViewById(AppResources.id.content_layout);
    }

    @Override
    protected final void setupViews() {
        setupController();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops screen callbacks reaching a finishing
        // activity.
        controller.removeListener(this);
        super.onDestroy();
    }

    private void setupController() {
        controller = ControllerFactory.create(this, contentLayout, savedInstanceState);
        // After a restore the controller is already initialized, so no model is built and
        // profileModel stays null, which keeps onScreenChanged from ever finishing.
        if (!controller.isInitialized()) {
            profileModel = new ProfileModel();
            ProfileRequest request = new ProfileRequest(memberId, ownProfile);
            profileModel.setRequest(request);
            ControllerState appState = ControllerState.of(profileModel);
            // withCategory's result is reassigned, so the category only takes effect through the
            // returned state.
            appState = appState.withCategory(SearchCategory.GARAGE.getValue());
            controller.apply(appState);
        }
        controller.addListener(this);
    }

    @Override
    public void onBackPressed() {
        // The controller gets first refusal; only when it returns false does the activity handle
        // back.
        if (!controller.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected final int getLayoutId() {
        return AppResources.layout.activity_profile;
    }

    @Override
    @Nullable
    protected final Toolbar getToolbar() {
        return findViewById(AppResources.id.toolbar);
    }

    @Override
    @Nullable
    protected final AppBarLayout getAppBarLayout() {
        return findViewById(AppResources.id.appbarlayout);
    }

    /**
     * Does nothing until createMemberView has run.
     */
    public final void setMember(WsMember member) {
        if (memberView != null) {
            applyMember(member, memberView);
        }
    }

    public final void createMemberView() {
        memberView = new MemberPresenter(memberRepository, this, this);
        memberView.load("", SearchCategory.GARAGE.getValue());
    }

    private static void applyMember(WsMember member, MemberPresenter view) {
        if (view != null) {
            view.bind(member);
        }
    }

    @Override
    public final void onScreenChanged(@Nullable ControllerScreen previousScreen, @Nullable ControllerScreen newScreen) {
        // Identity comparison: only this activity's own model instance ends the screen.
        if (profileModel != null && newScreen == profileModel) {
            finish();
        }
    }

    @Override
    public final void onScreenStateChanged(@Nullable ControllerScreen screen, boolean busy) {}

    @Override
    public String getAnalyticsContext() {
        return "Profile";
    }

    @Override
    @Nullable
    public String getScreenName() {
        return "Member_Profile";
    }
}
