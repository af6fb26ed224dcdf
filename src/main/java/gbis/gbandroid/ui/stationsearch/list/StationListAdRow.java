/*
 * Base image button for a list ad. bind stores the ad, its list position and a location, paints
 * the ad's background color, reports the ad and posts the image load, while a click opens the ad's
 * click URL. Subclasses decide how the impression is tracked and how the image is loaded.
 */
package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import gbis.gbandroid.entities.responses.v2.WsListAd;

import unnamed.AdManager;

/**
 * Row that displays a list ad image.
 * 
 */
public abstract class StationListAdRow extends ImageButton implements View.OnClickListener {

    protected WsListAd listAd;
    protected int position;
    protected Location location;

    public StationListAdRow(Context context) {
        this(context, null);
    }

    public StationListAdRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationListAdRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CENTER shows the image at its own size, centered, without scaling it to the button.
        setScaleType(ImageView.ScaleType.CENTER);
        setOnClickListener(this);
    }

    /**
     * Binds a list ad to this row
     * 
     * @param listAd reference
     */
    public final void bind(final WsListAd listAd, final int position, final Location location) {
        // A null ad is ignored, leaving any earlier binding and image in place.
        if (listAd != null) {
            this.listAd = listAd;
            this.position = position;
            this.location = location;
            // colors this background while the image is loading
            setBackgroundColor(listAd.getBackgroundColor());
            // Posting runs loadImage later from the view's message queue. Detaching removes a load
            // that is still pending.
            post(refreshRunnable);
            // tracks the impression
            trackImpression();
            AdManager.getInstance().trackListAd(listAd, position, location);
        }
    }

    @Override
    public void onClick(View v) {
        // Ads without a click URL make the button do nothing.
        if (listAd != null && !TextUtils.isEmpty(listAd.getClickUrl())) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listAd.getClickUrl()));
            getContext().startActivity(intent);
        }
    }

    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            loadImage();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(refreshRunnable);
    }

    /**
     * Tracks the impression
     */
    protected abstract void trackImpression();

    /**
     * Loads the ad image
     */
    protected abstract void loadImage();

}
