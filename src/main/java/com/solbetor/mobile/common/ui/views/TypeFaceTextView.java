/*
 * Text view that applies a typeface chosen by an integer styleable attribute. After the superclass
 * is built, each constructor calls initTypeface. That method reads the attribute, passes the value
 * to TypefaceUtils.loadTypeface and sets the returned typeface.
 */
package com.solbetor.mobile.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.solbetor.mobile.common.utils.TypefaceUtils;
import com.solbetor.mobile.common.Styleables;

public class TypeFaceTextView extends AppCompatTextView {

    public TypeFaceTextView(Context context) {
        super(context);
        initTypeface(context, null, 0);
    }

    public TypeFaceTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context, attrs, 0);
    }

    public TypeFaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context, attrs, defStyleAttr);
    }

    private void initTypeface(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // In the layout editor preview, font loading is skipped and the default typeface stays.
        if (isInEditMode()) {
            return;
        }

        // With no attribute set the value stays 0. With attributes present but the typeface
        // attribute absent, getInt yields -1.
        int typefaceName = 0;
        if (attrs != null) {
            TypedArray fontStyle = context.obtainStyledAttributes(attrs, Styleables.TYPE_FACE_TEXT_VIEW, defStyleAttr, 0);
            typefaceName = fontStyle.getInt(Styleables.TYPE_FACE_TEXT_VIEW_TYPEFACE, -1);
            // The TypedArray must be recycled once its values have been read.
            fontStyle.recycle();
        }
        Typeface typeface = TypefaceUtils.loadTypeface(context, typefaceName);
        setTypeface(typeface);
    }
}
