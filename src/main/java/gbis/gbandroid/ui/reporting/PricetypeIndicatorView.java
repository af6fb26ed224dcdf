/*
 * An ImageView that shows one of two price-type icons, chosen by the id given to setPriceTypeId,
 * which is also stored in a field.
 */
package gbis.gbandroid.ui.reporting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import gbis.gbandroid.R;

public class PricetypeIndicatorView extends ImageView {
    
    private int priceTypeId;
    
    public PricetypeIndicatorView(Context context) {
        this(context, null);
    }
    
    public PricetypeIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PricetypeIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void setPriceTypeId(int priceTypeId) {
        this.priceTypeId = priceTypeId;
        // Only id 2 selects the cash icon. Any other value, including unknown or negative ids,
        // falls back to the credit icon.
        switch (priceTypeId) {
            case 2:
                setImageResource(R.drawable.icon_pricetype_horizontal_cash);
                break;
            default:
                setImageResource(R.drawable.icon_pricetype_horizontal_credit);
                break;
        }
    }
}
