/*
 * Shows one bank row. The constructor inflates the row layout into this LinearLayout, and setup
 * fills in the status and description text and loads a logo sized to the image dimensions. Child
 * views come from a per-instance cache, so setup does not search the view tree again for the same
 * id.
 */
package com.solbetor.mobile.wallet.account.manage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.ui.components.BankLogoImageView;

import java.util.HashMap;

import com.solbetor.mobile.common.di.GlideApp;
import unnamed.R;
import unnamed.ScreenMetricsUtil;

public final class BankRowView extends LinearLayout {
    /**
     * Created lazily on the first lookup and keyed by boxed view ids.
     */
    private HashMap viewCache;

    public BankRowView(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public BankRowView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BankRowView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_bank_row, this, true);
    }

    // Looks up child views once and caches them by id.
    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A missing id stores null, so later calls search again instead of remembering that the
        // view is absent.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public final void setup(String imageUrl, String description, String status) {
        float imageWidth = getContext().getResources().getDimension(R.dimen.bank_image_width);
        // The dimensions are float pixel values that the int casts truncate, so 47.6 becomes 47.
        String scaledUrl = ScreenMetricsUtil.getScaledUrl(imageUrl, (int) imageWidth, (int) getContext().getResources().getDimension(R.dimen.bank_image_height));
        TextView statusText = (TextView) findCachedView(R.id.bankStatus);
        statusText.setText(status);
        TextView descriptionText = (TextView) findCachedView(R.id.bankDescription);
        descriptionText.setText(description);
        // The load is tied to the application context rather than this view's context, and the
        // generic bank drawable shows until the image arrives.
        GlideApp.with(getContext().getApplicationContext()).load(scaledUrl).placeholder(R.drawable.ic_bank_generic).into((BankLogoImageView) findCachedView(R.id.bankImage));
    }
}
