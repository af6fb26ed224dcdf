/*
 * Station-name edit dialog whose input offers autocomplete suggestions supplied from outside.
 * Typing a first character, or changing it, asks the listener for new names with the full text.
 * Further typing with the same first letter only filters the suggestions already held. The caller
 * answers through setSuggestions, which sorts and replaces the adapter contents and then reapplies
 * the current text as a filter. show opens the dialog and then, in a posted task, focuses the
 * input and forces the soft keyboard up.
 */
package gbis.gbandroid.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.station.edit.StationEditActivity;

import java.util.Collections;
import java.util.List;

public class StationNameEditTextAutoCompleteDialog extends EditTextRowDialog {

    private static final String TAG = StationNameEditTextAutoCompleteDialog.class.getCanonicalName();

    private GbAutoCompleteTextView autoCompleteView;
    private ArrayAdapter<String> adapter;
    /**
     * Holds the first character of the text that last triggered a query; it is null while the box
     * is empty or before any query has run.
     */
    private String lastPrefix;
    private StationEditActivity.StationNameListener listener;

    public StationNameEditTextAutoCompleteDialog(Context context) {

        super(context);
        super.setHeader(getContext().getString(R.string.header_stationName));
    }

    @Override
    protected final int getLayoutId() {

        return R.layout.component_edit_station_name_dialog;
    }

    private ResultReceiver resultReceiver = new ResultReceiver(null) {

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            super.onReceiveResult(resultCode, resultData);
        }
    };

    @Override
    protected final void bindViews(View view) {

        autoCompleteView = (GbAutoCompleteTextView) view.findViewById(R.id.component_editrow_dialog_input);
        // The suggestion list can drop down after a single typed character.
        autoCompleteView.setThreshold(1);
        autoCompleteView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        adapter = new ArrayAdapter<>(getContext(), R.layout.view_brands_autocomplete_textview);
        // we don't need to respond to changes, we only update it once after new suggestions are added.
        adapter.setNotifyOnChange(false);
        autoCompleteView.setAdapter(adapter);
        autoCompleteView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_VARIATION_FILTER);
        autoCompleteView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the input marks the keyboard as visible. Returning false leaves the
                // touch to the view's own handling, such as placing the cursor.
                autoCompleteView.setKeyboardVisible(true);
                return false;
            }
        });
        autoCompleteView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Emptying the box clears the suggestions and resets the prefix, so the next
                // character starts a fresh query.
                if (TextUtils.isEmpty(s.toString())) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    lastPrefix = null;
                } else {
                    String currentPrefix = s.toString().substring(0, 1);
                    // The compare ignores case. Typing "S" queries with "S"; typing "Sh" then
                    // finds the prefix "S" unchanged and only filters. Editing "Sh" into "Th"
                    // changes the prefix to "T" and queries with "Th".
                    if (lastPrefix == null || !lastPrefix.equalsIgnoreCase(currentPrefix)) {
                        lastPrefix = currentPrefix;
                        if (listener != null) {
                            // Without a listener the prefix is still recorded, so later text with
                            // the same start only filters whatever the adapter already holds.
                            listener.onStationNameQuery(s.toString());
                        }
                    } else {
                        adapter.getFilter().filter(s.toString());
                    }
                }
            }
        });
    }

    @Override
    protected final EditText getEditText() {

        return autoCompleteView;
    }

    public final void setSuggestions(@NonNull List<String> suggestions) {

        // The caller's list is sorted in place, so it must be mutable, and the caller sees the new
        // order.
        Collections.sort(suggestions);
        adapter.clear();
        adapter.addAll(suggestions);
        adapter.notifyDataSetChanged();
        // Filtering with the current text narrows the fresh list to what the user has typed while
        // the query was running.
        adapter.getFilter().filter(autoCompleteView.getText());
    }

    public final void setListener(StationEditActivity.StationNameListener listener) {

        this.listener = listener;
    }

    @Override
    public void show() {

        super.show();
        // Posting runs the focus and keyboard request after the current UI work, that is, after
        // super.show() has been handled.
        autoCompleteView.post(new Runnable() {

            @Override
            public void run() {

                autoCompleteView.requestFocus();
                InputMethodManager lManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(autoCompleteView, InputMethodManager.SHOW_FORCED, autoCompleteView.resultReceiver);
            }
        });
    }
}
