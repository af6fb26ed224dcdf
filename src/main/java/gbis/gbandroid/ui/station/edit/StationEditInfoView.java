/*
 * Info tab of the station editor: it binds the station's name, address, city, state, zip, phone,
 * crossroad, intersection flag and, in some states, its status to editable rows. Text fields show
 * both the original and the edited station's values. Every edit flows through one of three shared
 * listeners, which switch on the view id and write straight into the edited station. initViews
 * looks the rows up, populate fills them and attaches the listeners, and validate marks the
 * required fields that are empty.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.views.EditContainer;
import gbis.gbandroid.ui.views.EditRow;
import gbis.gbandroid.ui.views.EditSpinnerRow;
import gbis.gbandroid.ui.views.EditSwitchRow;
import gbis.gbandroid.ui.views.EditTextRow;
import gbis.gbandroid.ui.views.StateSpinnerRow;

import java.util.ArrayList;

/**
 * Clase para la pestana de la informacion de una {@link StationEditActivity}.
 * 
 */
public class StationEditInfoView extends StationEditView {

    /**
     * Opciones de los estados de la estacion.
     */
    public static final CharSequence[] STATUS_OPTIONS =
        new CharSequence[] { "Open", "Closed Permanently", "Closed Temporarily" };

    /**
     * Wraps the status picker so the whole status block can be hidden at once.
     */
    private EditContainer statusContainer;

    private EditSpinnerRow statusRow;

    private EditTextRow nameRow;

    private EditTextRow addressRow;

    private EditTextRow cityRow;

    private StateSpinnerRow stateRow;

    private EditTextRow zipRow;

    private EditTextRow phoneRow;

    private EditTextRow crossroadRow;

    private EditSwitchRow crossroadSwitch;

    private EditRow photoButtonRow;

    private Button commentButton;

    /**
     * One listener serves all six text rows; it tells them apart by view id and writes the new
     * text into the matching field of the edited station. An id outside the switch is ignored.
     */
    private EditTextRow.TextChangeListener textRowListener = new EditTextRow.TextChangeListener() {

        @Override
        public final void onChanged(int id, String value) {
            switch (id) {

                case R.id.stationeditinfo_name_textrow:
                    station.setName(value);
                    break;
                case R.id.stationeditinfo_address_textrow:
                    station.setAddress(value);
                    break;
                case R.id.stationeditinfo_city_textrow:
                    station.setCity(value);
                    break;
                case R.id.stationeditinfo_zip_textrow:
                    station.setZip(value);
                    break;
                case R.id.stationeditinfo_phone_textrow:
                    station.setPhone(value);
                    break;
                case R.id.stationeditinfo_crossroad_textrow:
                    station.setCrossroad(value);
                    break;
            }
        }
    };

    /**
     * Shared by the status and state pickers, distinguished by view id.
     */
    private EditSpinnerRow.SpinnerChangeListener spinnerRowListener = new EditSpinnerRow.SpinnerChangeListener() {

        @Override
        public final void onChanged(int id, String value) {
            switch (id) {
                case R.id.stationeditinfo_status_spinnerrow: {
                    // The status arrives as display text and is turned back into its index. For
                    // example, "Closed Temporarily" stores status 2 and reports step 2. Text that
                    // matches no option changes nothing.
                    for (int i = 0; i < STATUS_OPTIONS.length; i++) {
                        if (STATUS_OPTIONS[i].toString().equals(value)) {
                            station.setStatus(i);
                            getStationEditViewListener().onStepSelected(i);
                        }
                    }
                    break;
                }
                case R.id.stationeditinfo_state_spinner: {
                    // The state is stored as the picker's text value.
                    station.setState(value);
                    break;
                }
            }
        }
    };

    /**
     * Only the crossroad switch uses this listener; it sets the station's intersection flag.
     */
    private EditSwitchRow.SwitchChangeListener switchRowListener = new EditSwitchRow.SwitchChangeListener() {

        @Override
        public final void onChanged(int id, boolean isChecked) {
            switch (id) {
                case R.id.stationeditinfo_crossroad_switch:
                    station.setIntersection(isChecked);
                    break;
            }
        }
    };

    public StationEditInfoView(Context context) {
        super(context);
    }

