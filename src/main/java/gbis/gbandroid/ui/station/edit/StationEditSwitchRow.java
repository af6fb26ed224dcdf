/*
 * A row whose value is an on/off switch instead of a text dialog. It replaces the base initViews,
 * so tapping the row toggles the switch rather than opening the base row's text dialog. A change
 * is reported to the base listener as the Integer 1 for on or -1 for off. Changes made in code
 * through setPropertyValue are not reported.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.TypeFaceTextView;

/**
 * Clase para un componente para una propiedad de una {@link EditStation} que
 * permite al usuario modificar el valor de un {@link EditStation}.
 */
public class StationEditSwitchRow extends StationEditRow implements CompoundButton.OnCheckedChangeListener {

    private Switch switchView;

    public StationEditSwitchRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StationEditSwitchRow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StationEditSwitchRow(Context context) {
        this(context, null);
    }

    /**
     * Obtiene las referencias a las vistas de su layout.
     */
    @Override
    protected final void initViews() {
        // The base constructor calls this override, so the switch is wired up during construction.
        // Because the base initViews is not called, its dialog click listener is never installed.
        LayoutInflater.from(getContext()).inflate(R.layout.component_stationedit_checkbox_row,
            this);

        nameView = (TypeFaceTextView) findViewById(R.id.component_stationedit_row_name);
        switchView = (Switch) findViewById(R.id.component_stationedit_row_value);
        switchView.setOnCheckedChangeListener(this);

        setOnClickListener(new OnClickListener() {

            public final void onClick(View v) {
                // When the row itself is tapped, the switch is not pressed, so onCheckedChanged
                // does not report the change; this explicit call does.
                switchView.toggle();
                notifySwitchChanged(switchView.isChecked());
            }
        });
    }

    public void setPropertyValue(boolean value) {
        // This change is not reported, because the switch is not pressed when it is set from code.
        switchView.setChecked(value);
    }

    public void setTextOff(int textOffId) {
        switchView.setTextOff(getContext().getString(textOffId));
    }

    public void setTextOn(int textOnId) {
        switchView.setTextOn(getContext().getString(textOnId));
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only toggles made by touching the switch are reported here. Row taps are reported by the
        // row's click listener, and changes set from code are not reported.
        boolean notPressed = !button.isPressed();
        if (!notPressed) {
            notifySwitchChanged(isChecked);
        }
    }

    /* Notifica 1 si esta activado y -1 si no. */
    private void notifySwitchChanged(boolean value) {
        // The value is boxed as an Integer because notifyListener passes only Integer values on to
        // the listener.
        notifyListener(Integer.valueOf(value ? 1 : -1));
    }
}
