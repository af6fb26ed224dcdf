/*
 * A price entry field that wraps a ReportingEditText and a secondary text view, driven by an
 * integer state that picks text colours, the hint and the secondary view's visibility. Focus
 * changes on the inner edit text set the state, are forwarded to one registered listener, and then
 * refresh the display. On focus the state becomes 1; on blur it becomes 4 or 0 depending on the
 * original price, unless it is 3. Prices written by code go through updateEditText or clearInput
 * with the text watcher suspended, so only user edits reach the text-changed listener passed down
 * to the edit text.
 */
package gbis.gbandroid.ui.reporting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

import java.text.DecimalFormat;

public class ReportingInputField extends FrameLayout implements View.OnFocusChangeListener {
    
    private static final OnLongClickListener inputLongClickBlocker = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };
    
    /**
     * The value -1 means no price has been set. updateEditText writes text only for prices above
     * zero.
     */
    private double price = -1;
    private double originalPrice = -1;
    /**
     * State 1 is set on focus, and 0 or 4 on blur or when an original price is bound (4 when that
     * price is zero or less). States 2 and 3 are set only through setState. State 3 survives
     * losing focus and is the only state that can show the secondary text.
     */
    private int state = 0;
    private boolean nineThingEnabled = false;
    
    private ReportingEditText editText;
    private TextView nineThingText;
    
    private OnFocusChangeListener focusChangeListener;
    
    private DecimalFormat decimalFormat;
    
    public ReportingInputField(Context context) {
        this(context, null);
    }
    
    public ReportingInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(R.layout.component_report_inputfield, this, true);
        editText = (ReportingEditText) findViewById(R.id.reportfield_edittext);
        nineThingText = (TextView) findViewById(R.id.reportfield_ninething_text);
        
        // The listener is attached to the inner edit text, because this layout's own
        // setOnFocusChangeListener is overridden below to store the outer listener.
        editText.setOnFocusChangeListener(this);
    }
    
    public ReportingEditText getEditText() {
        return editText;
    }
    
    /**
     * Overridden so the listener is stored rather than attached to the FrameLayout. onFocusChange
     * calls it with the inner edit text as the view.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus always empties the text. This setText is not wrapped in
            // suspendTextWatcher, so it reaches the text-changed listener.
            editText.setText("");
            state = 1;
        } else {
            // A field in state 3 keeps its text and state when it loses focus; any other state is
            // reset. For example, an original price of 0 gives state 4, and 3.49 gives state 0.
            if (state != 3) {
                if (originalPrice <= 0) {
                    state = 4;
                } else {
                    state = 0;
                }
                editText.setText("");
            }
        }
        // The outer listener runs after the state above is set, so it reads the new state.
        // Colours, hint and secondary text are refreshed last.
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
        
        refreshStateColors();
    }
    
    public void setPrice(double price) {
        this.price = price;
        updateEditText();
    }
    
    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
        // Binding an original price discards any earlier state: for example, 0 gives 4 and 2.99
        // gives 0.
        state = originalPrice <= 0 ? 4 : 0;
        updateHint();
        refreshStateColors();
    }
    
    public void setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
    }
    
    private void updateEditText() {
        editText.suspendTextWatcher();
        // A price of zero or less leaves the current text as it is rather than clearing it.
        if (price > 0) {
            if (decimalFormat != null) {
                editText.setText(decimalFormat.format(price));
            } else {
                // Without a format the raw double is shown, so 3.5 becomes "3.5".
                editText.setText(String.valueOf(price));
            }
        }
        editText.resumeTextWatcher();
    }
    
    private void updateHint() {
        // Only state 1 removes the hint. Every other state shows the empty-price prompt.
        switch (state) {
            case 1:
                editText.setHint(null);
                break;
            case 0:
            default:
                editText.setHint(R.string.report_prices_empty_price);
                break;
        }
    }
    
    private void updateNineThingVisibility() {
        // The secondary text is visible only when enabled and in state 3. The comparison skips
        // redundant setVisibility calls.
        final int visibility = nineThingEnabled && state == 3 ? View.VISIBLE : View.GONE;
        if (nineThingText.getVisibility() != visibility) {
            nineThingText.setVisibility(visibility);
        }
    }
    
    public final void clearInput() {
        // Suspending the watcher keeps this programmatic clear from being reported as a user edit.
        editText.suspendTextWatcher();
        editText.setText("");
        editText.resumeTextWatcher();
    }
    
    public void setState(int state) {
        this.state = state;
        refreshStateColors();
    }
    
    private void refreshStateColors() {
        // States 1, 2 and 3 each set their own text colour on the field and on the secondary text.
        // All other states, including 0 and 4, use the hint colour for everything.
        switch (state) {
            case 1:
                editText.setTextColor(0xFF10425E);
                editText.setHintTextColor(0xFF9B9B9B);
                nineThingText.setTextColor(0xFF9B9B9B);
                break;
            case 2:
                editText.setTextColor(0xFFE91010);
                editText.setHintTextColor(0xFF9B9B9B);
                nineThingText.setTextColor(0xFFE91010);
                break;
            case 3:
                editText.setTextColor(0xFF139948);
                editText.setHintTextColor(0xFF9B9B9B);
                nineThingText.setTextColor(0xFF139948);
                break;
            default:
                editText.setTextColor(0xFF9B9B9B);
                editText.setHintTextColor(0xFF9B9B9B);
                nineThingText.setTextColor(0xFF9B9B9B);
                break;
        }
        // The hint and visibility both depend on state, so every state change passes through here
        // to keep them in step.
        updateHint();
        updateNineThingVisibility();
    }
    
    public int getState() {
        return state;
    }
    
    public double getPrice() {
        return price;
    }
    
    public final void playPulseAnimation() {
        // Four chained steps, each started from the previous step's end callback. First it fades
        // to alpha 0.45 and grows to scale 1.05 over 200 ms. Then it returns to full alpha, fades
        // to 0.45 again, and finally returns to alpha 1 and scale 1, each step taking 150 ms,
        // about 650 ms in all.
        animate().alpha(0.45f).scaleX(1.05f).scaleY(1.05f).setDuration(200).setInterpolator(new AccelerateInterpolator(1.5f)).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Pulse twice
                animate().alpha(1).setDuration(150).setInterpolator(new AccelerateInterpolator(1.5f)).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate().alpha(0.45f).setDuration(150).setInterpolator(new AccelerateInterpolator(1.5f)).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animate().setInterpolator(new AccelerateInterpolator(1.5f)).alpha(1).scaleX(1).scaleY(1).setDuration(150)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                            }
                                        });
                            }
                        });
                    }
                });
            }
        });
    }
    
    public void setNineThingEnabled(boolean nineThingEnabled) {
        // Refreshes at once, so the secondary text shows or hides to match the current state.
        this.nineThingEnabled = nineThingEnabled;
        refreshStateColors();
    }
    
    public void setOnTextChangedListener(OnTextChangedListener listener) {
        editText.setOnTextChangedListener(listener);
    }
    
    public interface OnTextChangedListener {
        
        /**
         * textAdded is true when the edit inserted characters. previousText is the whole text
         * before the edit.
         */
        public void onTextChanged(ReportingEditText editText, boolean textAdded, String previousText);
    }
}
