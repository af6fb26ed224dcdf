/*
 * A TextView that sets its typeface from an optional typeface layout attribute, loaded through
 * TypefaceUtils. Each constructor calls initTypeface after super, so the font is applied however
 * the view is built.
 */
package gbis.gbandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import gbis.gbandroid.R;

import com.solbetor.mobile.common.utils.TypefaceUtils;

public class TypeFaceTextView extends TextView {

    public TypeFaceTextView(Context context) {
        super(context);
        initTypeface(context, null, 0);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context, attrs, 0);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context, attrs, defStyleAttr);
    }

    private void initTypeface(Context context, AttributeSet attrs, int defStyleAttr) {
        int typefaceAttribute = 0;
        // Layout editor previews skip typeface loading and keep the default font.
        if (!isInEditMode()) {
            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypeFaceTextView,
                        defStyleAttr, 0);
                // A missing attribute gives -1, while having no attrs at all leaves 0; both values
                // go to loadTypeface.
                typefaceAttribute = a.getInt(R.styleable.TypeFaceTextView_typeface, -1);
                // The TypedArray is recycled only after the value has been read.
                a.recycle();
            }
            setTypeface(TypefaceUtils.loadTypeface(context, typefaceAttribute));
        }
    }
}
