package gbis.gbandroid.ui.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import unnamed.DialogUtils;

public class StyledAppCompatButton extends AppCompatButton {
    public StyledAppCompatButton(Context context) {
        super(context);
    }

    public StyledAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor re-applies the background tint, through the support tint, when
        // DialogUtils asks for it.
        if (DialogUtils.needsSupportTint())
            setSupportBackgroundTintList(ViewCompat.getBackgroundTintList(this));
    }
}
