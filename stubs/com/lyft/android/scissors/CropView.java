// Stand-in for Lyft's Scissors CropView (com.lyft:scissors, not served by the registry): an ImageView that
// shows the picked bitmap; crop() gives the part of it the view shows (the whole bitmap, scaled to fit).
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropView extends ImageView {
    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap crop() {
        return getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
    }
}
