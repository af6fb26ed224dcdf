/*
 * Shows images clipped to a circle, whether they arrive through the image target or are set as a
 * resource. Each bitmap is first cropped to a centred square. The square is then painted as an
 * anti-aliased disc onto a new transparent bitmap, which becomes the displayed image.
 */
package com.solbetor.mobile.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ImageTarget;
import unnamed.ImageTransition;

public class CircularImageView extends AppCompatImageView {
    /**
     * Image loads bound to this target pass through toCircle before they are shown. An immutable
     * bitmap is first copied to a mutable ARGB_8888 one.
     */
    private ImageTarget<Bitmap> target = new ImageTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, ImageTransition<? super Bitmap> animator) {
            if (!bitmap.isMutable()) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            Bitmap thumbnail = CircularImageView.this.toCircle(bitmap);
            CircularImageView.this.setImageBitmap(thumbnail);
        }
    };

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context) {
        super(context);
    }

    /**
     * Crops the centred square whose side is the shorter edge. A 200×100 bitmap takes x from 50,
     * giving 100×100, and the circle is drawn at (50, 50) with radius 42. Corners outside the
     * circle stay transparent.
     */
    private Bitmap toCircle(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap res;
        if (width > height) {
            res = Bitmap.createBitmap(bitmap, (width / 2) - (height / 2), 0, height, height);
        } else {
            res = Bitmap.createBitmap(bitmap, 0, (height / 2) - (width / 2), width, width);
        }
        BitmapShader shader = new BitmapShader(res, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        height = res.getHeight();
        width = res.getWidth();
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The radius is 8 px short of half the width, which leaves an 8 px transparent margin
        // inside the square.
        new Canvas(bitmap).drawCircle((float) (width / 2), (float) (height / 2), (float) ((width / 2) - 8), paint);
        return bitmap;
    }

    public ImageTarget<Bitmap> getTarget() {
        return this.target;
    }

    @Override
    public void setImageResource(int resid) {
        super.setImageResource(resid);
        if (getDrawable() instanceof BitmapDrawable) {
            setImageBitmap(toCircle(((BitmapDrawable) getDrawable()).getBitmap()));
        }
    }
}
