/*
 * A row that behaves like a spinner. It keeps parallel arrays of entries, the labels shown, and
 * optional values, what listeners receive, and tapping it opens a single-choice dialog over the
 * entries. setItems() and setEntries() resolve an initial string to an index by matching labels
 * first and then values. They then show either the chosen label or a grey placeholder. A choice in
 * the dialog updates the index and title and reports the value at that index to the listener with
 * this view's id; the entry text is reported when no value exists there.
 */
package gbis.gbandroid.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import gbis.gbandroid.R;

public class EditSpinnerRow extends EditRow
{
    public interface SpinnerChangeListener
    {
        void onChanged(int viewId, String newValue);
    }

    /**
     * values and entries share indexes; values may be null, in which case listeners get the entry
     * text.
     */
    private CharSequence[] values;
    private CharSequence[] entries;
    /**
     * -1 means nothing matched, and the dialog then opens with no item checked.
     */
    private int selectedIndex;

    /**
     * Placeholder text shown while selectedIndex is negative.
     */
    private String uninitializedValue = "";

    private SpinnerChangeListener changeListener;

    public EditSpinnerRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The title starts grey; once a selection is shown through setTitle(), it turns the
        // default blue.
        setTitleState(R.color.gray_text);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.component_edit_text_row;
    }

    public final void setItems(CharSequence[] _values,
            CharSequence[] _entries, String initialValue)
    {
        this.values = _values;
        this.entries = _entries;

        this.selectedIndex = indexOfSelected(initialValue);

        applySelection();
    }

    /**
     * The earlier values array is kept, so the new entries must stay index-aligned with it.
     */
    public final void setEntries(CharSequence[] _entries,
            String initialValue)
    {
        this.entries = _entries;
        this.selectedIndex = indexOfSelected(initialValue);
        applySelection();
    }

    public void setUninitalizedValue(String newValue)
    {
        this.uninitializedValue = newValue;
    }

    private void applySelection()
    {
        if(selectedIndex < 0)
        {
            int color = R.color.gray_text;
            // The placeholder is shown as the title text but is not stored as the title.
            setTitleWithColor(uninitializedValue, color);
        }
        else
        {
            setTitle(entries[selectedIndex].toString());
        }

        // The listener is reinstalled on every call, and each tap builds a new dialog from the
        // current arrays and index.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getAlertDialog().show();
            }
        });
    }

    /**
     * A linear search with equals() that returns the first match, so duplicates resolve to the
     * lowest index, and -1 when nothing matches. Because it calls item.equals(value), String items
     * match when their text equals value.
     */
    private static int indexOfValue(CharSequence[] list, String value)
    {
        int i = 0;

        for(CharSequence item : list)
        {
            if(item.equals(value))
            {
                return i;
            }

            i++;
        }

        return -1;
    }

    /**
     * Example: with entries {"California"}, values {"CA"} and initialValue "CA", the entries
     * search returns -1, and the values search then returns 0.
     */
    private int indexOfSelected(String initialValue)
    {
        int index = indexOfValue(entries, initialValue);

        if(null != values && index == -1)
        {
            index = indexOfValue(values, initialValue);
        }

        return index;
    }

    public AlertDialog getAlertDialog()
    {
        // The dialog is built and shown here, so the returned dialog is already on screen.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(entries, selectedIndex, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        selectedIndex = which;
                        setTitle(entries[which].toString());

                        notifySelected(which);

                        dialog.dismiss();
                    }
                }).show();

        return dialog;
    }

    public void setOnChangeListener(SpinnerChangeListener listener)
    {
        this.changeListener = listener;
    }

    protected void notifySelected(int which)
    {
        if(null != changeListener)
        {
            // The stored value at the index is preferred. If values is null or too short, the
            // entry text is sent, and an index valid in neither array reports nothing.
            if(isValidIndex(values, which))
            {
                String value = values[which].toString();
                notifyChanged(value);
            }
            else if(isValidIndex(entries, which))
            {
                String value = entries[which].toString();
                notifyChanged(value);
            }
        }
    }

    private static boolean isValidIndex(Object[] items, int which)
    {
        return (items != null && which >= 0 && which < items.length);
    }

    protected final void notifyChanged(String value)
    {
        if(changeListener != null)
        {
            changeListener.onChanged(getId(), value);
        }
    }

}
