package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

/**
 * Clase para un tab en la {@link StationEditIndicator}.
 */
public class StationEditIndicatorTab extends LinearLayout {

    private TextView textView;

    private ImageView imageView;

    private View selectedIndicator;

    public StationEditIndicatorTab(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.component_stationedit_indicator_tab, this);

        /* Obtiene las referencias a las vistas. */
        textView = (TextView) findViewById(R.id.component_stationedit_indicator_tab_text);
        imageView = (ImageView) findViewById(R.id.component_stationedit_indicator_tab_image);
        selectedIndicator = findViewById(R.id.component_stationedit_indicator_tab_selected);

        // Zero width with weight 1 makes every tab take an equal share of the indicator's width.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        setLayoutParams(params);
    }

    /*
     * Refresca el estado de la vistas dependiento si el tab esta seleccionado o
     * no.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = R.color.black;
        // INVISIBLE rather than GONE keeps the marker's space, so tab heights don't change when
        // the selection moves.
        int visibility = View.INVISIBLE;
        if (selected) {
            color = R.color.green_price;
            visibility = View.VISIBLE;
        }
        selectedIndicator.setVisibility(visibility);
        // getColor turns the resource id into a colour; passing the id straight to setTextColor
        // would be read as a colour value.
        textView.setTextColor(getResources().getColor(color));
        imageView.setSelected(selected);
    }

    /**
     * Establece el titulo del tab.
     */
    public void setTitle(String title) {
        textView.setText(title);
    }

    /**
     * Establece el icono del tab.
     */
    public void setIcon(int icon) {
        imageView.setImageResource(icon);
    }
}
