/*
 * Hosts a member profile in an activity whose content area is driven by a Conductor router.
 * createIntent packs an own-profile flag and a member id into the launch intent, and
 * onIntentExtras reads them back into fields. onReady then uses those fields to configure the root
 * ProfileLoggedInController, so onIntentExtras must have filled them before onReady runs. The
 * controller calls back through updateMember, setupToolbar2 and the toolbar-listener methods. Back
 * presses go to the router first, and settings and member editing open as activities for a result
 * with a slide-up transition.
 */
package gbis.gbandroid.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.main.toolbar.ProfileLoggedInToolbarView;
import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.solbetor.mobile.profile.edit.EditMemberActivity;
import com.solbetor.mobile.profile.settings.SettingsActivity;

import unnamed.ActivityContext;
import unnamed.App;
import unnamed.ProfileToolbarListener;
import unnamed.EditMemberMenuEvent;
import unnamed.SettingsButtonEvent;

public class ProfileActivity extends GbActivity implements ProfileToolbarListener {
    @BindView(R.id.contentLayout)
    public ViewGroup contentLayout;
    /**
     * Created by setupToolbar2 and null until then, so updateMember does nothing before
     * ProfileLoggedInController has attached.
     */
    private ProfileLoggedInToolbarView toolbarView;
    private String memberId;
    private boolean isOwnProfile;
    /**
     * Attached in addProfileFragment; onBackPressed dereferences it, so a back press before
     * onReady would fail.
     */
    private Router fragmentNavigator;

    @Override
    protected void onReady() {
        addProfileFragment();
    }

    /**
     * The toolbar is bound with the isOwnProfile flag taken from the launch intent.
     */
    public void updateMember(WsMember member, boolean isOwnUser) {
        if (toolbarView != null) {
            bindToolbarMember(member, toolbarView);
        }
    }

    /**
     * Each call builds a fresh toolbar view with an empty title and no back button.
     * ProfileLoggedInController calls it on every attach, so earlier bound member data is dropped.
     */
    public void setupToolbar2() {
        toolbarView = new ProfileLoggedInToolbarView(this);
        toolbarView.configure("", "ProfileLoggedIn");
        toolbarView.showBackButton(false);
    }

    private void bindToolbarMember(WsMember member, ProfileLoggedInToolbarView toolbarView) {
        if (toolbarView != null) {
            toolbarView.bindMember(member, isOwnProfile);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
    }

    /**
     * Both extras are read back under the same keys in onIntentExtras.
     */
    public static Intent createIntent(Context context, boolean isUserLookingAtTheirProfile, String memberId) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("IS_USER_LOOKING_AT_THEIR_PROFILE", isUserLookingAtTheirProfile);
        intent.putExtra("MEMBER_ID", memberId);
        return intent;
    }

    @Override
    public void openSettings() {
        App.getInstance().getAnalytics().track(new SettingsButtonEvent(getAnalyticsScreen(), "Settings_Button"));
        startActivityForResult(SettingsActivity.createIntent(this), 0);
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    @Override
    protected void onIntentExtras(Bundle intentExtras) {
        // With no extras, isOwnProfile stays false and memberId stays null, and the root
        // controller is built with those values.
        if (intentExtras != null) {
            isOwnProfile = intentExtras.getBoolean("IS_USER_LOOKING_AT_THEIR_PROFILE");
            memberId = intentExtras.getString("MEMBER_ID");
        }
    }

    private void addProfileFragment() {
        // Passing the saved state lets a recreated activity reattach its saved controller stack.
        // The hasRootController check then skips building a new root, which would otherwise
        // replace the restored one.
        fragmentNavigator = Conductor.attachRouter(this, contentLayout, savedState);
        if (!fragmentNavigator.hasRootController()) {
            ProfileLoggedInController controller = new ProfileLoggedInController();
            // The tag matches the name given to the toolbar in setupToolbar2.
            controller.setShowChallenges(isOwnProfile);
            controller.setMemberId(memberId);
            RouterTransaction request = RouterTransaction.with(controller)
                    .tag("ProfileLoggedIn");
            fragmentNavigator.setRoot(request);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling runs only when the router reports it had nothing to
        // handle.
        if (!fragmentNavigator.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    public String getAnalyticsContext() {
        return "Profile";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Member_Profile";
    }

    @Override
    public void openMemberEditor(WsMember member) {
        App.getInstance().getAnalytics().track(new EditMemberMenuEvent(this, "Menu"));
        // The transition override has to come right after the launch so that it applies to this
        // launch.
        startActivityForResult(EditMemberActivity.Companion.intentFor(this, member), 6000);
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    @Override
    public View createToolbarView(@LayoutRes int resId) {
        // Uses appBarLayout only for layout params and does not attach the view; replaceToolbar
        // attaches it.
        return getLayoutInflater().inflate(resId, appBarLayout, false);
    }

    @Override
    public void replaceToolbar(View toolbarLayout) {
        // The app bar is cleared so only the new view remains. A view that is not a Toolbar unsets
        // the support action bar, so the previous Toolbar stops acting as one. With no app bar,
        // nothing changes.
        if (appBarLayout != null) {
            appBarLayout.removeAllViews();
            appBarLayout.addView(toolbarLayout);
            if (toolbarLayout instanceof Toolbar) {
                setSupportActionBar((Toolbar) toolbarLayout);
            } else {
                setSupportActionBar(null);
            }
        }
    }

    @Override
    public ActivityContext getAnalyticsScreen() {
        return this;
    }

    @Override
    public Context initAppBar() {
        return this;
    }

    /**
     * Routes through onBackPressed so the router gets the back press first.
     */
    @Override
    public void onBackPressedCompat() {
        this.onBackPressed();
    }
}
