/*
 * Supplies the toolbar for the logged-in profile screen. The constructor inflates the layout
 * through the ToolbarDelegate and binds its settings and edit click handlers, and onScreenChanged
 * swaps that layout into the toolbar. bindMember stores the member for the edit button and fills
 * the id, city and photo views, loading the photo with Glide. No state is saved or restored.
 * onDestroy unbinds the views and drops the layout, and after that the view methods must not be
 * called.
 */
package gbis.gbandroid.ui.main.toolbar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbetor.mobile.common.ui.CircularImageView;
import com.solbetor.mobile.common.utils.ImageUrlBuilder;
import com.solbetor.mobile.common.utils.ImageUrlBuilder2;

import unnamed.ToolbarDelegate;
import unnamed.ToolbarListener;
import unnamed.ToolbarView;
import com.solbetor.mobile.common.utils.ViewUtils;

public class ProfileLoggedInToolbarView extends ToolbarView implements ToolbarListener {

    private ToolbarDelegate toolbarDelegate;
    private Context context;
    private LinearLayout toolbarLayout;
    /**
     * Last member passed to bindMember; it goes to the member editor and is null until bound.
     */
    private WsMember member;
    private Unbinder unbinder;

    public ProfileLoggedInToolbarView(ToolbarDelegate toolbarDelegate) {
        super();
        this.toolbarDelegate = toolbarDelegate;
        // The layout is inflated once here and reused on every screen change.
        toolbarLayout = (LinearLayout) toolbarDelegate.createToolbarView(R.layout.toolbar_profile_logged_in);
        unbinder = ButterKnife.bind(this, toolbarLayout);
        context = toolbarLayout.getContext();
    }

    @Override
    public boolean matchesScreen(String screen) {
        // Only the exact name "ProfileLoggedIn" matches; null and any other name do not.
        return "ProfileLoggedIn".equals(screen);
    }

    @Override
    public void onScreenChanged(String screenBefore, String screenAfter) {
        // Both screen names are ignored; the same inflated layout is installed each time.
        toolbarDelegate.replaceToolbar(toolbarLayout);
    }

    @Override
    public void onSaveState(Bundle savedState) {

    }

    @Override
    public void onRestoreState(Bundle savedState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // After this, bindMember, showBackButton and loadProfileImage would dereference null, so
        // they must not run after destroy.
        toolbarLayout = null;
        context = null;
    }

    @OnClick(R.id.toolbar_profile_logged_in_settings)
    public void onSettingsClicked() {
        toolbarDelegate.openSettings();
    }

    @OnClick(R.id.toolbar_profile_logged_in_edit)
    public void onEditProfileClicked() {
        toolbarDelegate.openMemberEditor(member);
    }

    @Override
    public void bindMember(WsMember member, boolean showBackButton) {
        this.member = member;
        TextView memberIdText = toolbarLayout.findViewById(R.id.toolbar_profile_logged_in_member_id);
        TextView memberCity = toolbarLayout.findViewById(R.id.toolbar_profile_logged_in_member_city);

        // Views are filled only when the member and both text views exist. A null member still
        // replaces the stored member that the edit button uses.
        if (member != null && memberIdText != null && memberCity != null) {
            WsMemberGeneralInfo generalInfo = member.getGeneralInfo();
            String photoKey = generalInfo.getPhotoKey();
            memberIdText.setText(generalInfo.getMemberId());
            memberCity.setText(generalInfo.getHomeArea());
            loadProfileImage(photoKey);
        }
    }

    /**
     * When showBackButton is false, the edit button becomes a text-less back arrow whose listener
     * replaces the edit click and calls onBackPressedCompat, and settings is hidden. When it is
     * true, nothing changes.
     */
    public void showBackButton(boolean showBackButton) {
        TextView editButton = toolbarLayout.findViewById(R.id.toolbar_profile_logged_in_edit);

        if (!showBackButton) {
            editButton.setText("");
            editButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_back_white, 0, 0, 0);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toolbarDelegate.onBackPressedCompat();
                }
            });

            ImageView settingsButton = toolbarLayout.findViewById(R.id.toolbar_profile_logged_in_settings);
            ViewUtils.hideImage(settingsButton);
        }
    }

    private void loadProfileImage(String photoKey) {
        // The photo is requested at a square size taken from the profile_photo_image_size
        // dimension.
        int photoSize = context.getResources().getDimensionPixelSize(R.dimen.profile_photo_image_size);
        CircularImageView profileImage = toolbarLayout.findViewById(R.id.toolbar_profile_logged_in_profile_image);
        if (profileImage != null) {
            if (!TextUtils.isEmpty(photoKey)) {
                // Disk caching is off for this URL, so the photo is fetched again rather than read
                // from disk. The default icon shows while it loads and on error.
                String imageURL = ImageUrlBuilder2.buildUrl(photoKey, "profile", ImageUrlBuilder.getImageHost());
                // Glide is tied to the application, so the request is not scoped to the hosting
                // activity's lifecycle.
                Glide.with(GBApplication.getInstance())
                        .asBitmap()
                        .load(imageURL)
                        .override(photoSize, photoSize)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.icon_member_default)
                        .error(R.drawable.icon_member_default)
                        .centerCrop()
                        .transition(GenericTransitionOptions.with(R.anim.fade_in))
                        .into(profileImage.getTarget());
            } else {
                // An empty or null key loads the default icon directly, at the same size and with
                // the same fade.
                Glide.with(GBApplication.getInstance())
                        .asBitmap()
                        .load(Integer.valueOf(R.drawable.icon_member_default))
                        .override(photoSize, photoSize)
                        .transition(GenericTransitionOptions.with(R.anim.fade_in))
                        .into(profileImage.getTarget());
            }
        }
    }

}
