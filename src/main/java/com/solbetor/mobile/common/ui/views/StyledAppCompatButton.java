/*
 * AppCompatButton subclass with no behavior of its own. Its three constructors pass context,
 * attributes and default style attribute straight through, so it can be inflated from XML.
 */
package com.solbetor.mobile.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class StyledAppCompatButton extends AppCompatButton {

    public StyledAppCompatButton(Context context) {
        super(context);
    }

    public StyledAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
