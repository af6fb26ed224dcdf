/*
 * A price entry field that reports each text change and each tap to one registered listener.
 * Before each change, a TextWatcher keeps the sanitized old text. After the change, it passes that
 * text, whether characters were added, and the touched flag to the listener, unless the suppress
 * flag is set. setPriceAndSelect sets that flag so a price can be filled in without being
 * reported. Long clicks are consumed so they trigger nothing else.
 */
package com.solbetor.mobile.common.ui.components;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbetor.mobile.common.utils.StringUtils;
import unnamed.AttributeHelper;
import unnamed.NetworkUtils;
import unnamed.CommonResources;
import unnamed.SuspendableWatcher;
import unnamed.PriceEditable;

public class ReportingEditText extends AppCompatEditText implements SuspendableWatcher {

    private ReportingEditTextListener listener;
    /**
     * When true, setPrice shows the price with a suffix instead of bare.
     */
    private boolean usaStation = false;
    /**
     * Set on a touch-up only while a listener is attached, and overwritten by setSelected. It is
     * passed to onTextEdited as its last argument.
     */
    private boolean touched = false;
    private boolean suppressWatcher = false;

    private static final View.OnLongClickListener LONG_CLICK_CONSUMER = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            // Do nothing: consume long click events.
            return true;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        boolean isInserting = false;
        String previousText = null;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // after counts the characters replacing the changed range, so a pure deletion reports
            // false.
            isInserting = after > 0;
            previousText = StringUtils.sanitize(s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (suppressWatcher) {
                return;
            }
            if (listener != null) {
                listener.onTextEdited(ReportingEditText.this, isInserting, previousText, touched);
            }
        }
    };

    public ReportingEditText(final Context context) {
        super(context);
        initListeners();
        AttributeHelper.applyAttributes(this, context, null, 0);
    }

    public ReportingEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initListeners();
        AttributeHelper.applyAttributes(this, context, attrs, 0);
    }

    private void initListeners() {
        setEditableFactory(new PriceEditable.Factory());
        setOnLongClickListener(LONG_CLICK_CONSUMER);

        addTextChangedListener(textWatcher);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the view's normal touch handling.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onTouched(ReportingEditText.this);
                    touched = true;
                }
                return false;
            }
        });
    }

    @Override
    public void suspendWatcher() {
        suppressWatcher = true;
    }

    @Override
    public void resumeWatcher() {
        suppressWatcher = false;
    }

    public void setReportingEditTextListener(ReportingEditTextListener listener) {
        this.listener = listener;
    }

    public void setPrice(@Nullable final String price) {
        // An empty price clears the text only when a non-empty hint can show instead. Otherwise
        // the empty or null value falls through and is formatted like any other price.
        if (StringUtils.isEmpty(price) && getHint() != null && !StringUtils.isEmpty(getHint().toString())) {
            setText(null);
        } else if (usaStation) {
            // Uses a string resource with a price placeholder when supported, or else Html markup
            // that adds a superscript character. Null becomes an empty string in both branches.
            if (NetworkUtils.isPriceSuffixSupported())
                setText(getResources().getString(CommonResources.string.label_reporting_row_price_suffix,
                        price != null ? price : ""));
            else
                setText(Html.fromHtml((price != null ? price : "") + "<sup><small>\u2079</small></sup>"));
        } else {
            setText(price);
        }
        setSelection(price != null ? price.length() : 0);
    }

    public void setPriceAndSelect(final String price) {
        suspendWatcher();
        setPrice(price);
        // The watcher stays suspended until this runs 50 ms later, so edits landing in that window
        // are not reported either.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(price.length());
                resumeWatcher();
            }
        }, 50);
    }

    public String getPrice() {
        return StringUtils.sanitize(getText().toString());
    }

    public void setUsaStation(boolean usaStation) {
        this.usaStation = usaStation;
    }

    public final boolean isUsaStation() {
        return usaStation;
    }

    @Override
    public void setSelected(boolean selected) {
        // super is not called, so selection only updates the touched flag and does not change the
        // view's selected state.
        touched = selected;
    }

    public interface ReportingEditTextListener {
        void onTouched(ReportingEditText editText);

        void onTextEdited(ReportingEditText self, boolean isInserting, String previousText, boolean focused);

    }
}
