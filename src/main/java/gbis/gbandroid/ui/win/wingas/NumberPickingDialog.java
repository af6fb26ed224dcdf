/*
 * A dialog fragment that lets the user pick a whole number from 1 up to a set maximum, with an
 * optional message shown above the picker. Callers set the message, maximum, preselected value and
 * listener before the dialog is shown. onCreateDialog builds the AlertDialog, binds the views and
 * applies those values, and Done reports the pick to the listener. The message, the maximum and
 * the picker's current value are kept across recreation through the saved-state bundle.
 */
package gbis.gbandroid.ui.win.wingas;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import gbis.gbandroid.R;

import unnamed.BaseDialogFragment;
import unnamed.DimensionUtils;
import unnamed.NumberPickerUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class NumberPickingDialog extends BaseDialogFragment {

    public static final String TAG = NumberPickingDialog.class.getSimpleName();

    public interface NumberPickedListener {
        void onNumberPicked(int number);
    }

    @BindColor(R.color.silver)
    public int silver;

    @BindView(R.id.numberPicker)
    public NumberPicker numberPicker;

    @BindView(R.id.messageTextView)
    public TextView messageTextView;

    @BindView(R.id.rootLayout)
    public ViewGroup rootLayout;

    private NumberPickedListener listener;

    private Unbinder unbinder;

    private String message;

    private int maximum;

    /**
     * -1 means no preselection, which onCreateDialog replaces with the maximum.
     */
    private int selected = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are restored before super.onCreate so they are already set when the dialog is
        // built; a null or empty bundle leaves the values from the setters in place.
        if(savedInstanceState != null && !savedInstanceState.isEmpty()) {
            message = savedInstanceState.getString("message", "");
            maximum = savedInstanceState.getInt("maximum", 0);
            selected = savedInstanceState.getInt("selected", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("message", message);
        outState.putInt("maximum", maximum);
        // Saves the picker's live value, not the field, so that a scroll made by the user is kept;
        // this needs the picker to be bound.
        outState.putInt("selected", numberPicker.getValue());
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        View view = inflater.inflate(R.layout.component_dialog_number_picker, null);
        builder.setView(view);

        builder.setTitle(R.string.dialogTitle_win_gas_change_entries);
        builder.setPositiveButton(R.string.button_done, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // A pick is reported only when a listener is set and the value is positive; the
                // dialog is dismissed in either case.
                int numberPicked = getSelectedValue();
                if(listener != null && numberPicked > 0) listener.onNumberPicked(numberPicked);
                getDialog().dismiss();
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                getDialog().dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        // Binding happens after the dialog is created and before the message and picker below are
        // configured.
        unbinder = ButterKnife.bind(this, view);

        if(TextUtils.isEmpty(message)) {
            ViewUtils.hide(messageTextView);
        } else {
            messageTextView.setText(message);
            ViewUtils.show(messageTextView);
        }

        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(maximum);
        // Any preselection outside 1..maximum falls back to the maximum: with a maximum of 5, a
        // selection of -1 or 6 shows 5, and a selection of 3 shows 3.
        if(selected < 1 || selected >= maximum + 1) {
            numberPicker.setValue(maximum);
        } else {
            numberPicker.setValue(selected);
        }

        NumberPickerUtils.styleDivider(numberPicker, silver, DimensionUtils.dpToPx(1, getContext()));

        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Releases the views bound in onCreateDialog.
        unbinder.unbind();
        super.onDestroyView();
    }

    public int getSelectedValue() {
        return numberPicker.getValue();
    }

    public void setListener(NumberPickedListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public String getAnalyticsContext() {
        return "Win Gas";
    }

    @Override
    public String getScreenName() {
        return "Win_Gas_Entry_Picker";
    }
}
