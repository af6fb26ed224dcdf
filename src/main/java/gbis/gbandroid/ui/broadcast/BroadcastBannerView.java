/*
 * Compact horizontal banner for a broadcast. The constructor inflates its layout into itself,
 * binds the icon and title, and sets its own colour, gravity, orientation, size and padding.
 * bind() takes the title from the broadcast's share data and picks an icon by broadcast type. It
 * hides the banner when the broadcast or its share data is missing.
 */
package gbis.gbandroid.ui.broadcast;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Broadcast;

import unnamed.DimensionUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class BroadcastBannerView extends LinearLayout {
    @BindView
    public ImageView iconImageView;

    @BindView
    public TextView titleTextView;

    public BroadcastBannerView(Context context) {
        // Both shorter constructors chain into the three-argument one, so every path inflates and
        // styles the view.
        this(context, null);
    }

    public BroadcastBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BroadcastBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children become direct children of this layout;
        // binding must follow inflation because it looks views up in that hierarchy.
        LayoutInflater.from(context).inflate(R.layout.component_broadcast_banner_view, this, true);
        ButterKnife.bind(this);

        setBackgroundColor(getResources().getColor(R.color.oceanside_blue));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // Sets default full-width, wrap-height params; a parent that adds this view with its own
        // params replaces them.
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int padding = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
        // Vertical padding is 5 dp turned into pixels; horizontal padding comes from the activity
        // margin dimension.
        int paddingInsideVertical = DimensionUtils.dpToPx(5, context);

        setPadding(padding, paddingInsideVertical, padding, paddingInsideVertical);
    }

    public void bind(Broadcast broadcast) {
        // A null broadcast or null share data hides the banner; this method never shows it again,
        // even for a later call with valid data.
        if (broadcast != null && broadcast.getShares() != null) {
            titleTextView.setText(broadcast.getShares().getTitle());
            iconImageView.setImageResource(getBannerResource(broadcast.getBroadcastType()));
        } else {
            ViewUtils.hide((View) this);
        }
    }

    /**
     * Type 4 gives the advertisement icon and type 2 the price hike icon; any other value, for
     * example 3, falls through to the general icon.
     */
    private @DrawableRes int getBannerResource(int type) {
        switch (type) {
            case 4:
                return R.drawable.broadcast_advertisement_banner;
            case 2:
                return R.drawable.broadcast_price_hike_banner;
        }
        return R.drawable.broadcast_general_banner;
    }
}
