/*
 * A row that shows a text value as its title and edits it in an EditTextRowDialog opened on tap.
 * Each tap builds a fresh dialog from the current value, the default, the validation type and the
 * stored title, and this row receives the entered text through onValueEntered(). Non-empty input
 * becomes the shown value. Empty input leaves the row unchanged and reaches the change listener
 * only when the row is clearable.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.dialogs.EditTextRowDialog;

public class EditTextRow extends EditRow implements EditTextRowDialog.OnValueEnteredListener
{
    /**
     * Shown in place of an empty value when the row is not clearable.
     */
    private String defaultValue = "";

    private String value;

    private boolean clearable;
    /**
     * Passed unchanged to each dialog.
     */
    private int validationType = 0;

    private EditTextRowDialog dialog;

    private TextChangeListener changeListener;

    public interface TextChangeListener
    {
        void onChanged(int viewId, String newValue);
    }

    public EditTextRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setTitleState(R.color.gray_text);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.component_edit_text_row;
    }

    /**
     * The default is set first, so setProperty() can fall back to it when the initial value is
     * empty.
     */
    public final void setValues(String defaultProperty, String initialProperty)
    {
        setDefaultProperty(defaultProperty);
        setProperty(initialProperty);
    }

    @Override
    protected final View inflateContent()
    {
        View rootView = super.inflateContent();

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                createDialog();
                dialog.show();
            }
        });

        return rootView;
    }

    protected final void createDialog()
    {
        // A new dialog on each tap picks up the latest value, and this row receives the
        // positive-button result.
        dialog = new EditTextRowDialog(getContext())
                .setValue(value)
                .setDefaultValue(defaultValue)
                .setValidation(validationType)
                .setPositiveButton("Ok", this)
                .setTitle(getTitle());
    }

    public void setDialog(EditTextRowDialog editTextRowDialog)
    {
        this.dialog = editTextRowDialog;
    }

    @Override
    public final void onValueEntered(String newValue)
    {
        // dialog is the one last created or set, so this needs an earlier createDialog() or
        // setDialog().
        dialog.dismiss();

        boolean isEmpty = TextUtils.isEmpty(newValue);
        if(!isEmpty)
        {
            // A non-empty entry clears an earlier invalid, red title state.
            setValid(true);
            setProperty(newValue);
        }

        if(changeListener != null && (!isEmpty || clearable))
        {
            changeListener.onChanged(getId(), newValue);
        }
    }

    public void setOnChangeListener(TextChangeListener listener)
    {
        this.changeListener = listener;
    }

    /**
     * Example: a row that is not clearable, with defaultValue "Regular" and newValue null, stores
     * and shows "Regular". A clearable row instead greys its stored title and keeps value null.
     */
    public void setProperty(String newValue)
    {
        value = newValue;
        if(TextUtils.isEmpty(newValue))
        {
            if(clearable)
            {
                setGrayTitle();
            }
            else if(!TextUtils.isEmpty(defaultValue))
            {
                value = defaultValue;
                setTitle(defaultValue);
            }
        }
        else
        {
            setTitle(newValue);
        }
    }

    public void setClearable(boolean unconditional)
    {
        this.clearable = unconditional;
    }

    public void setDefaultProperty(String value)
    {
        defaultValue = value;
        TextView textView = getTitleTextView();
        // This fills only an empty title, so it never overwrites a value already shown.
        if(!TextUtils.isEmpty(value) && TextUtils.isEmpty(textView.getText()))
        {
            setTitle(value);
        }
    }

    public void setValidation(int type)
    {
        validationType = type;
    }
}
