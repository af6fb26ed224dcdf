/*
 * Compound view that inflates a two-button layout into itself and passes each button's click on to
 * a single optional listener. A click goes from ViewUtils.setOnClickListener to a private handle
 * method, then to a public fire method, which calls the listener only when one is set. The fire
 * methods are public, so code can also trigger the same listener path directly.
 */
package com.solbetor.mobile.common.ui.authentication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.LayoutIds;
import com.solbetor.mobile.common.ViewIds;
import com.solbetor.mobile.common.utils.ViewUtils;

import kotlin.Unit;

public class ConnectWithSocialButtons extends LinearLayout {

    public interface SocialClickListeners
    {
        void onSecondButtonClick();
        void onFirstButtonClick();
    }

    /**
     * Stays null until setClickListeners is called, and the fire methods check for it, so clicks
     * before then do nothing.
     */
    private SocialClickListeners clickListeners;

    public ConnectWithSocialButtons(Context context) {
        super(context);
        initViews();
    }

    public ConnectWithSocialButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews()
    {
        // Attaching to this view makes the inflated buttons its direct children, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(LayoutIds.connect_with_social_buttons, this, true);

        Button btnFacebook = (Button) findViewById(ViewIds.first_social_button);
        Button btnGoogle = (Button) findViewById(ViewIds.second_social_button);

        ViewUtils.setOnClickListener(findViewById(ViewIds.first_social_button), null, this::handleFirstButtonClick);
        ViewUtils.setOnClickListener(findViewById(ViewIds.second_social_button), null, this::handleSecondButtonClick);
    }

    /**
     * The Unit return type lets these methods serve as the method references that
     * ViewUtils.setOnClickListener takes; they return null as that result.
     */
    private Unit handleSecondButtonClick()
    {
        fireSecondButtonClick();
        return null;
    }

    private Unit handleFirstButtonClick()
    {
        fireFirstButtonClick();
        return null;
    }

    public void fireSecondButtonClick()
    {
        if (clickListeners != null)
            clickListeners.onFirstButtonClick();
    }

    public void fireFirstButtonClick()
    {
        if (clickListeners != null)
            clickListeners.onSecondButtonClick();
    }

    /**
     * Passing null detaches the listener again.
     */
    public void setClickListeners(SocialClickListeners clickListeners) {
        this.clickListeners = clickListeners;
    }
}
