/*
 * A banner whose one text view shows the current prize draw's title; WinGasActivity sets it from
 * showResults.
 */
package gbis.gbandroid.ui.prizes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.PrizeDraw;
import gbis.gbandroid.ui.TypeFaceTextView;

public class WinGasBanner extends RelativeLayout {
    private TypeFaceTextView titleText;

    public WinGasBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Attaches the banner layout under this RelativeLayout so that the title lookup finds it.
        LayoutInflater.from(getContext()).inflate(R.layout.component_win_gas_banner, this);
        titleText = (TypeFaceTextView) findViewById(R.id.component_win_gas_banner_win_gas_text);
    }

    public void setBannerTitle(PrizeDraw draw) {
        // WinGasActivity calls this only after checking that the draw is not null.
        titleText.setText(draw.getTitle());
    }
}
