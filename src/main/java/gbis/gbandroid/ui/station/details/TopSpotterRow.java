/*
 * Displays one entry of a top-spotters ranking as a horizontal row with the rank, name, days
 * spotted and a circular profile picture. The constructor sets up only the row itself: a themed
 * ripple background, padding, layout params and a click handler. bindSpotter stores the spotter
 * and rank, then inflates the normal or the champion layout, binds its views and fills them. A
 * click passes the spotter and the row to the RowClickListener.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.ui.CircularImageView;

import unnamed.App;
import unnamed.CacheStrategy;
import unnamed.DeviceIdProvider;
import unnamed.ImageLoader;
import unnamed.TopSpotterInfo;

public class TopSpotterRow extends LinearLayout {

    @BindView(R.id.component_topspotter_row_rank)
    public TextView rankText;
    @BindView(R.id.component_topspotter_row_spotter)
    public TextView spotterTextView;
    @BindView(R.id.component_topspotter_row_daysspotted)
    public TextView daysSpottedTextView;
    @BindView(R.id.component_topspotter_row_pic)
    public CircularImageView spotterImageView;
    @BindColor(R.color.sunset_red)
    public int sunsetRedColor;
    @BindColor(R.color.white)
    public int whiteColor;
    private TopSpotterInfo spotter;
    private int rank;
    private RowClickListener rowClickListener;

    public TopSpotterRow(Context context) {
        this(context, (AttributeSet) null);
    }

    public TopSpotterRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSpotterRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Get the ripple effect drawable using a themed attribute
        TypedArray array = context.obtainStyledAttributes(new int[]{
                R.attr.selectableItemBackground
        });
        int backgroundResource = array.getResourceId(0, 0);
        array.recycle();

        setBackgroundResource(backgroundResource);

        setClickable(true);
        setFocusable(true);

        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.details_topspotters_padding_horizontal);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.details_topspotters_padding_vertical);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored until both a listener is set and a spotter is bound.
                if (rowClickListener != null && spotter != null) {
                    rowClickListener.onRowClicked(spotter, TopSpotterRow.this);
                }
            }
        });

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void inflateRow() {
        // Removing the old children first makes a second bind replace the content instead of
        // adding to it. ButterKnife.bind then points the fields at the newly inflated views.
        removeAllViews();
        // Both layouts must use the same view ids, because the same fields are bound whichever one
        // is inflated.
        if (spotter == null || !spotter.isChampion()) {
            LayoutInflater.from(getContext()).inflate(R.layout.component_topspotter_row, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.component_topspotter_champ_row, this, true);
        }
        ButterKnife.bind(this);
    }

    public void bindSpotter(TopSpotterInfo spotter, int rank) {
        // A null spotter is ignored and the row keeps what it showed before.
        if (spotter == null) {
            return;
        }

        this.spotter = spotter;
        this.rank = rank;
        // A spotter with a null name is stored, but nothing is inflated or filled, so the views
        // are left as they were.
        if (spotter.getName() != null) {
            inflateRow();
            populateViews();
        }
    }

    private void populateViews() {
        // Only highlighted spotters are recolored; the others keep the colors from the freshly
        // inflated layout.
        if (spotter.isHighlighted()) {
            rankText.setTextColor(sunsetRedColor);
            spotterTextView.setTextColor(sunsetRedColor);
            daysSpottedTextView.setTextColor(sunsetRedColor);
        }
        // The rank is shown exactly as given; TopSpottersCardView passes numbers starting at 1.
        rankText.setText(String.valueOf(rank));
        spotterTextView.setText(spotter.getName());
        daysSpottedTextView.setText(String.valueOf(spotter.getDaysSpotted()));

        final String spotterImageUrl = spotter.getImageUrl();
        final int size = getResources().getDimensionPixelSize(R.dimen.details_topspotters_image_size);

        // A non-empty image URL is extended with "profile" and the device id and loaded as a
        // bitmap with disk caching set to NONE. It is cropped to a square of
        // details_topspotters_image_size, with the default member icon shown while loading and on
        // error. Otherwise that icon is loaded through the same loader, so it also reaches the
        // circular view's target.
        if (!TextUtils.isEmpty(spotterImageUrl)) {
            ImageLoader.with(GBApplication.getInstance())
                    .load(DeviceIdProvider.buildUrl(spotterImageUrl, "profile", App.getInstance().getDeviceId()))
                    .asBitmap()
                    .animate(R.anim.fade_in)
                    .diskCacheStrategy(CacheStrategy.NONE)
                    .override(size, size)
                    .placeholder(R.drawable.icon_member_default)
                    .error(R.drawable.icon_member_default)
                    .centerCrop()
                    .into(spotterImageView.getTarget());

        } else {
            ImageLoader.with(GBApplication.getInstance())
                    .load(Integer.valueOf(R.drawable.icon_member_default))
                    .asBitmap()
                    .override(size, size)
                    .centerCrop()
                    .animate(R.anim.fade_in)
                    .into(spotterImageView.getTarget());
        }
    }

    public void setRankedRowModelOnClickListener(RowClickListener listener) {
        rowClickListener = listener;
    }

    /**
     * Needs a prior bind with a named spotter, because the text views are bound only at that
     * point.
     */
    public void resetTextColor() {
        rankText.setTextColor(whiteColor);
        spotterTextView.setTextColor(whiteColor);
        daysSpottedTextView.setTextColor(whiteColor);
    }

    public void setAllTextsFont(Typeface typeface) {
        rankText.setTypeface(typeface);
        spotterTextView.setTypeface(typeface);
        daysSpottedTextView.setTypeface(typeface);
    }

    public interface RowClickListener {
        void onRowClicked(TopSpotterInfo spotter, TopSpotterRow row);
    }
}
