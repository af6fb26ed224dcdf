/*
 * Base class for station-list ad rows. bind stores the ad with its list position and location,
 * then asks the subclass to load the badge image and record an impression, in that order. The row
 * handles its own clicks, registered as its own listener in the constructor.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import gbis.gbandroid.entities.responses.v2.WsListAd;

import unnamed.ListAdTracker;

/**
 * Row that displays a list ad image and opens the ad's click URL when clicked.
 */
public abstract class StationListAdRow extends ImageButton implements View.OnClickListener {
    /**
     * Public so that subclasses can read it in loadBadgeImage and trackImpression. It stays null
     * until a non-null ad is bound.
     */
    public WsListAd ad;
    public int position;
    public Location location;

    public StationListAdRow(Context context) {
        this(context, null);
    }

    public StationListAdRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationListAdRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_INSIDE);
        setOnClickListener(this);
    }

    public void bind(WsListAd newAd, int position, Location location) {
        // A null ad keeps the previous ad, position and location and triggers no image load and no
        // impression.
        if (newAd != null) {
            this.ad = newAd;
            this.position = position;
            this.location = location;
            this.setBackgroundColor(ad.getColour());
            this.loadBadgeImage();
            this.trackImpression();
        }
    }

    public abstract void trackImpression();

    @Override
    public void onClick(View v) {
        // The tap is ignored when there is no ad or the click URL is empty. Otherwise the URL
        // opens through an ACTION_VIEW intent.
        if (ad != null && !TextUtils.isEmpty(ad.getClickUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl()));
            getContext().startActivity(intent);
        }
    }

    public abstract void loadBadgeImage();
}
