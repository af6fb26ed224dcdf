/*
 * EditText that applies a typeface chosen by the typeface attribute of the TypeFaceTextView
 * styleable and loaded through TypefaceUtils. Each constructor calls applyTypeface after the
 * superclass has set up the view. In the layout editor no typeface is applied.
 */
package gbis.gbandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import gbis.gbandroid.R;

import com.solbetor.mobile.common.utils.TypefaceUtils;

public class TypeFaceEditText extends EditText {
    public TypeFaceEditText(Context context) {
        super(context);
        applyTypeface(context, null, 0);
    }

    public TypeFaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs, 0);
    }

    public TypeFaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context, attrs, defStyle);
    }

    private void applyTypeface(Context context, AttributeSet attrs, int defStyle) {
        if (!isInEditMode()) {
            int typefaceIndex = 0;

            if (attrs != null) {
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TypeFaceTextView, defStyle, 0);
                // Without attributes the index stays 0; with attributes but no typeface value it
                // becomes -1, so the two cases pass different indexes to loadTypeface.
                typefaceIndex = ta.getInt(R.styleable.TypeFaceTextView_typeface, -1);
                ta.recycle();
            }

            setTypeface(TypefaceUtils.loadTypeface(context, typefaceIndex));
        }
    }
}
