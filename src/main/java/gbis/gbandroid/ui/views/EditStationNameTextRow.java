/*
 * A station name text row whose dialog is a StationNameEditTextAutoCompleteDialog, to which it
 * passes an autocomplete handler and brand suggestions.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.dialogs.StationNameEditTextAutoCompleteDialog;
import gbis.gbandroid.ui.station.edit.StationEditActivity;

import java.util.List;

public class EditStationNameTextRow extends EditTextRow
{
    private StationEditActivity.AutocompleteHandler autocompleteHandler;
    private StationNameEditTextAutoCompleteDialog autocompleteDialog;

    public EditStationNameTextRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected final void createDialog()
    {
        autocompleteDialog = new StationNameEditTextAutoCompleteDialog(getContext());
        autocompleteDialog.setText("");
        autocompleteDialog.setHint("");
        autocompleteDialog.setInputType(0);
        // Passing this as the positive button listener sends the OK click back to the row.
        autocompleteDialog.setPositiveButton(getResources().getString(R.string.button_ok), this);
        autocompleteDialog.setTitle(getTitle());

        // The handler may be set before or after this dialog exists: here it is attached if
        // already set, and setAutocompleteHandler attaches it to a dialog created earlier.
        if (autocompleteHandler != null)
        {
            autocompleteDialog.setListener(autocompleteHandler);
        }

        setDialog(autocompleteDialog);
    }

    public void setAutocompleteHandler(StationEditActivity.AutocompleteHandler autocompleteHandler)
    {
        this.autocompleteHandler = autocompleteHandler;
        if (autocompleteDialog != null)
        {
            autocompleteDialog.setListener(this.autocompleteHandler);
        }
    }

    public void setSuggestedBrands(List<String> brandNames)
    {
        // Suggestions given before createDialog runs are dropped, not kept for later.
        if (autocompleteDialog != null)
        {
            autocompleteDialog.setSuggestions(brandNames);
        }
    }
}
