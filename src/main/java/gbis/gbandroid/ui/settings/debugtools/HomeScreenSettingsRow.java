/*
 * A card row in the home-card editor. It inflates its own layout, shows a card's name and checks
 * one of two radio buttons by the card's type. Picking dynamic reports "dynamic" and picking
 * static reports "button" to whatever listener is set; the row keeps no selection of its own.
 */
package gbis.gbandroid.ui.settings.debugtools;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.HomeScreenCard;

public class HomeScreenSettingsRow extends RelativeLayout {

    public interface CardTypeListener {

        void onCardTypeSelected(String typeName);

    }

    @BindView(R.id.title)
    public TextView titleTextView;
    @BindView(R.id.activity_debug_tools_home_screen_dynamic)
    public RadioButton dynamicRadioButton;
    @BindView(R.id.activity_debug_tools_home_screen_static)
    public RadioButton staticRadioButton;
    @BindView(R.id.row_radio_group)
    public RadioGroup radioGroup;

    private HomeScreenCard card;
    private CardTypeListener listener;

    public HomeScreenSettingsRow(Context context) {
        super(context);
        initView(context);
    }

    public HomeScreenSettingsRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeScreenSettingsRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as the attached parent, so ButterKnife finds the child views
        // under it.
        LayoutInflater.from(context).inflate(R.layout.component_home_screen_settings_row, this, true);
        ButterKnife.bind(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A cleared group passes -1, which matches neither button, so nothing is reported.
                if (i == R.id.activity_debug_tools_home_screen_dynamic) {
                    if (listener != null) {
                        listener.onCardTypeSelected("dynamic");
                    }
                } else if (i == R.id.activity_debug_tools_home_screen_static) {
                    if (listener != null) {
                        listener.onCardTypeSelected("button");
                    }
                }
            }
        });
    }

    public void setListener(CardTypeListener listener) {
        this.listener = listener;
    }

    public void setHomeScreenCard(HomeScreenCard card) {
        this.card = card;
        bindCard();
    }

    private void bindCard() {
        // A null card, or one with an empty name or type, leaves the row's previous contents as
        // they were.
        if (hasValidCard()) {
            titleTextView.setText(card.getName());
            // Any type other than "dynamic", including "button", checks the static button.
            if (card.getCardType().equals("dynamic")) {
                dynamicRadioButton.setChecked(true);
            } else {
                staticRadioButton.setChecked(true);
            }
        }
    }

    private boolean hasValidCard() {
        return card != null && !TextUtils.isEmpty(card.getName()) && !TextUtils.isEmpty(card.getCardType());
    }
}
