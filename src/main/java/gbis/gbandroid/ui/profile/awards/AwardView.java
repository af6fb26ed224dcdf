/*
 * Custom view that draws an award badge as a circle filled in the award's color, holding either
 * the award image or a white placeholder disc inset by a small padding. Sizes come from
 * overridable dp getters that the constructor converts to pixels. onMeasure turns those sizes into
 * a centre point, two radii and a square image rectangle, which onDraw reuses. setAward sets the
 * color, clears any old image and starts an image load whose bitmap arrives through onImageLoaded.
 */
package gbis.gbandroid.ui.profile.awards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.Award;

import unnamed.AdImageUrls;
import unnamed.AwardColors;
import unnamed.DensityUtils;
import unnamed.ImageTarget;

public class AwardView extends View implements ImageTarget {

    private final Paint fillPaint = new Paint();
    private final Paint placeholderPaint = new Paint();

    private final Rect imageBounds = new Rect(0, 0, 0, 0);
    private final Rect viewBounds = new Rect(0, 0, 0, 0);

    /**
     * Both sizes are fixed at construction from getPaddingDp and getAwardWidthDp. Subclasses
     * change them by overriding those getters, which run inside the super constructor and so
     * cannot rely on subclass fields.
     */
    private final int paddingPx;
    private final int awardWidthPx;
    private int centerY;
    private int centerX;
    private int outerRadius;
    private int innerRadius;
    private BitmapDrawable awardImage;

    public AwardView(final Context context) {
        super(context);
        paddingPx = (int) DensityUtils.dpToPx(context, getPaddingDp());
        awardWidthPx = (int) DensityUtils.dpToPx(context, getAwardWidthDp());
        initPaints();
    }

    public AwardView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        paddingPx = (int) DensityUtils.dpToPx(context, getPaddingDp());
        awardWidthPx = (int) DensityUtils.dpToPx(context, getAwardWidthDp());
        initPaints();
    }

    private void initPaints() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLUE);
        fillPaint.setAntiAlias(true);

        placeholderPaint.setStyle(Paint.Style.FILL);
        placeholderPaint.setARGB(255, 255, 255, 255);
        placeholderPaint.setAntiAlias(true);

        // These are default WRAP_CONTENT params, centered within a LinearLayout; a parent that
        // sets its own params replaces them.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);

        // The minimum size makes a WRAP_CONTENT measure come out at least awardWidthPx square, so
        // the circle fits.
        setMinimumHeight(awardWidthPx);
        setMinimumWidth(awardWidthPx);
    }

    private void clearImage() {
        awardImage = null;
        invalidate();
    }

    private static boolean isOffIcon(final String url) {
        // Quick and dirty--check the image URL for any indication that it's an "off" icon, then
        // substitute our own placeholder image.
        return url.contains("off");
    }

    protected int getAwardWidthDp() {
        return 60;
    }

    protected int getPaddingDp() {
        return 1;
    }
    
    /**
     * Returned in pixels; ProfileAwardView divides its row width by this value to decide how many
     * badges fit.
     */
    public int getAwardWidth() {
        return awardWidthPx;
    }

    public void setAward(final Award award) {

        final String imageUrl = AdImageUrls.buildAwardUrl(getContext(), award);
        // The color is applied and the old image dropped before the load starts, so the badge
        // shows the new color with the white placeholder until the bitmap arrives.
        setCircleColor(AwardColors.toColor(award.getColor()));
        // URLs flagged by isOffIcon load the bundled default award icon instead. Either request
        // passes awardWidthPx for both dimensions and targets this view.
        clearImage();
        (isOffIcon(imageUrl) ? GBApplication.loadImage(getContext(), R.drawable.icon_awards_default)
                : GBApplication.loadImage(getContext(), imageUrl)).b(awardWidthPx, awardWidthPx).a(this);

    }

    public void setImageBitmap(final Bitmap bitmap) {
        awardImage = new BitmapDrawable(getResources(), bitmap);
        invalidate();
    }

    private void setCircleColor(final int circleColor) {
        fillPaint.setColor(circleColor);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The outer circle is filled in the award color; the image or placeholder sits inside it,
        // paddingPx in from its edge.
        canvas.drawCircle(centerX, centerY, outerRadius, fillPaint);

        // Placeholder for when there is no award image yet.
        if (awardImage == null) {
            canvas.drawCircle(imageBounds.centerX(), imageBounds.centerY(), innerRadius, placeholderPaint);
        } else {
            awardImage.setBounds(imageBounds);
            awardImage.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Left and top stay 0, so the view's own measured size alone sets the centre point.
        viewBounds.right = getMeasuredWidth();
        viewBounds.bottom = getMeasuredHeight();
        centerX = viewBounds.centerX();
        centerY = viewBounds.centerY();

        // At density 2, a width of 60dp gives 120px and the padding gives 2px, so outerRadius is
        // 60 and innerRadius is 58. In a 120px-square view the centre is (60,60) and imageBounds
        // runs from 2 to 118 on both axes.
        outerRadius = awardWidthPx / 2;
        innerRadius = outerRadius - paddingPx;

        imageBounds.top = centerY - outerRadius + paddingPx;
        imageBounds.left = centerX - outerRadius + paddingPx;
        imageBounds.right = centerX + outerRadius - paddingPx;
        imageBounds.bottom = centerY + outerRadius - paddingPx;
    }

    @Override
    public final void onLoadPlaceholder(final Drawable drawable) {

    }

    @Override
    public final void onImageLoaded(final Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    public final void onImageCleared(final Drawable drawable) {

    }
}
