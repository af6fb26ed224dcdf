/*
 * Renders one leaderboard entry as a row. Every constructor inflates the layout through initViews,
 * which caches the child views and the image size. bindMember then fills the name, rank, price
 * count with a singular or plural label, the row background and the profile picture. bindMember
 * relies on initViews having run, and hideRank only hides the rank text.
 */
package gbis.gbandroid.ui.profile.leaderboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsLeaderboardMember;
import gbis.gbandroid.entities.responses.v3.WsMemberGeneralInfo;

import unnamed.AdImageUrls;
import unnamed.NumberFormatter;

public class LeaderboardRowView extends RelativeLayout {

    private ImageView imageView;
    private TextView nameView;
    private TextView pricesView;
    private TextView pricesTextView;
    private TextView rankView;
    /**
     * Pixel size of the square profile image, resolved once from a dimension resource so each bind
     * uses the same value for layout and image loading.
     */
    private int imageSize;

    public LeaderboardRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public LeaderboardRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LeaderboardRowView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflates the row layout with attach set to true, so its children become children of this
     * RelativeLayout, then looks each one up once so bindMember doesn't.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_leaderboard_member_row, this, true);
        setBackgroundResource(R.drawable.button_simple_white);
        nameView = (TextView) findViewById(R.id.leader_board_member_row_name);
        pricesView = (TextView) findViewById(R.id.leader_board_member_row_prices);
        pricesTextView = (TextView) findViewById(R.id.leader_board_member_row_prices_text);
        rankView = (TextView) findViewById(R.id.leader_board_member_row_rank);
        imageView = (ImageView) this.findViewById(R.id.leader_board_member_row_image);
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.details_topspotters_image_dimensions);
    }

    /**
     * Sets every child view and the background on each call, so the same view can be rebound to
     * another member without keeping the previous member's highlight or picture.
     */
    public final void bindMember(WsLeaderboardMember member, boolean isLoggedInMember) {
        Context context = getContext();

        WsMemberGeneralInfo memberInfo = member.getMemberInfo();
        nameView.setText(memberInfo.getMemberName());
        pricesView.setText(NumberFormatter.format(member.getPrices()));
        rankView.setText(Integer.toString(member.getRank()));
        // Exactly one price picks the singular label; 0, 2 or more take the plural. For example, 1
        // shows the singular string and 1234 shows the plural.
        if (member.getPrices() == 1) {
            pricesTextView.setText(context.getString(R.string.leaderboard_prices_text_singular));
        } else {
            pricesTextView.setText(context.getString(R.string.leaderboard_prices_text_plural));
        }

        // The logged-in member's own row gets the yellow background, and every other row is reset
        // to white.
        if (isLoggedInMember) {
            setGlowRow(true);
        } else {
            setGlowRow(false);
        }

        // Forces the image view to the square size before loading, so the view and the image
        // request use the same dimensions.
        imageView.getLayoutParams().height = imageSize;
        imageView.getLayoutParams().width = imageSize;

        // With a profile image name, the URL is built from that name, the "profile" kind and the
        // app's image resolution, and the default member icon is passed in the chain. With a null
        // or empty name, the default icon resource is loaded instead.
        if (!TextUtils.isEmpty(memberInfo.getProfileImage())) {
            GBApplication.loadImage(context, AdImageUrls.getImageUrl(memberInfo.getProfileImage(), "profile", GBApplication.getInstance().getImageResolution()))
                    .b(imageSize, imageSize).a(R.drawable.icon_member_default)
                    .b(R.drawable.icon_member_default).c().f().a(imageView);
        } else {
            GBApplication.loadImageResource(context, R.drawable.icon_member_default).b(imageSize, imageSize).c().f().a(imageView);
        }
    }

    private void setGlowRow(boolean useYellowGlow) {
        if (useYellowGlow) {
            setBackgroundResource(R.drawable.button_simple_yellow);
        } else {
            setBackgroundResource(R.drawable.button_simple_white);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the rank takes no space. Nothing in this class makes it
     * visible again.
     */
    public final void hideRank() {
        rankView.setVisibility(GONE);
    }
}
