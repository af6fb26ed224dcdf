/*
 * Base class for the pay program cards: it inflates a layout chosen by the subclass into a white
 * card with square corners, lets the subclass fill in its text, then applies two XML attributes.
 * Construction runs init, which calls getLayoutId and populateCard on the subclass before the
 * subclass constructor body runs, so those two must not rely on subclass instance state. The text
 * setters and the layout changes reach child views through findViewCached, which keeps looked-up
 * views in a map that is created lazily.
 */
package com.solbetor.mobile.wallet.payenrollment.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.solbetor.mobile.wallet.R;

import java.util.HashMap;

import com.solbetor.mobile.common.utils.ViewUtils;

public abstract class PayProgramBaseCard extends CardView {
    public abstract void populateCard();
    public abstract int getLayoutId();

    // Looks up a child view by id, caching the result
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View) viewCache.get(id);
        // A null lookup is stored too, but get then returns null again, so a missing id is
        // searched for on every call rather than remembered as absent.
        if (cachedView == null) {
            cachedView = findViewById(id);
            viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    /**
     * Maps each view id to the view found for it; created on the first call to findViewCached.
     */
    private HashMap viewCache;

    public PayProgramBaseCard(Context context) {
        this(context, null);
    }

    public PayProgramBaseCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayProgramBaseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflation must come first, because populateCard and every setter below look up children
        // of this layout, such as R.id.discountTitle.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setRadius(0);

        // Text is filled before the attributes are read, so centering below only changes the
        // alignment of views that already hold their text.
        populateCard();

        // When an attribute is absent or attrs is null, shouldCenterContent falls back to false
        // and shouldShowCurrentEnrollment falls back to true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayProgramBaseCard, defStyleAttr, 0);
        boolean shouldCenterContent = typedArray.getBoolean(R.styleable.PayProgramBaseCard_shouldCenterContent, false);
        boolean shouldShowCurrentEnrollment = typedArray.getBoolean(R.styleable.PayProgramBaseCard_shouldShowCurrentEnrollment, true);
        typedArray.recycle();

        if (!shouldShowCurrentEnrollment) {
            ViewUtils.hide(findViewById(R.id.currentEnrollmentLabel));
        }

        if (shouldCenterContent) {
            final ConstraintSet set = new ConstraintSet();

            // Cloning copies the inner layout's existing constraints, so applyTo keeps everything
            // except the start and end links rewritten below.
            set.clone((ConstraintLayout) findViewCached(R.id.cardInnerLayout));

            // Tying both start and end to the container with zero margin places each text view
            // between the edges by its horizontal bias, which centers it at the default bias.
            set.connect(R.id.discountTitle, ConstraintSet.START, R.id.cardInnerLayout, ConstraintSet.START, 0);
            set.connect(R.id.discountTitle, ConstraintSet.END, R.id.cardInnerLayout, ConstraintSet.END, 0);
            set.connect(R.id.discountSubhead, ConstraintSet.START, R.id.cardInnerLayout, ConstraintSet.START, 0);
            set.connect(R.id.discountSubhead, ConstraintSet.END, R.id.cardInnerLayout, ConstraintSet.END, 0);
            set.connect(R.id.discountDetails, ConstraintSet.START, R.id.cardInnerLayout, ConstraintSet.START, 0);
            set.connect(R.id.discountDetails, ConstraintSet.END, R.id.cardInnerLayout, ConstraintSet.END, 0);

            set.applyTo((ConstraintLayout) findViewCached(R.id.cardInnerLayout));

            TextView discountTitle = (TextView) findViewCached(R.id.discountTitle);
            // Only the title also gets gravity; the other two rely on text alignment alone.
            discountTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            discountTitle.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);

            TextView discountSubhead = (TextView) findViewCached(R.id.discountSubhead);
            discountSubhead.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);

            TextView discountDetails = (TextView) findViewCached(R.id.discountDetails);
            discountDetails.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        }
    }

    public final void setDiscountTitle$wallet_release(String title) {
        TextView discountTitle = (TextView) findViewCached(R.id.discountTitle);
        discountTitle.setText(title);
    }

    public final void setDiscountSubhead$wallet_release(String subhead) {
        // A null subhead hides the view; any non-null value, even an empty string, shows the view
        // again and sets its text.
        if (subhead == null) {
            ViewUtils.hide(findViewCached(R.id.discountSubhead));
        } else {
            ViewUtils.show(findViewCached(R.id.discountSubhead));

            TextView discountSubtitle = (TextView) findViewCached(R.id.discountSubhead);
            discountSubtitle.setText(subhead);
        }
    }

    public final void setDiscountSubTitle$wallet_release(String subTitle) {
        // The subtitle is written into the discountDetails view.
        TextView discountDetails = (TextView) findViewCached(R.id.discountDetails);
        discountDetails.setText(subTitle);
    }
}
