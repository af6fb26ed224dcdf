package com.solbetor.mobile.garage.logs.fuel.add;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.R;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u0007\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0019\n\u0002\u0010\u0002\n\u0002\b\n\b\u0016\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010*\u001a\u00020+H\u0016J\b\u0010,\u001a\u00020\u0007H\u0015J\u0006\u0010-\u001a\u00020+J\u0006\u0010.\u001a\u00020+J\u0010\u0010/\u001a\u00020+2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u0010\u00100\u001a\u00020+2\u0006\u0010\"\u001a\u00020\u0011H\u0016J\u000e\u00101\u001a\u00020+2\u0006\u00102\u001a\u00020\u0011J\u000e\u00103\u001a\u00020+2\u0006\u00104\u001a\u00020\u0011R\u0014\u0010\t\u001a\u00020\u0007X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0014\u0010\f\u001a\u00020\rX\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u0016\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013R\u0014\u0010\u0014\u001a\u00020\u0007X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0015\u0010\u000bR\u0014\u0010\u0016\u001a\u00020\u0007X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0017\u0010\u000bR\u0016\u0010\u0018\u001a\u0004\u0018\u00010\u0011X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0019\u0010\u0013R\u0014\u0010\u001a\u001a\u00020\u0007X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001b\u0010\u000bR\u0014\u0010\u001c\u001a\u00020\rX\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001d\u0010\u000fR\u0016\u0010\u001e\u001a\u0004\u0018\u00010\u0011X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001f\u0010\u0013R\u0014\u0010 \u001a\u00020\rX\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b!\u0010\u000fR\u001c\u0010\"\u001a\u0004\u0018\u00010\u0011X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010\u0013\"\u0004\b$\u0010%R\u0014\u0010&\u001a\u00020\u0007X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b'\u0010\u000bR\u0014\u0010(\u001a\u00020\rX\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b)\u0010\u000f\u00a8\u00065"}, d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/add/LogDetailRowView;", "Landroid/widget/RelativeLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "defaultColor", "getDefaultColor", "()I", "defaultTextSize", "", "getDefaultTextSize", "()F", "hint", "", "getHint", "()Ljava/lang/String;", "hintTextColor", "getHintTextColor", "noValueColor", "getNoValueColor", "subtitle", "getSubtitle", "subtitleTextColor", "getSubtitleTextColor", "subtitleTextSize", "getSubtitleTextSize", "title", "getTitle", "titleTextSize", "getTitleTextSize", "value", "getValue", "setValue", "(Ljava/lang/String;)V", "valueColor", "getValueColor", "valueTextSize", "getValueTextSize", "clearValue", "", "getLayoutId", "selectNoValueColor", "selectValueColor", "setHint", "setRowValue", "setSubtitle", "text", "setTitle", "key", "garage_release"})
public class LogDetailRowView extends RelativeLayout {
    private final int defaultColor;
    private final float defaultTextSize;

    private final String hint;
    private final int hintTextColor;
    private final int noValueColor;

    private final String subtitle;
    private final int subtitleTextColor;
    private final float subtitleTextSize;

    private final String title;
    private final float titleTextSize;

