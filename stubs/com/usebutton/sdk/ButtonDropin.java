package com.usebutton.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Button SDK's (not served) drop-in offer button, an ad network's view: it keeps
 * its button id and, asked to prepare, has no offer to show, so its listener hears it was not
 * displayed and the view stays empty.
 */
public class ButtonDropin extends FrameLayout {
    public interface Listener {
        void onPrepared(boolean displayed);

        void onClick(ButtonDropin dropIn);
    }

    private String buttonId;

    public ButtonDropin(Context context) {
        super(context);
    }

    public ButtonDropin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonId() {
        return buttonId;
    }

    public void prepareForDisplay(ButtonContext context, Listener listener) {
        if (listener != null) listener.onPrepared(false);
    }
}
