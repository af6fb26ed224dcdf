/*
 * A single-line numeric EditText for price entry that blocks long-press, keeps the soft keyboard
 * out of fullscreen extract mode, and drops focus when Back reaches it before the IME. Each edit
 * is reported to one listener with whether characters were added and the full text as it was
 * before the edit. A suspend flag lets code that writes the text itself keep those writes from
 * being reported.
 */
package gbis.gbandroid.ui.reporting;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import unnamed.EditableFactories;

public class ReportingEditText extends EditText {
    
    /**
     * Returning true consumes the long click, so the default long-press behaviour does not run.
     */
    private static final OnLongClickListener longClickBlocker = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };
    
    private ReportingInputField.OnTextChangedListener textChangedListener;
    
    private TextWatcher textWatcher = new TextWatcher() {
        
        // Both values are captured in beforeTextChanged and read in afterTextChanged, so they
        // always describe the same edit.
        boolean textAdded = false;
        String previousText = null;
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // after counts the inserted characters. Deleting one character gives 0, so textAdded
            // becomes false, while typing one gives 1.
            textAdded = after > 0;
            previousText = s.toString();
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // The listener runs only after the edit is applied, so it can read the new text from
            // the view.
            if (!textWatcherSuspended && textChangedListener != null) {
                textChangedListener.onTextChanged(ReportingEditText.this, textAdded, previousText);
            }
        }
    };
    
    private boolean textWatcherSuspended = false;
    
    public ReportingEditText(Context context) {
        this(context, null);
    }
    
    public ReportingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setEditableFactory(new EditableFactories.Factory());
        
        setOnLongClickListener(longClickBlocker);
        setImeOptions(getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        setSingleLine(true);
        addTextChangedListener(textWatcher);
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
        setTextIsSelectable(true);
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Clearing focus lets focus listeners react when the keyboard is dismissed; the event
        // still goes on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }
        
        return super.onKeyPreIme(keyCode, event);
    }
    
    /**
     * Callers must pair this with resumeTextWatcher. The flag is a plain boolean, not a counter,
     * so a single resume undoes any number of suspends.
     */
    public final void suspendTextWatcher() {
        textWatcherSuspended = true;
    }
    
    public final void resumeTextWatcher() {
        textWatcherSuspended = false;
    }
    
    public void setOnTextChangedListener(ReportingInputField.OnTextChangedListener listener) {
        textChangedListener = listener;
    }
}
