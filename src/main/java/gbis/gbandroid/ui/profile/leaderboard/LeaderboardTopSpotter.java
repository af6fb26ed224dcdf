/*
 * Shows one top-ranked member as a card with a name, a formatted price count, a rank badge and a
 * profile picture. All constructors inflate the same layout and cache its child views. bindMember
 * pushes a member's data through the individual setters, which callers can also use on their own.
 * The badge is set last, and its margins are derived from the badge drawable's own width.
 */
package gbis.gbandroid.ui.profile.leaderboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsLeaderboardMember;

import unnamed.AdImageUrls;
import unnamed.NumberFormatter;

public class LeaderboardTopSpotter extends RelativeLayout {

    private TextView nameView;
    private TextView pricesView;
    private ImageView badgeView;
    private ImageView profileImageView;

    public LeaderboardTopSpotter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public LeaderboardTopSpotter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LeaderboardTopSpotter(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater.from(context).inflate(R.layout.component_leaderboard_top_spotter, this, true);
        setBackgroundResource(R.drawable.button_simple_white);
        setBackgroundResource(R.drawable.button_simple_white);

        nameView = (TextView) findViewById(R.id.leaderboard_top_spotter_name);
        pricesView = (TextView) findViewById(R.id.leaderboard_top_spotter_prices);
        badgeView = (ImageView) findViewById(R.id.leaderboard_top_spotter_badge);
        profileImageView = (ImageView) findViewById(R.id.leaderboard_top_spotter_img);
    }

    public void setMemberName(String memberName) {
        nameView.setText(memberName);
    }

    public void setPrices(int prices) {
        // The count is first formatted by NumberFormatter, and that text is then substituted into
        // the leaderboard_prices format string.
        String pricesText = String.format(getResources().getString(R.string.leaderboard_prices), NumberFormatter.format(prices));
        pricesView.setText(pricesText);
    }

    /**
     * Ranks 1, 2 and 3 select the first, second and third badge drawables. The badge is then
     * offset with negative right and bottom margins.
     */
    public void setBadge(int rank) {

        Resources res = getResources();
        Drawable badge = null;

        switch (rank) {
            case 1:
                badge = res.getDrawable(R.drawable.icon_leaderboard_badge_first);
                break;
            case 2:
                badge = res.getDrawable(R.drawable.icon_leaderboard_badge_second);
                break;
            case 3:
                badge = res.getDrawable(R.drawable.icon_leaderboard_badge_third);
                break;
            default:
                break;
        }

        badgeView.setImageDrawable(badge);
        // Converts 5 dp to pixels using the display density, giving 10 px at density 2.0. This
        // becomes the negative bottom margin. The right margin is minus half the badge's intrinsic
        // width, for example -24 for a 48 px wide badge.
        int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, res.getDisplayMetrics());
        ((RelativeLayout.LayoutParams) badgeView.getLayoutParams()).setMargins(0, 0, -badge.getIntrinsicWidth() / 2, -topMargin);
    }

    /**
     * Requests the picture at the image view's layout width and height, so those values come from
     * the inflated layout. A null or empty name falls back to the default member icon resource.
     */
    public void setProfileImage(String profileImageUrl) {
        if (!TextUtils.isEmpty(profileImageUrl)) {
            GBApplication.loadImage(getContext(), AdImageUrls.getImageUrl(profileImageUrl, "profile", GBApplication.getInstance().getImageResolution())).a(R.drawable.icon_member_default).b(R.drawable.icon_member_default).b(profileImageView.getLayoutParams().width, profileImageView.getLayoutParams().height).c().f().a(profileImageView);
        } else {
            GBApplication.loadImageResource(getContext(), R.drawable.icon_member_default).b(profileImageView.getLayoutParams().width, profileImageView.getLayoutParams().height).c().f().a(profileImageView);
        }
    }

    /**
     * The name is read from member.getName(), while the picture comes from the member info object.
     * The rank comes from the caller rather than from the member.
     */
    public final void bindMember(WsLeaderboardMember member, int rank) {

        setMemberName(member.getName());
        setPrices(member.getPrices());
        setProfileImage(member.getMemberInfo().getProfileImage());
        setBadge(rank);
    }
}
