/*
 * Sets a Switch's typeface at construction from a style attribute. Every constructor calls
 * initTypeface, which reads that attribute and passes the value to TypefaceLoader.
 */
package com.solbetor.mobile.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Switch;

import com.solbetor.mobile.common.StyleableAttrs;
import com.solbetor.mobile.common.utils.TypefaceLoader;

public class TypeFaceSwitch extends Switch {

    public TypeFaceSwitch(Context context) {

        super(context);
        initTypeface(context, null, 0);
    }

    public TypeFaceSwitch(Context context, AttributeSet attrs) {

        super(context, attrs);
        initTypeface(context, attrs, 0);
    }

    public TypeFaceSwitch(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initTypeface(context, attrs, defStyleAttr);
    }

    private void initTypeface(Context context, AttributeSet attrs, int defStyleAttr) {

        // In the layout editor no attributes are read and no typeface is loaded, so the default
        // font shows.
        if (isInEditMode()) {
            return;
        }

        // Stays 0 when there are no attributes; when attributes exist but the style attribute is
        // absent, -1 is passed on instead.
        int typefaceEnum = 0;
        if (attrs != null) {
            TypedArray a =
                    context.obtainStyledAttributes(attrs, StyleableAttrs.typeFaceSwitch, defStyleAttr,
                            0);
            typefaceEnum = a.getInt(StyleableAttrs.typeFaceStyle, -1);
            // The TypedArray is returned to the framework once its one value has been read.
            a.recycle();
        }
        setTypeface(TypefaceLoader.getTypeface(context, typefaceEnum));
    }

}
