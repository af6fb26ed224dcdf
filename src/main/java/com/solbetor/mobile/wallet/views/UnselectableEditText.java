/*
 * Edit text that moves the selection to the end of its text after every selection change, so the
 * user cannot select a range or leave the cursor in the middle of the text.
 */
package com.solbetor.mobile.wallet.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class UnselectableEditText extends AppCompatEditText {
    public UnselectableEditText(Context context) {
        super(context);
    }

    public UnselectableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnselectableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Keep the cursor pinned to the end of the text
        super.setSelection(getText().length());
    }

}
