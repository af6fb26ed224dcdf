/*
 * An AppCompat button whose two attribute-taking constructors end with the same support tint step.
 * The context-only constructor adds nothing to AppCompatButton.
 */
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
        // ViewCompat reads the tint this view already holds after the superclass has applied its
        // attributes.
        if (DialogUtils.needsSupportTint())
            setSupportBackgroundTintList(ViewCompat.getBackgroundTintList(this));
    }

    public StyledAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The constructors taking attributes re-apply the background tint, through the support tint, when
        // DialogUtils asks for it.
        if (DialogUtils.needsSupportTint())
            setSupportBackgroundTintList(ViewCompat.getBackgroundTintList(this));
    }
}
