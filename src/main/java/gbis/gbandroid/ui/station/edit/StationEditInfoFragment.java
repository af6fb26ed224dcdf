/*
 * Shows the argument station's name, address, cross street, city, state, postal code, intersection
 * flag and status as editable fields, and turns the edits back into a WsStationInfo. onCreateView
 * binds the views and sets focus handlers that refill an emptied field with its original value. It
 * then calls bindStation, which first loads the country's territories so the state field and
 * selectedStateCode are set. The state is picked from a single-choice dialog over parallel lists
 * of codes and names. buildStationInfo combines the edited text, the chosen state code and the
 * switch and status views with the station's unedited fields.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.Territory;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.ui.views.HorizontalTextInputLayout;
import gbis.gbandroid.entities.responses.v3.WsStationInfo;
import gbis.gbandroid.ui.TypeFaceEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.App;
import unnamed.BaseFragment;
import com.solbetor.mobile.common.utils.CountryLabels;

public class StationEditInfoFragment extends BaseFragment {
    public static final CharSequence INFO_TAG = "INFO";

    @BindView(R.id.statusView)
    public StationEditStatusView statusView;

    @BindView(R.id.intersectionSwitch)
    public StationEditIntersectionSwitch intersectionSwitch;

    @BindView(R.id.stateLayout)
    public HorizontalTextInputLayout stateLayout;

    @BindView(R.id.nameEditText)
    public TypeFaceEditText nameEditText;
    @BindView(R.id.nameLayout)
    public HorizontalTextInputLayout nameLayout;

    @BindView(R.id.streetEditText)
    public TypeFaceEditText streetEditText;
    @BindView(R.id.streetLayout)
    public HorizontalTextInputLayout streetLayout;

    @BindView(R.id.crossStreetEditText)
    public TypeFaceEditText crossStreetEditText;
    @BindView(R.id.crossStreetLayout)
    public HorizontalTextInputLayout crossStreetLayout;

    @BindView(R.id.cityEditText)
    public TypeFaceEditText cityEditText;
    @BindView(R.id.cityLayout)
    public HorizontalTextInputLayout cityLayout;

    @BindView(R.id.stateEditText)
    public TypeFaceEditText stateEditText;

    @BindView(R.id.zipEditText)
    public TypeFaceEditText zipEditText;
    @BindView(R.id.zipLayout)
    public HorizontalTextInputLayout zipLayout;

    private Unbinder unbinder;

    private WsStation station;

    /**
     * Parallel lists filled by loadStates: stateCodes.get(i) is the abbreviation for
     * stateNames.get(i). selectedStateIndex is -1 when no territory matches. selectedStateCode,
     * not the shown text, is what buildStationInfo sends.
     */
    private List<String> stateCodes;
    private List<String> stateNames;
    private int selectedStateIndex;
    private String selectedStateCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_edit_info, container, false);

        unbinder = ButterKnife.bind(this, view);

        station = getArguments().getParcelable("ARG_STATION");

        // The focus handlers read the station field, so the station must be assigned before this
        // call.
        setFocusListeners();

        // Rebuilds the fields and the state selection from the argument station each time the view
        // is created.
        bindStation(station);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.stateEditText)
    public void showStateDialog() {
        showStateChooser();
    }

    @OnClick(R.id.nextButton)
    public void nextButtonClicked() {
        // Moves the host to page index 1 only when it is a StationEditActivity.
        if (getActivity() instanceof StationEditActivity) {
            ((StationEditActivity) getActivity()).setCurrentPage(1);
        }
    }

    /**
     * When focus leaves a field, each handler passes the matching original station value to
     * fillIfEmpty. For the state field this is the raw state value from the station, not the
     * display name.
     */
    private void setFocusListeners() {
        nameLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    fillIfEmpty(v, station.getInfo().getName());
                }
            }
        });
        streetLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    fillIfEmpty(v, station.getInfo().getAddress());
                }
            }
        });
        crossStreetLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    fillIfEmpty(v, station.getInfo().getAddressCross());
                }
            }
        });
        cityLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    fillIfEmpty(v, station.getInfo().getCity());
                }
            }
        });
        stateLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    fillIfEmpty(v, station.getInfo().getState());
                }
            }
        });
        zipLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    fillIfEmpty(v, station.getInfo().getZip());
                }
            }
        });
    }

    /**
     * Changes the text only when the view given is an EditText and its text is empty. Otherwise
     * nothing changes.
     */
    private void fillIfEmpty(View view, String value) {
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            if (editText.getText().toString().isEmpty()) {
                editText.setText(value);
            }
        }
    }

    /**
     * Needs stateNames to have been filled by loadStates. An index of -1 opens the dialog with no
     * item checked. A pick updates the index, the shown name and the code together, then closes
     * the dialog.
     */
    private void showStateChooser() {
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(stateNames.toArray(new CharSequence[stateNames.size()]),
                        selectedStateIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int position) {
                                selectedStateIndex = position;
                                stateEditText.setText(stateNames.get(position));
                                selectedStateCode = stateCodes.get(position);
                                dialogInterface.dismiss();
                            }
                        }
                )
                .show();
    }

    /**
     * Reads the territories for the country of the station field, not of the bindStation
     * parameter.
     */
    private void loadStates() {
        List<Territory> territories = App.getInstance().getDataManager().getTerritories(station.getInfo().getCountry());

        stateCodes = new ArrayList<>(territories.size());
        stateNames = new ArrayList<>(territories.size());

        Territory territory;
        for (int i = 0; i < territories.size(); i++) {
            territory = territories.get(i);

            stateCodes.add(territory.getAbbreviation());
            stateNames.add(territory.getStateName());
        }

        selectedStateIndex = -1;
        // Finds the territory whose abbreviation equals the station's state. If several match, the
        // last one wins. For example, codes [AA, BB] with state BB give index 1, the second name
        // as text and the code BB.
        for (int i = 0; i < stateCodes.size(); i++) {
            if (stateCodes.get(i).equals(station.getInfo().getState())) {
                selectedStateIndex = i;
            }
        }

        // When nothing matches, both the shown text and the code are cleared, so buildStationInfo
        // sends an empty state.
        if (selectedStateIndex < 0) {
            stateEditText.setText("");
            selectedStateCode = "";
        } else {
            stateEditText.setText(stateNames.get(selectedStateIndex));
            selectedStateCode = stateCodes.get(selectedStateIndex);
        }
    }

    /**
     * Returns without changes when the station or its info is null. loadStates and the focus
     * handlers use the station field, so passing a different station here changes the texts but
     * not the list of states.
     */
    public void bindStation(WsStation station) {
        if (station == null || station.getInfo() == null) {
            return;
        }

        loadStates();

        nameEditText.setText(station.getInfo().getName());

        streetEditText.setText(station.getInfo().getAddress());
        crossStreetEditText.setText(station.getInfo().getAddressCross());

        cityEditText.setText(station.getInfo().getCity());


        zipEditText.setText(station.getInfo().getZip());

        intersectionSwitch.setSwitch(station.getInfo().isIntersection());
        statusView.setStatus(station.getInfo().getStatus());

        // The labels for the state and postal-code fields depend on the station's country.
        stateLayout.setHint(CountryLabels.stateLabel(station.getInfo().getCountry()));
        zipLayout.setHint(CountryLabels.postalCodeLabel(station.getInfo().getCountry()));
    }

    /**
     * Requires the station field and its info to be non-null. The state is taken from
     * selectedStateCode, not from stateEditText's text, and status and intersection are read from
     * their views.
     */
    public WsStationInfo buildStationInfo() {
        return new WsStationInfo(
                station.getInfo().getStationId(),
                nameEditText.getText().toString(),
                station.getInfo().getGasBrandId(),
                station.getInfo().getGasBrandVersion(),
                streetEditText.getText().toString(),
                cityEditText.getText().toString(),
                selectedStateCode,
                station.getInfo().getCountry(),
                zipEditText.getText().toString(),
                station.getInfo().getLatitude(),
                station.getInfo().getLongitude(),
                station.getInfo().getPhone(),
                statusView.getItemId(),
                intersectionSwitch.getCurrentSelectedValue(),
                crossStreetEditText.getText().toString()
        );
    }

    @Override
    public String getScreenName() {
        return "Station_Edit";
    }
}
