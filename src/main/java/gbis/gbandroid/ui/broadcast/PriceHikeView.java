/*
 * A horizontal, centered row that inflates a value text and a unit text, and fills them from a
 * price hike broadcast's value and unit strings through bind. Each constructor runs initView, so
 * both text views exist before bind can be called. The model is read once per bind, so a later
 * change to it shows only after bind is called again.
 */
package gbis.gbandroid.ui.broadcast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.GasPriceHikeBroadcast;

public class PriceHikeView extends LinearLayout {

    private TextView valueView;
    private TextView unitView;

    public PriceHikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PriceHikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PriceHikeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.component_pricehike, this);

        valueView = (TextView) findViewById(R.id.component_braodcast_pricehike_text);
        unitView = (TextView) findViewById(R.id.component_braodcast_pricehike_unit);
    }

    /**
     * bind reads the model directly, so a null model throws.
     */
    public final void bind(GasPriceHikeBroadcast model) {
        setValue(model.getValueText());
        setUnit(model.getUnitText());
    }

    private void setValue(String text) {
        valueView.setText(text);
    }

    private void setUnit(String units) {
        unitView.setText(units);
    }
}
