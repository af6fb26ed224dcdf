/*
 * Shows the nickname of the already linked bank account and lets the user choose a different one.
 * The three-argument constructor inflates the layout into this view. initializeView must run after
 * construction: it stores the presenter, fills the label, tells the presenter the view is bound
 * and wires the button to the presenter. The click binding is held by an unbinder that is released
 * when the view leaves the window.
 */
package com.solbetor.mobile.wallet.payenrollment.linkbank.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.wallet.R;

import io.solbetor.webservices.model.Instrument;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.LinkBankPresenter;
import unnamed.LinkedInstrumentStore;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class AlreadyLinkedView extends LinearLayout {

    /**
     * Maps view ids to views found by findCachedView, so each id is normally looked up once; the
     * map is created on first use.
     */
    private HashMap _$_findViewCache;

    {
        // The unbinder exists from construction, so onDetachedFromWindow can call unbind even if
        // initializeView never ran.
        viewUnbinder = new ViewUnbinder();
    }

    private LinkBankPresenter linkBankPresenter;
    private ViewUnbinder viewUnbinder;

    public AlreadyLinkedView(Context context) {
        // Mask 6 sets bits 2 and 4, so the attribute set becomes null and the style becomes 0.
        this(context, null, 0, 6, null);
    }

    public AlreadyLinkedView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and only defaults the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public AlreadyLinkedView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        LayoutInflater.from(context).inflate(R.layout.component_payment_enrollment_already_linked_view, this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        viewUnbinder.unbind();
    }

    public final void initializeView(LinkBankPresenter linkBankPresenter) {
        this.linkBankPresenter = linkBankPresenter;
        TypeFaceTextView accountNickname = (TypeFaceTextView) findCachedView(R.id.linkedBankText);
        Instrument instrument = LinkedInstrumentStore.INSTANCE.getLinkedInstrument();
        // With no stored instrument, the label is given null.
        accountNickname.setText(instrument != null ? instrument.getFriendlyName() : null);

        linkBankPresenter.onViewBound();
        ViewUtils.bindClickListener((TypeFaceTextView) findCachedView(R.id.useDifferentAccountButton), viewUnbinder,
                new UseDifferentAccountListener(linkBankPresenter));
    }

    public AlreadyLinkedView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask swaps the attribute set for null and bit 4 swaps the style for 0; the
        // marker argument is never read.
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null entry also triggers findViewById, so an id that resolved to nothing is looked up
        // again on every call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
