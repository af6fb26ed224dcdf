/*
 * A list-picker row that opens a single-choice dialog over the items given to setItems. Picking an
 * item stores its index, shows its text through setProperty, notifies the listener and closes the
 * dialog. If setReturnValues supplied an array covering the picked index, the matching entry is
 * sent to the listener; otherwise the raw index is sent.
 */
package gbis.gbandroid.ui.station.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Clase para un componente de seleccion de un elemento de una lista.
 * 
 */
public class StationEditChoiceRow extends StationEditRow {

    private CharSequence[] items;

    private int selectedIndex;

    private String[] returnValues;

    public StationEditChoiceRow(Context context) {
        super(context);
    }

    public void setItems(CharSequence[] items) {
        storeItems(items);
    }

    private void storeItems(CharSequence[] items) {
        this.items = items;
        // Every new item array resets the selection to the first entry, so an index from the
        // previous array cannot point past the new one.
        this.selectedIndex = 0;
    }

    @Override
    public AlertDialog getAlertDialog() {
        return new AlertDialog.Builder(getContext())
            .setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {

            public final void onClick(DialogInterface dialog, int which) {
                // The index is kept so that reopening the dialog pre-checks the same item.
                StationEditChoiceRow.this.selectedIndex = which;
                setProperty(items[which].toString());
                notifyChoiceSelected(which);
                dialog.dismiss();
            }
        }).show();
    }

    public void setReturnValues(String[] returnValues) {
        this.returnValues = returnValues;
    }

    private void notifyChoiceSelected(int selectedIndex) {
        // Bounds check example: with three return values, picking index 1 sends returnValues[1];
        // with a null array, or a two-entry array and index 2, the Integer index is sent instead.
        if (returnValues != null && selectedIndex >= 0 && selectedIndex < returnValues.length) {
            notifyListener(returnValues[selectedIndex]);
        }
        else {
            notifyListener(selectedIndex);
        }
    }
}
