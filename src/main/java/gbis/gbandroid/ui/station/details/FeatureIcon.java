/*
 * Displays the icon for a station feature as an image view. setFeature builds an image URL from
 * the feature, the platform and the view's layout size, then starts a load that reports back
 * through imageTarget. imageTarget shows the placeholder while loading, the loaded bitmap on
 * success, and the generic icon on failure.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsFeature;

import unnamed.an;
import unnamed.ErrorReporter;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.gp;
import unnamed.ha;
import unnamed.FeatureUrlBuilder;

public class FeatureIcon extends ImageView {
    private WsFeature feature;
    private ha<Bitmap> imageTarget = new ha<Bitmap>() {
        @Override
        public void a(Bitmap resource, gp<? super Bitmap> glideAnimation) {
            FeatureIcon.this.setImageDrawable(new BitmapDrawable(FeatureIcon.this.getResources(), resource));
        }

        @Override
        public void a(Drawable placeholder) {
            super.a(placeholder);
            FeatureIcon.this.setImageDrawable(placeholder);
        }

        @Override
        public void a(Exception e, Drawable errorDrawable) {
            super.a(e, errorDrawable);
            FeatureIcon.this.setImageDrawable(ContextCompat.getDrawable(FeatureIcon.this.getContext(), R.drawable.icon_generic));
        }
    };

    public FeatureIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeatureIcon(Context context) {
        // With null attributes this reaches the three-argument constructor with defStyle 0.
        this(context, null);
    }

    public FeatureIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setFeature(WsFeature feature, String platform) {
        // A null feature hides the view and is reported instead of thrown. The stored feature
        // keeps its previous value.
        if (feature == null) {
            ViewUtils.hide(this);
            ErrorReporter.report((Throwable) new NullPointerException("WsFeature is null"));
            return;
        }

        this.feature = feature;

        // The requested size comes from this dimension, while the URL uses the layout params.
        // Those params must already be set, or getLayoutParams() returns null and the call throws.
        int size = (int) getResources().getDimension(R.dimen.details_amenity_icon_size);

        String featureUrl = FeatureUrlBuilder.build(feature, getLayoutParams().height, getLayoutParams().width, platform);

        an.b(GBApplication.getInstance())
                .a(featureUrl)
                .l()
                .b(R.drawable.feature_placeholder)
                .b()
                .a(size, size)
                .a(R.anim.fade_in)
                .a(imageTarget);
    }

    /**
     * Returns the last non-null feature passed to setFeature, or null if there was none.
     */
    public WsFeature getFeature() {
        return feature;
    }
}
