/*
 * A compound view that inflates a price text and a separate "nine" text, applies optional XML
 * size, color and margin attributes, and then shows a formatted price. A positive price needs
 * setDecimalFormat to have been called first. The nine's visibility is decided only inside
 * setPrice, so setDisplayNineThing must be called before setPrice to take effect. A zero or
 * negative price shows a dash placeholder and hides the nine.
 */
package gbis.gbandroid.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

import java.text.DecimalFormat;

import unnamed.Styleables;

public class PriceText
        extends RelativeLayout {
    private TextView priceView;
    private TextView nineView;

    private DecimalFormat decimalFormat;
    private boolean showNine;

    public PriceText(Context context) {
        this(context, null);
    }

    public PriceText(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public PriceText(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);

        LayoutInflater.from(context).inflate(R.layout.component_pricetext, this, true);

        priceView = (TextView) findViewById(R.id.pricetext_price);
        nineView = (TextView) findViewById(R.id.pricetext_nine);

        // These defaults are "not supplied" markers. A size of -1 or a margin of 0 leaves the
        // inflated layout's own values in place.
        ColorStateList textColor = null;
        int nineTopMargin = 0;
        int priceTextSize = -1;
        int nineTextSize = -1;

        if (attributeset != null) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attributeset, Styleables.Styleable.PriceText, defStyle, 0);
            nineTopMargin = styledAttrs.getDimensionPixelSize(R.styleable.PriceText_priceText5NineTopMargin, nineTopMargin);
            priceTextSize = styledAttrs.getDimensionPixelSize(R.styleable.PriceText_priceText1PriceSize, priceTextSize);
            nineTextSize = styledAttrs.getDimensionPixelSize(R.styleable.PriceText_priceText2NineSize, nineTextSize);
            textColor = styledAttrs.getColorStateList(R.styleable.PriceText_priceText6TextColor);
            // The TypedArray is recycled only after all values have been read out of it.
            styledAttrs.recycle();
        }

        if (priceTextSize != -1) {
            // Attribute sizes are already in pixels, so they are applied as px, unlike the sp
            // setters below.
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize);
        }
        if (nineTextSize != -1) {
            nineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nineTextSize);
        }

        if (textColor != null) {
            priceView.setTextColor(textColor);
            nineView.setTextColor(textColor);
        }

        if (nineTopMargin != 0) {
            // This cast requires the nine to sit inside a LinearLayout in the inflated layout. The
            // matching negative bottom margin moves the nine down without adding height. For
            // example, a margin of 6 gives a top margin of 6 and a bottom margin of -6.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nineView.getLayoutParams();
            params.topMargin = nineTopMargin;
            params.bottomMargin = -1 * nineTopMargin;
        }
    }

    public void setPrice(Double price) {
        // The price is a boxed Double, so passing null throws when it is unboxed here.
        if (price <= 0) {
            priceView.setText("---");
            if (nineView.getVisibility() != GONE) {
                nineView.setVisibility(GONE);
            }
        } else {
            // decimalFormat must already be set, or this throws for any positive price.
            priceView.setText(decimalFormat.format(price));
            // Visibility is changed only when it differs from the current state.
            if (showNine && nineView.getVisibility() != VISIBLE) {
                nineView.setVisibility(VISIBLE);
            } else if (!showNine && nineView.getVisibility() != GONE) {
                nineView.setVisibility(GONE);
            }
        }
    }

    public void setDecimalFormat(DecimalFormat df) {
        decimalFormat = df;
    }

    public void setDisplayNineThing(boolean display) {
        showNine = display;
    }

    /**
     * setTextSize(float) interprets the value as sp, not as the px used by the constructor.
     */
    public void setPriceTextSize(float sp) {
        priceView.setTextSize(sp);
    }

    public void setNineTextSize(float sp) {
        nineView.setTextSize(sp);
    }

    public void setTextColor(int color) {
        priceView.setTextColor(color);
        nineView.setTextColor(color);
    }
}
