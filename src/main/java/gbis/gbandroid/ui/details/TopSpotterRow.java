/*
 * Shows one top-spotter entry: the member picture, name, number of days spotted and, for
 * champions, the champion day count. The constructor only styles the row and installs the click
 * handler. Child views are created later by setTopSpotter, which picks the champion or regular
 * layout, clears any earlier children and then binds the data, so one row can be rebound to
 * another spotter. A click forwards the bound spotter to the listener set through
 * setOnTopSpotterClickListener.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsTopSpotter;

import unnamed.AdImageUrls;
import unnamed.ReportingUtils;

/** Component used to represent a single spotter in the station details view. */
public class TopSpotterRow extends RelativeLayout {

    private WsTopSpotter topSpotter;
    private ImageView image;
    private TextView nameText;
    private TextView daysText;
    private TextView championText;
    private TopSpotterClickListener clickListener;

    public interface TopSpotterClickListener {
        public void onTopSpotterClicked(WsTopSpotter topSpotter);
    }

    public TopSpotterRow(Context context) {
        this(context, null);
    }

    public TopSpotterRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSpotterRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.button_simple_white);
        setClickable(true);
        setFocusable(true);
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.details_topspotters_padding_lr);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.details_topspotters_padding_tb);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // Both fields are read at click time, so a listener or spotter set after construction is
        // used. If either is missing, a click does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && topSpotter != null) {
                    clickListener.onTopSpotterClicked(topSpotter);
                }
            }
        });
    }

    private void initViews() {
        // Clearing first lets a rebind switch between the champion and regular layouts without
        // stacking two sets of children.
        removeAllViews();
        if (topSpotter != null && topSpotter.isChampion()) {
            LayoutInflater.from(getContext()).inflate(R.layout.component_topspotter_champ_row, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.component_topspotter_row, this, true);
        }
        image = (ImageView) findViewById(R.id.component_topspotter_image);
        nameText = (TextView) findViewById(R.id.component_topspotter_name_text);
        daysText = (TextView) findViewById(R.id.component_topspotter_days_text);
        // findViewById returns null for an id missing from the inflated layout, and bindData
        // relies on that null for championText.
        championText = (TextView) findViewById(R.id.component_topspotter_champ_text);
    }

    /** Update row with given spotter data. */
    public void setTopSpotter(WsTopSpotter topSpotter) {
        // A null spotter is ignored. A spotter without a member is still stored, so clicks and
        // getTopSpotter report it, but no views are inflated or bound, because bindData reads the
        // member's name and image.
        if (topSpotter == null) {
            return;
        }
        this.topSpotter = topSpotter;
        if (topSpotter.getMember() != null) {
            initViews();
            bindData();
        }
    }

    private void bindData() {
        // Spotter's name
        nameText.setText(topSpotter.getMember().getName());

        // Number of days spotted
        String daysText = getContext().getString(R.string.station_features_spotters_text, topSpotter.getDays(),
                ReportingUtils.pluralize(topSpotter.getDays(), getContext().getString(R.string.station_features_spotters_day)));
        // The day count is passed both as a format argument and to ReportingUtils.pluralize with
        // the singular day word, and both results go into the spotters string resource.
        this.daysText.setText(daysText);

        // Spotter's image
        String url = topSpotter.getMember().getImageUrl();
        // The size comes from one dimension resource and is passed as both arguments in each
        // branch.
        int size = getResources().getDimensionPixelSize(R.dimen.details_topspotters_image_dimensions);
        if (!TextUtils.isEmpty(url)) {
            // AdImageUrls.build rewrites the member URL with the "profile" kind and the
            // application's image resolution before it is loaded.
            url = AdImageUrls.build(url, "profile", GBApplication.getInstance().getImageResolution());
            GBApplication.loadImageUrl(getContext(), url)
                    .b(size, size)
                    .a(R.drawable.icon_member_default)
                    .b(R.drawable.icon_member_default)
                    .c()
                    .f()
                    .a(image);
        } else {
            // No image, show the default member icon
            GBApplication.loadImageResource(getContext(), R.drawable.icon_member_default)
                    .b(size, size)
                    .c()
                    .f()
                    .a(image);
        }

        // Champion text only exists in the champion layout
        if (championText != null) {
            // The champion text follows the same pattern as the days text, using the champion day
            // count.
            String champText = getContext().getString(R.string.station_features_spotters_champion, topSpotter.getChampionDays(),
                    ReportingUtils.pluralize(topSpotter.getChampionDays(), getContext().getString(R.string.station_features_spotters_day)));
            championText.setText(champText);
        }
    }

    /**
     * Returns the last non-null spotter passed to setTopSpotter, even one that had no member, or
     * null if none was set.
     */
    public WsTopSpotter getTopSpotter() {
        return topSpotter;
    }

    /** Callback for clicking on a row, pass a listener to get the spotter of the row clicked. */
    public void setOnTopSpotterClickListener(TopSpotterClickListener listener) {
        clickListener = listener;
    }
}
