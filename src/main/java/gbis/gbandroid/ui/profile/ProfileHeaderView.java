/*
 * Profile header that fills in a member's picture, member id, home site, car picture, join date
 * and membership age from a WsMemberGeneralInfo. bind passes each field to its own setter. The
 * picture and home site are updated only when their values are non-empty, so an empty value leaves
 * what was shown before. The picture is not clickable until setOnProfileClickListener gives it a
 * listener.
 */
package gbis.gbandroid.ui.profile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsMemberGeneralInfo;

import unnamed.AdImageUrls;
import unnamed.CarImageResolver;
import unnamed.DateParser;

public class ProfileHeaderView extends LinearLayout {

    private ImageView profileImage;
    private TextView memberIdText;
    private TextView homeSiteText;
    private TextView joinDateText;
    private TextView solbeTorAgeText;
    private ImageView carImage;

    public ProfileHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_profile_header, this);
        profileImage = (ImageView) findViewById(R.id.component_profile_header_profile_img);
        memberIdText = (TextView) findViewById(R.id.component_profile_header_member_id);
        homeSiteText = (TextView) findViewById(R.id.component_profile_header_home_site);
        carImage = (ImageView) findViewById(R.id.component_profile_header_car_img);
        joinDateText = (TextView) findViewById(R.id.component_profile_header_joined_date);
        solbeTorAgeText = (TextView) findViewById(R.id.component_profile_header_solbetor_age);
        // Starts unclickable, so taps do nothing until setOnProfileClickListener supplies a
        // handler.
        profileImage.setClickable(false);
    }
    
    public void setOnProfileClickListener(View.OnClickListener listener){
        profileImage.setClickable(true);
        profileImage.setOnClickListener(listener);
    }
    
    public final void bind(WsMemberGeneralInfo generalInfo) {
        setProfileImageView(generalInfo.getProfileImage());
        setMemberIdTextView(generalInfo.getMemberId());
        setHomeSiteTextView(generalInfo.getHomeSite());
        setCarImageView(generalInfo.getCar());
        setJoinDateTextView(generalInfo.getJoinDate());
        setSolbeTorAgeTextView(generalInfo.getMemberSince());
    }

    private void setProfileImageView(final String profileImageFileName) {
        if (!TextUtils.isEmpty(profileImageFileName)) {
            // The URL is built from the file name, the variant "profile" and the application's
            // image configuration. The load request also takes the default member icon resource
            // and the profileImage view.
            final String profileImageURL = AdImageUrls.buildProfileUrl(profileImageFileName, "profile", GBApplication.getInstance()
                    .getImageConfig());
            GBApplication.loadImage(getContext(), profileImageURL).a(R.drawable.icon_member_default).a().d()
                    .a(profileImage);
        }
    }

    public void setMemberIdTextView(final String memberId) {
        memberIdText.setText(memberId);
    }

    private void setHomeSiteTextView(final String homeSite) {
        if (!TextUtils.isEmpty(homeSite)) {
            // The home site is shown upper-cased; for example, "austin" becomes "AUSTIN".
            homeSiteText.setText(homeSite.toUpperCase());
        }
    }

    private void setCarImageView(final String carName) {
        // The car name is resolved to a drawable resource id, which is set directly on the car
        // image.
        final int imageId = CarImageResolver.getResourceId(getContext(), carName);
        carImage.setImageResource(imageId);
    }

    private void setJoinDateTextView(final String joinDate) {
        joinDateText.setText(joinDate);
    }

    private void setSolbeTorAgeTextView(final String dateTime) {
        // The member-since value is formatted by DateParser.formatAge, while the join date above
        // is shown exactly as given.
        solbeTorAgeText.setText(DateParser.formatAge(dateTime));
    }
}
