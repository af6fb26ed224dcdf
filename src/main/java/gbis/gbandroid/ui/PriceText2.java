/*
 * A custom View that draws a price string and an optional smaller "9" directly with two paints,
 * without child views. Each setter stores its new value, marks the layout dirty only when
 * something that affects positions changes, and requests a redraw. onDraw recomputes positions
 * through computePositions only when dirty, using the center recorded in onSizeChanged, and then
 * draws both texts. XML attributes, when present, replace the default text sizes of 65 and 35 px.
 */
package gbis.gbandroid.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

import unnamed.FontUtils;
import unnamed.Styleables;

/**
 * Shows a price digits and an optional 9.<br>
 * It supports to render text using a custom font.
 */
public class PriceText2
        extends View {

    //Positions
    private int priceX;
    private int priceY;
    private int nineX;
    private int nineY;

    private int centerX;
    private int centerY;

	//Measuring
    private int height;
    private int width;

    //Content
    private double price;
    private String priceString;

    private Paint pricePaint;
    private Paint ninePaint;
    /**
     * Extra vertical shift added to the nine's baseline, read from styleable index 3.
     */
    private int nineOffsetY;
    /**
     * Horizontal gap between the price and the nine, read from styleable index 2.
     */
    private int nineGap;

    /**
     * Bounds of a "9" drawn with pricePaint, whose height centers the price vertically. It is
     * emptied when the price size changes, which forces a re-measure.
     */
    private Rect digitBounds = new Rect();
    private Rect priceBounds = new Rect();
    private Rect nineBounds = new Rect();

    private DecimalFormat decimalFormat;
    private boolean enableNine;
    /**
     * Set by any change that moves text, and cleared at the start of onDraw.
     */
    private boolean dirty;


    public PriceText2(Context context) {
        this(context, null);
    }

    public PriceText2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PriceText2(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pricePaint.setTextSize(65f);
        pricePaint.setTextAlign(Paint.Align.CENTER);
        // The typeface is skipped in the layout editor, so previews use the paint's default
        // typeface.
        if (!isInEditMode()) {
            final Typeface price_font = FontUtils.getTypeface(getContext(), -1);
            pricePaint.setTypeface(price_font);
        }

        ninePaint = new Paint();
        ninePaint.setTextSize(35f);
        ninePaint.setAntiAlias(true);
        if (!isInEditMode()) {
            final Typeface price_font = FontUtils.getTypeface(getContext(), -1);
            ninePaint.setTypeface(price_font);
        }

        readAttributes(context, attributeSet, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        if (attributeSet != null) {
            TypedArray attributes = context.obtainStyledAttributes(
                    attributeSet,
                    Styleables.Styleable.PriceText, defStyle, 0);

            // Attributes are read by position within the PriceText styleable: 0 is the price size,
            // 1 the nine size, 2 the gap, 3 the offset and 5 the color.
            int priceTextSize = attributes.getDimensionPixelSize(0, 0);
            ColorStateList colorStateList = attributes.getColorStateList(5);
            int nineTextSize = attributes.getDimensionPixelSize(1, 0);
            nineOffsetY = attributes.getDimensionPixelSize(3, 0);
            nineGap = attributes.getDimensionPixelSize(2, 0);
            attributes.recycle();

            pricePaint.setTextSize(priceTextSize);
            ninePaint.setTextSize(nineTextSize);
            if(colorStateList != null){
                // Only the default color of the state list is used, so state changes do not
                // recolor the text.
                pricePaint.setColor(colorStateList.getDefaultColor());
                ninePaint.setColor(colorStateList.getDefaultColor());
            }
        }
    }

    public void setPrice(double price) {
        // An empty priceString forces formatting even when the price matches the stored one. For
        // example, a first call of setPrice(0) against the field's initial 0 still produces "---".
        if (this.price == price && !TextUtils.isEmpty(priceString)) {
            return;
        }
        this.price = price;

        String newValue;
        if (price <= 0) {
            newValue = "---";
        } else {
            // A positive price requires setDecimalFormat to have been called first.
            newValue = decimalFormat.format(this.price);
        }

        // The new result string is different than the one we had
        if (priceString == null || !priceString.equals(newValue)) {
            priceString = newValue;
            dirty = true;
            invalidate();
        }
    }

    public void setDecimalFormat(DecimalFormat df) {
        if (df == null || df.equals(decimalFormat)) {
            return;
        }

        decimalFormat = df;
        // A zero or negative price keeps its dash, so only positive prices are reformatted here.
        if (price > 0) {
            priceString = decimalFormat.format(price);
        }
        dirty = true;
        invalidate();
    }

    public void setEnableNine(boolean enable) {
        if (enableNine == enable) {
            return;
        }
        enableNine = enable;
        dirty = true;
        invalidate();
    }

    public void setPriceTextSize(float sp) {
        if (pricePaint.getTextSize() != sp) {
            pricePaint.setTextSize(sp);
            // Clearing the digit bounds makes computePositions re-measure the digit height at the
            // new size.
            digitBounds.setEmpty();
            dirty = true;
            invalidate();
        }
    }

    public void setNineTextSize(float sp) {
        if (ninePaint.getTextSize() != sp) {
            ninePaint.setTextSize(sp);
            dirty = true;
            invalidate();
        }
    }

    public void setTextColor(int color) {
        if(pricePaint.getColor() != color){
            pricePaint.setColor(color);
            ninePaint.setColor(color);
            // A color change moves nothing, so positions stay valid and only a redraw is needed.
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;
        centerX = width / 2;
        centerY = height / 2;

        // The centers feed computePositions, so a size change marks positions stale.
        dirty = true;
    }

    private void computePositions() {
        //TODO: This method is messy

        if (digitBounds.isEmpty()) {
            measureDigit();
        }

        //Measure Text Bounds
        pricePaint.getTextBounds(priceString, 0, priceString.length(), priceBounds);

        // Local copies are used so that zeroing them when the nine is hidden leaves the configured
        // fields intact.
        int nineGap = this.nineGap;
        int nineOffsetY = this.nineOffsetY;
        if (enableNine && price > 0) { //We need to find the nine position
            ninePaint.getTextBounds("9", 0, 1, nineBounds);
        } else {
            nineBounds.setEmpty();
            nineGap = 0;
            nineOffsetY = 0;
        }

        int totalWidth = nineGap + priceBounds.width() + nineBounds.width();
        // Because pricePaint is center-aligned, priceX is the price's midpoint, shifted left by
        // half the extra width. With centerX 100, a price width of 80, a gap of 4 and a nine width
        // of 16, the total is 100 and priceX is 90. The price then spans 50 to 130, and the nine
        // spans 134 to 150.
        priceX =  centerX - (totalWidth - priceBounds.width()) / 2;
        // The baseline sits half a digit height below the center. With centerY 50 and a digit
        // height of 40, it is 70.
        priceY = centerY + digitBounds.height() / 2;

        if (enableNine && price > 0) {
            // This is the price's right edge: 80 / 2 + 90 = 130.
            int ninePriceGap = (priceBounds.width() / 2) + priceX;
            nineX = ninePriceGap + nineGap;
            nineY = priceY;
            // mirror the baseline around the vertical center
            nineY -= 2 * (nineY - (centerY));
            nineY += nineBounds.height();
            nineY += nineOffsetY;
        }

    }


    private void measureDigit() {
        // A "9" glyph serves as the reference digit for measuring text height.
        pricePaint.getTextBounds("9", 0, 1, digitBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean needsUpdatePositions = dirty;
        dirty = false;

        // Nothing is drawn until setPrice has produced text, because computePositions measures
        // priceString.
        if (!TextUtils.isEmpty(priceString)) {
            if (needsUpdatePositions) {
                computePositions();
            }
            canvas.drawText(priceString, priceX, priceY, pricePaint);
            if (enableNine && price > 0) {
                canvas.drawText("9", nineX, nineY, ninePaint);
            }
        }
    }

}
