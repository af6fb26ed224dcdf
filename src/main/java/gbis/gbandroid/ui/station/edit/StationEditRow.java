/*
 * A tappable row that shows one station property and opens a dialog with a text box to change it.
 * Ok submits the typed text; Reset submits the default value. Either way, blank input falls back
 * to the default, the dialog is closed, the shown text is updated and the listener is told. The
 * click listener stores the dialog it opens, and applyValue later dismisses it through that field.
 * Subclasses replace getAlertDialog or initViews to offer choices or a switch instead of free
 * text.
 */
package gbis.gbandroid.ui.station.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.TypeFaceTextView;

/**
 * Clase para un componente para una propiedad de una {@link EditStation} que
 * muestra un dialogo para permitir al usuario modificar el valor de un
 * {@link EditStation}.
 */
public class StationEditRow extends RelativeLayout {

    protected TypeFaceTextView nameView;

    /**
     * Starts as "" rather than null, because setInitialText reads its length when the first dialog
     * opens.
     */
    private String value = "";

    private int hintId;

    /**
     * Stays null until setDefaultProperty is called, and submitText applies nothing while it is
     * null, so both buttons have no effect until then.
     */
    private String defaultValue;

    /**
     * Kept so that applyValue can close the dialog that is currently open.
     */
    private AlertDialog dialog;

    protected StationEditRowListener listener;

    public StationEditRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public StationEditRow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StationEditRow(Context context) {
        this(context, null);
    }

    /**
     * Obtiene las referencias a las vistas de su layout.
     */
    protected void initViews() {
        // The dialog is rebuilt on every tap, so it always starts from the current value, default
        // and hint.
        OnClickListener showDialogListener = new OnClickListener() {

            public final void onClick(View v) {
                StationEditRow.this.dialog = getAlertDialog();
                dialog.show();
            }
        };

        LayoutInflater.from(getContext()).inflate(R.layout.component_stationedit_row, this);

        nameView = (TypeFaceTextView) findViewById(R.id.component_stationedit_row_name);

        setOnClickListener(showDialogListener);
    }

    /**
     * A hintId of 0 means no dialog title. The builder's show() both displays the dialog and
     * returns it.
     */
    public AlertDialog getAlertDialog() {
        EditRowDialogBuilder builder = new EditRowDialogBuilder(getContext()).setInitialText(value)
            .setDefaultText(defaultValue).withOkButton("Ok", this)
            .withResetButton("Reset", this);
        if (hintId != 0) {
            builder.setTitle(hintId);
        }
        return builder.show();
    }

    /**
     * Aplica un nuevo valor al {@link EditStation} asi como tambien a la vista.
     * 
     * @param value Nuevo valor del {@link EditStation}.
     */
    final protected void applyValue(String value) {
        // Depends on a dialog already opened through the row's click listener; dismissing first
        // closes it before the view and listener see the new value.
        dialog.dismiss();
        setProperty(value);
        notifyListener(value);
    }

    public void setDefaultProperty(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Establece la propiedad.
     */
    public void setProperty(String property) {
        this.value = property;
        refreshView();
    }

    public void setStationEditRowListener(StationEditRowListener listener) {
        this.listener = listener;
    }

    /**
     * Solo los valores enteros se entregan al listener.
     */
    final protected void notifyListener(Object value) {
        new StringBuilder().append(getId()).append(" ").append(value);
        if (listener != null) {
            if (value instanceof String) {
                getId();
            }
            else if (value instanceof Integer) {
                // The listener gets the row's own view id with the value, so one listener can
                // serve many rows.
                listener.onValueChanged(getId(), (Integer) value);
            }
        }
    }

    public void setHintId(int hintId) {
        this.hintId = hintId;
    }

    /**
     * Actualiza el valor de la vistas.
     */
    private void refreshView() {
        // An empty value leaves the text already shown in place rather than clearing it.
        if (!TextUtils.isEmpty(value)) {
            nameView.setText(value);
        }
        if (hintId > 0) {
            // The hint is applied only for a positive resource id, the same test as for the dialog
            // title.
            nameView.setHint(hintId);
        }
    }

    public interface StationEditRowListener {

        public void onValueChanged(int viewId, int value);
    }

    /**
     * Builds the edit dialog. Its fields hold the row the result goes to and the fallback text
     * used for blank input.
     */
    final class EditRowDialogBuilder extends AlertDialog.Builder {

        private EditText inputView;

        private StationEditRow row;

        private String defaultValue;

        public EditRowDialogBuilder(Context context) {
            super(context);
            setView(createContentView());
        }

        private View createContentView() {
            View view = LayoutInflater.from(getContext()).inflate(
                R.layout.component_stationeditrow_dialog, null);
            inputView = (EditText) view.findViewById(R.id.component_stationeditrow_dialog_input);
            return view;
        }

        protected final void submitText(String text) {
            // Nothing is applied unless a row was attached by one of the button methods and a
            // default was set.
            if (row != null && text instanceof String && defaultValue instanceof String) {
                String newValue = text;
                // Blank input falls back to the default; other text is trimmed. For example, "  "
                // trims to "" and becomes the default, while " abc " becomes "abc".
                if (TextUtils.isEmpty(text)) {
                    newValue = defaultValue;
                }
                else {
                    newValue = newValue.trim();
                    if (newValue.isEmpty()) {
                        newValue = defaultValue;
                    }
                }
                row.applyValue(newValue);
            }
        }

        /**
         * text must not be null, since its length places the cursor at the end of the prefilled
         * text.
         */
        public final EditRowDialogBuilder setInitialText(String text) {
            inputView.setText(text);
            inputView.setSelection(text.length());
            return this;
        }

        public final EditRowDialogBuilder setDefaultText(String text) {
            this.defaultValue = text;
            return this;
        }

        /**
         * Both button methods store the same row, so calling either one is enough for submitText
         * to have a target.
         */
        public final EditRowDialogBuilder withOkButton(String name, StationEditRow row) {
            this.row = row;
            return (EditRowDialogBuilder) super.setPositiveButton(name,
                new DialogInterface.OnClickListener() {

                    public final void onClick(DialogInterface dialog, int which) {
                        submitText(inputView.getText().toString());
                    }
                });
        }

        public final EditRowDialogBuilder withResetButton(String name, StationEditRow row) {
            this.row = row;
            return (EditRowDialogBuilder) super.setNegativeButton(name,
                new DialogInterface.OnClickListener() {

                    public final void onClick(DialogInterface dialog, int which) {
                        // Reset goes through submitText too, so the same null and blank rules
                        // apply to the default value.
                        submitText(defaultValue);
                    }
                });
        }
    }
}
