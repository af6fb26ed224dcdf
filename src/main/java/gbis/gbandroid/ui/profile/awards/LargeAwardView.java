/*
 * AwardView variant with a 90dp badge instead of 60dp and the same 1dp padding; AwardsActivity
 * uses it as its header icon.
 */
package gbis.gbandroid.ui.profile.awards;

import android.content.Context;
import android.util.AttributeSet;

public class LargeAwardView extends AwardView {

    public LargeAwardView(Context context) {
        super(context);
    }
    
    public LargeAwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected int getPaddingDp() {
        return 1;
    }
    
    @Override
    protected int getAwardWidthDp() {
        return 90;
    }

}
