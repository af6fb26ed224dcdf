/*
 * Button wrapper that inflates one of three button layouts into itself based on a
 * DynamicWalletButtonStyle. Text and click listeners are forwarded to the inner view with id
 * button, which is looked up once and then cached.
 */
package com.solbetor.mobile.wallet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;

import io.solbetor.webservices.model.DynamicWalletButtonStyle;

import java.util.HashMap;

import unnamed.R;

public final class DynamicButton extends FrameLayout {
    /**
     * Lazily created map from view id to the found view, so repeated setText or listener calls
     * skip findViewById.
     */
    private HashMap viewCache;

    public DynamicButton(Context context, DynamicWalletButtonStyle type) {
        super(context);
        // A null style throws NullPointerException here, and any style other than the three listed
        // falls back to the primary layout.
        switch(type) {
            case PRIMARY:
                initPrimaryButton();
                break;
            case SECONDARY:
                initSecondaryButton();
                break;
            case LINK:
                initLinkButton();
                break;
            default:
                initPrimaryButton();
        }

    }

    private void initPrimaryButton() {
        // Attaching to this frame makes the inflated button its child. Every layout used here must
        // contain a StyledAppCompatButton with id button, or the cast or call in setText and
        // setOnClickListener fails.
        LayoutInflater.from(this.getContext()).inflate (R.layout.component_primary_button, (ViewGroup)this, true);
    }

    private void initSecondaryButton() {
        LayoutInflater.from(this.getContext()).inflate (R.layout.component_secondary_button, (ViewGroup)this, true);
    }

    private void initLinkButton() {
        LayoutInflater.from(this.getContext()).inflate (R.layout.component_link_button, (ViewGroup)this, true);
    }

    public final void setText(String text) {
        StyledAppCompatButton button = (StyledAppCompatButton)this.findCachedViewById(R.id.button);
        button.setText((CharSequence)text);
    }

    @Override
    public final void setOnClickListener(View.OnClickListener listener) {
        StyledAppCompatButton button = (StyledAppCompatButton)this.findCachedViewById(R.id.button);
        button.setOnClickListener(listener);
    }

    private View findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
