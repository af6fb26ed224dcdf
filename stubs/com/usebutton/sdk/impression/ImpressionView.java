// Stand-in for the Button SDK's com.usebutton.sdk.impression.ImpressionView (not served by any registry):
// an empty overlay that reports no impressions.
package com.usebutton.sdk.impression;

import android.content.Context;
import android.widget.FrameLayout;

public class ImpressionView extends FrameLayout {
    private CreativeType creativeType;

    public ImpressionView(Context context) {
        super(context);
    }

    public void setCreativeType(CreativeType creativeType) {
        this.creativeType = creativeType;
    }

    public void track(String url, VisibleRateType rateType, float rate, String offerId) {
    }
}
