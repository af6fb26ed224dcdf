/*
 * A Glide target for one logo load. When the bitmap arrives, it asks its callback for the marker
 * with its id and has the callback turn the bitmap into an icon. It sets that icon on the marker
 * and reports the id as applied. The callback owns the markers and the icon drawing; this class
 * keeps only the id.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

/** Takes the logo loaded for the venue [id] and puts the icon its callback builds on the venue's marker. */
public class MarkerIconLoader extends CustomTarget<Bitmap> {
    private final int id;
    private final IconCallback callback;

    public MarkerIconLoader(int id, IconCallback callback) {
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // If the marker is gone when the load finishes, nothing is set and onIconApplied is not
        // called.
        Marker marker = callback.getMarker(id);
        if (marker == null) return;
        BitmapDescriptor icon = callback.createIcon(id, resource);
        // A null icon leaves the marker's current icon in place, but the id is still reported as
        // applied.
        if (icon != null) marker.setIcon(icon);
        callback.onIconApplied(id);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    public interface IconCallback {
        BitmapDescriptor createIcon(int id, Bitmap icon);

        Marker getMarker(int id);

        void onIconApplied(int id);
    }
}
