package com.solbetor.mobile.garage.logs.fuel.add;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.solbetor.mobile.garage.ui.components.CurrencyEditText;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

import unnamed.CurrencyFormatter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destroyable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.R;
import unnamed.StringHelpers;
import com.solbetor.mobile.common.utils.StringUtils;

@Metadata(d1 = {"\0E\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u000e\n\u0002\b\u0002*\u0001\r\u0018\u00002\u00020\u00012\u00020\u0002:\u0001\u001aB%\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\b\u0010\u000f\u001a\u00020\u0010H\u0016J\r\u0010\u0011\u001a\u00020\u0012H\u0010\u00a2\u0006\u0002\b\u0013J\b\u0010\u0014\u001a\u00020\bH\u0015J\b\u0010\u0015\u001a\u00020\u0010H\u0016J\u0010\u0010\u0016\u001a\u00020\u00102\b\u0010\n\u001a\u0004\u0018\u00010\u000bJ\u0010\u0010\u0017\u001a\u00020\u00102\u0006\u0010\u0018\u001a\u00020\u0019H\u0016R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u000e\u00a8\u0006\u001b"}, d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/add/LogDetailTotalPriceRowView;", "Lcom/solbetor/mobile/garage/logs/fuel/add/EditableLogDetailRowView;", "Lcom/solbetor/mobile/common/interfaces/Destroyable;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "listener", "Lcom/solbetor/mobile/garage/logs/fuel/add/LogDetailTotalPriceRowView$Listener;", "textChangeListener", "com/solbetor/mobile/garage/logs/fuel/add/LogDetailTotalPriceRowView$textChangeListener$1", "Lcom/solbetor/mobile/garage/logs/fuel/add/LogDetailTotalPriceRowView$textChangeListener$1;", "clearValue", "", "getEditText", "Landroid/widget/EditText;", "getEditText$garage_release", "getLayoutId", "onDestroy", "setListener", "setRowValue", "value", "", "Listener", "garage_release"})
public final class LogDetailTotalPriceRowView extends EditableLogDetailRowView implements Destroyable {
    private Listener listener;
    private HashMap viewCache4;
    private final TextWatcher textChangeListener;

    @Metadata(d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&\u00a8\u0006\u0007"}, d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/add/LogDetailTotalPriceRowView$Listener;", "", "onTotalPriceEditTextClicked", "", "onTotalPriceUpdated", "price", "", "garage_release"})
    public interface Listener {
        void onTotalPriceEditTextClicked();

        void onTotalPriceUpdated(String str);
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.component_log_detail_total_price_row;
    }

    @Override
    public EditText getEditText$garage_release() {
        CurrencyEditText currencyEditText = (CurrencyEditText) findCachedView(R.id.totalPriceEditText);
        Intrinsics.checkExpressionValueIsNotNull(currencyEditText, "totalPriceEditText");
        return currencyEditText;
    }

    @Override
    public void clearValue() {
        super.clearValue();
        CurrencyEditText currencyEditText = (CurrencyEditText) findCachedView(R.id.totalPriceEditText);
        Intrinsics.checkExpressionValueIsNotNull(currencyEditText, "totalPriceEditText");
        currencyEditText.setValue(BigDecimal.ZERO);
    }

    @Override
    public void setRowValue(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        super.setRowValue(value);
        String numericString = StringUtils.toNumericString(value);
        if (numericString == null || StringHelpers.isBlank(numericString)) {
            CurrencyEditText currencyEditText = (CurrencyEditText) findCachedView(R.id.totalPriceEditText);
            Intrinsics.checkExpressionValueIsNotNull(currencyEditText, "totalPriceEditText");
            currencyEditText.setValue(BigDecimal.ZERO);
        } else {
            CurrencyEditText currencyEditText2 = (CurrencyEditText) findCachedView(R.id.totalPriceEditText);
            Intrinsics.checkExpressionValueIsNotNull(currencyEditText2, "totalPriceEditText");
            currencyEditText2.setValue(new BigDecimal(numericString));
        }
        if (value.length() > 0) {
            selectValueColor();
        } else {
            selectNoValueColor();
        }
    }

    @Override
    public void onDestroy() {
        this.listener = null;
        ((CurrencyEditText) findCachedView(R.id.totalPriceEditText)).removeTextChangedListener(this.textChangeListener);
        CurrencyEditText currencyEditText = (CurrencyEditText) findCachedView(R.id.totalPriceEditText);
        Intrinsics.checkExpressionValueIsNotNull(currencyEditText, "totalPriceEditText");
        currencyEditText.setOnFocusChangeListener(null);
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public LogDetailTotalPriceRowView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LogDetailTotalPriceRowView(Context context) {
        this(context, null, 0, 6, null);
    }

    public LogDetailTotalPriceRowView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public LogDetailTotalPriceRowView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.textChangeListener = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String text;
                if (editable == null || (text = editable.toString()) == null) {
                    text = "";
                }
                String withoutSymbol = StringHelpers.replace(text, "$", "");
                Locale locale = Locale.getDefault();
                Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
                String price = CurrencyFormatter.format(withoutSymbol, locale);
                Listener listener = LogDetailTotalPriceRowView.this.listener;
                if (listener != null) {
                    listener.onTotalPriceUpdated(price);
                }
                CurrencyEditText currencyEditText = (CurrencyEditText) findCachedView(R.id.totalPriceEditText);
                Intrinsics.checkExpressionValueIsNotNull(currencyEditText, "totalPriceEditText");
                if (currencyEditText.getValue().doubleValue() != BigDecimal.ZERO.doubleValue()) {
                    selectValueColor();
                } else {
                    selectNoValueColor();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        };
        ((CurrencyEditText) findCachedView(R.id.totalPriceEditText)).addTextChangedListener(this.textChangeListener);
        CurrencyEditText currencyEditText = (CurrencyEditText) findCachedView(R.id.totalPriceEditText);
        Intrinsics.checkExpressionValueIsNotNull(currencyEditText, "totalPriceEditText");
        currencyEditText.setValue(BigDecimal.ZERO);
        // Consumes every touch and reports a tap (ACTION_UP) to the listener.
        ((CurrencyEditText) findCachedView(R.id.totalPriceEditText)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                LogDetailTotalPriceRowView.Listener listener;
                Intrinsics.checkExpressionValueIsNotNull(motionEvent, "event");
                if (motionEvent.getAction() == 1) {
                    listener = LogDetailTotalPriceRowView.this.listener;
                    if (listener != null) {
                        listener.onTotalPriceEditTextClicked();
                    }
                }
                return true;
            }
        });
        ((CurrencyEditText) findCachedView(R.id.totalPriceEditText)).setHintTextColor(getHintTextColor());
    }

    @Override
    public final View findCachedView(int i) {
        if (this.viewCache4 == null) {
            this.viewCache4 = new HashMap();
        }
        View view = (View) this.viewCache4.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache4.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }
}
