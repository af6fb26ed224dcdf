/*
 * Collects a logo bitmap, an optional price label and a selected flag, and passes them to
 * MarkerProvider's drawPin to render the pin. build wraps that bitmap for a map marker. The
 * station constructor sets only the label. The restaurant constructor and the no-argument
 * constructor leave every field unset, so the logo must come from setDrawable or setBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableKt;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import com.solbetor.mobile.station.ui.map.mapview.MarkerProvider;

/** A pin's icon: a logo on a white pin, a station's price under it (as the stations map draws them). */
public class MarkerOptionsBuilder {
    private static final int DEFAULT_SIZE = 48;
    private String label;
    private Bitmap bitmap;
    private boolean selected;

    public MarkerOptionsBuilder() {
    }

    public MarkerOptionsBuilder(WsStation station, WsPrice price) {
        // A missing price, or one that is zero or negative, leaves the label null, so the pin
        // shows no price.
        if (price != null && price.getValue() > 0) label = MarkerProvider.Companion.formatPrice(price.getValue());
    }

    public MarkerOptionsBuilder(WsQuickServiceRestaurant restaurant) {
    }

    /**
     * Clears the label and the selection but keeps any bitmap already set.
     */
    public MarkerOptionsBuilder withDefaults() {
        selected = false;
        label = null;
        return this;
    }

    public MarkerOptionsBuilder setDrawable(Drawable drawable) {
        // A drawable with no intrinsic size, such as a plain color that reports -1, falls back to
        // 48 by 48 pixels.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_SIZE;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_SIZE;
        bitmap = DrawableKt.toBitmap(drawable, w, h, null);
        return this;
    }

    public MarkerOptionsBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public MarkerOptionsBuilder setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    /**
     * Draws with the label and selected flag in effect at call time, so setters must come first.
     */
    public Bitmap buildBitmap() {
        return MarkerProvider.Companion.drawPin(bitmap, label, selected);
    }

    public BitmapDescriptor build() {
        return BitmapDescriptorFactory.fromBitmap(buildBitmap());
    }
}