    private String value;
    private final float valueTextSize;
    private HashMap viewCache;
    private final int valueColor;

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.component_log_detail_row;
    }

    protected final int getDefaultColor() {
        return this.defaultColor;
    }

    protected final float getDefaultTextSize() {
        return this.defaultTextSize;
    }

    protected final int getHintTextColor() {
        return this.hintTextColor;
    }

    protected final int getNoValueColor() {
        return this.noValueColor;
    }

    protected final String getSubtitle() {
        return this.subtitle;
    }

    protected final int getSubtitleTextColor() {
        return this.subtitleTextColor;
    }

    protected final float getSubtitleTextSize() {
        return this.subtitleTextSize;
    }

    protected final String getTitle() {
        return this.title;
    }

    protected final float getTitleTextSize() {
        return this.titleTextSize;
    }

    protected final int getValueColor() {
        return this.valueColor;
    }

    protected final float getValueTextSize() {
        return this.valueTextSize;
    }

    protected final String getHint() {
        return this.hint;
    }

    protected final String getValue() {
        return this.value;
    }

    protected final void setValue(String value) {
        this.value = value;
    }

    public void setRowValue(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        TextView textView = (TextView) findCachedView(R.id.valueTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "valueTextView");
        textView.setText(value);
        selectValueColor();
    }

    public void clearValue() {
        TextView textView = (TextView) findCachedView(R.id.valueTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "valueTextView");
        textView.setText((CharSequence) null);
        String hint = this.hint;
        if (hint != null) {
            setHint(hint);
        }
        selectNoValueColor();
    }

    public final void setTitle(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        TextView textView = (TextView) findCachedView(R.id.titleTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "titleTextView");
        textView.setText(key);
    }

    public final void selectValueColor() {
        TextView textView = (TextView) findCachedView(R.id.valueTextView);
        if (textView != null) {
            textView.setTextColor(this.valueColor);
        }
        ((TextView) findCachedView(R.id.titleTextView)).setTextColor(this.valueColor);
    }

    public final void selectNoValueColor() {
        TextView textView = (TextView) findCachedView(R.id.valueTextView);
        if (textView != null) {
            textView.setTextColor(this.noValueColor);
        }
        ((TextView) findCachedView(R.id.titleTextView)).setTextColor(this.noValueColor);
    }

    public void setHint(String hint) {
        Intrinsics.checkParameterIsNotNull(hint, "hint");
        setRowValue(hint);
        selectNoValueColor();
    }

    public final void setSubtitle(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        TextView textView = (TextView) findCachedView(R.id.subtitleTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "subtitleTextView");
        textView.setText(text);
        ViewUtils.updateVisibility((TextView) findCachedView(R.id.subtitleTextView));
        ((TextView) findCachedView(R.id.subtitleTextView)).setTextColor(this.subtitleTextColor);
    }

    public LogDetailRowView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public LogDetailRowView(Context context) {
        this(context, null, 0, 6, null);
    }

    public LogDetailRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public LogDetailRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.defaultColor = ContextCompat.getColor(context, R.color.grey_primary);
        Resources resources = getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        this.defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0f, resources.getDisplayMetrics());
        LayoutInflater.from(context).inflate(getLayoutId(), (ViewGroup) this, true);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LogDetailView, 0, 0);
        try {
            this.title = obtainStyledAttributes.getString(R.styleable.LogDetailView_title);
            this.titleTextSize = obtainStyledAttributes.getDimension(R.styleable.LogDetailView_titleTextSize, this.defaultTextSize);
            this.subtitle = obtainStyledAttributes.getString(R.styleable.LogDetailView_subtitle);
            this.subtitleTextSize = obtainStyledAttributes.getDimension(R.styleable.LogDetailView_subtitleTextSize, this.defaultTextSize);
            this.value = obtainStyledAttributes.getString(R.styleable.LogDetailView_value);
            this.valueTextSize = obtainStyledAttributes.getDimension(R.styleable.LogDetailView_valueTextSize, this.defaultTextSize);
            this.hint = obtainStyledAttributes.getString(R.styleable.LogDetailView_valueHint);
            this.valueColor = obtainStyledAttributes.getColor(R.styleable.LogDetailView_valueColor, this.defaultColor);
            this.noValueColor = obtainStyledAttributes.getColor(R.styleable.LogDetailView_noValueColor, this.defaultColor);
            this.subtitleTextColor = obtainStyledAttributes.getColor(R.styleable.LogDetailView_subtitleTextColor, this.defaultColor);
            this.hintTextColor = obtainStyledAttributes.getColor(R.styleable.LogDetailView_valueHintColor, this.defaultColor);
        } finally {
            obtainStyledAttributes.recycle();
        }
        TextView textView = (TextView) findCachedView(R.id.titleTextView);
        if (textView != null) {
            textView.setTextSize(0, this.titleTextSize);
        }
        TextView textView2 = (TextView) findCachedView(R.id.subtitleTextView);
        if (textView2 != null) {
            textView2.setTextSize(0, this.subtitleTextSize);
        }
        TextView textView3 = (TextView) findCachedView(R.id.valueTextView);
        if (textView3 != null) {
            textView3.setTextSize(0, this.valueTextSize);
        }
        clearValue();
        String title = this.title;
        if (title != null) {
            setTitle(title);
        }
        String subtitle = this.subtitle;
        if (subtitle != null) {
            setSubtitle(subtitle);
        }
        String hint = this.hint;
        if (hint != null) {
            setHint(hint);
        }
        String value = this.value;
        if (value != null) {
            setRowValue(value);
        }
    }

    // Looks up a child view by id and caches the result.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View found = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }
}