    public StationEditInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationEditInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Obtiene el id del layout de la vista.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.component_stationedit_info_view;
    }

    /**
     * Obtiene las referencias de las vistas de su layout.
     */
    @Override
    protected final void initViews() {
        // findViewById only finds children already in the view tree, so the base initialization
        // runs before the lookups.
        super.initViews();
        photoButtonRow = (EditRow) findViewById(R.id.stationeditinfo_upload_photo_button);
        statusContainer = (EditContainer) findViewById(R.id.stationeditinfo_status_container);
        statusRow = (EditSpinnerRow) findViewById(R.id.stationeditinfo_status_spinnerrow);
        nameRow = (EditTextRow) findViewById(R.id.stationeditinfo_name_textrow);
        addressRow = (EditTextRow) findViewById(R.id.stationeditinfo_address_textrow);
        cityRow = (EditTextRow) findViewById(R.id.stationeditinfo_city_textrow);
        stateRow = (StateSpinnerRow) findViewById(R.id.stationeditinfo_state_spinner);
        zipRow = (EditTextRow) findViewById(R.id.stationeditinfo_zip_textrow);
        phoneRow = (EditTextRow) findViewById(R.id.stationeditinfo_phone_textrow);
        crossroadRow = (EditTextRow) findViewById(R.id.stationeditinfo_crossroad_textrow);
        crossroadSwitch = (EditSwitchRow) findViewById(R.id.stationeditinfo_crossroad_switch);
        commentButton = (Button) findViewById(R.id.component_stationedit_comment_button);
    }

    /**
     * Pone los valores a cada una de las vistas.
     */
    @Override
    public final void populate() {
        // Each bind step writes its initial values before attaching its listener, so no listener
        // is attached while those values are written.
        bindPhotoButton();
        bindStatus();
        bindName();
        bindAddressFields();
        bindPhone();
        bindCrossroad();
        bindComment();
    }

    private void bindPhotoButton() {
        photoButtonRow.setOnClickListener(this);
    }

    private void bindStatus() {
        // In state 0 the status block is removed from the layout and its listener is never
        // attached.
        if (state == 0) {
            statusContainer.setVisibility(View.GONE);
        }
        else {
            // Placeholder shown while no status is chosen.
            statusRow.setUninitalizedValue("Status");
            String status = "";
            // An out-of-range status leaves the picker at the empty string. For example, a status
            // of 5, or -1, shows no option as chosen.
            if (station.getStatus() >= 0 && station.getStatus() < STATUS_OPTIONS.length) {
                status = STATUS_OPTIONS[station.getStatus()].toString();
            }
            statusRow.setEntries(STATUS_OPTIONS, status);
            statusRow.setOnChangeListener(spinnerRowListener);            
        }
    }

    /**
     * Returns the label for a status index, or "" when it is out of range. For example, 1 gives
     * "Closed Permanently".
     */
    public static String getStatusText(int index) {
        if (index >= 0 && index < STATUS_OPTIONS.length) {
            return STATUS_OPTIONS[index].toString();
        }
        return "";
    }

    private void bindName() {
        // The original value is passed alongside the edited one, so the row has both the server's
        // value and the user's current value.
        nameRow.setValues(originalStation.getName(), station.getName());
        nameRow.setOnChangeListener(textRowListener);
    }

    private void bindAddressFields() {
        addressRow.setValues(originalStation.getAddress(), station.getAddress());
        cityRow.setValues(originalStation.getCity(), station.getCity());
        // The state row gets a placeholder and is set from the edited station only; no original
        // value is passed.
        stateRow.setUninitalizedValue("State/Province");
        stateRow.setState(station.getState());
        zipRow.setValues(originalStation.getZip(), station.getZip());
        addressRow.setOnChangeListener(textRowListener);
        cityRow.setOnChangeListener(textRowListener);
        stateRow.setOnChangeListener(spinnerRowListener);
        zipRow.setOnChangeListener(textRowListener);
    }

    private void bindPhone() {
        phoneRow.setValues(originalStation.getPhone(), station.getPhone());
        phoneRow.setOnChangeListener(textRowListener);
    }

    private void bindCrossroad() {
        crossroadRow.setValues(originalStation.getCrossroad(), station.getCrossroad());
        // The switch starts from the edited station's intersection flag.
        crossroadSwitch.setChecked(station.isIntersection());
        crossroadSwitch.setTextOff(R.string.stationeditinfo_intersection_text_off);
        crossroadSwitch.setTextOn(R.string.stationeditinfo_intersection_text_on);
        crossroadRow.setOnChangeListener(textRowListener);
        crossroadSwitch.setOnChangeListener(switchRowListener);
    }

    private void bindComment() {
        commentButton.setOnClickListener(this);
    }

    /**
     * Obtiene el nombre de la vista.
     */
    @Override
    public int getTitleId() {
        return R.string.stationeditinfo_title;
    }

    /**
     * Obtiene el id del recurso del icono del tab.
     */
    @Override
    public int getIconId() {
        return R.drawable.icon_tab_info;
    }

    /**
     * Valida los campos obligatorios.
     */
    @Override
    public final boolean validate() {
        // All four checks run before any result is read, so every empty required field is marked
        // invalid at once, not just the first one found.
        ArrayList<Boolean> results = new ArrayList<Boolean>();
        results.add(validateField(station.getAddress(), addressRow));
        results.add(validateField(station.getCity(), cityRow));
        results.add(validateField(station.getState(), stateRow));
        results.add(validateField(station.getName(), nameRow));
        for (boolean result : results) {
            if (!result) {
                return false;
            }
        }
        return true;
    }

    private static boolean validateField(String value, EditRow row) {
        // TextUtils.isEmpty treats null and "" as missing; a value of only spaces, such as "  ",
        // counts as valid here.
        boolean isValid = !TextUtils.isEmpty(value);
        row.setValid(isValid);
        return isValid;
    }
}
