/*
 * A fluent builder that turns a range of a TextView's current text into one clickable link. The
 * text is captured and a default range covering all of it is set in the constructor. Setters then
 * adjust the range and the analytics fields, and build applies the span and link movement to the
 * view. A click logs the listener's event, if any, and then opens the URL through BrowserUtils.
 */
package com.solbetor.mobile.common.ui;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.utils.BrowserUtils;

import unnamed.BaseAnalyticsEvent;

public class GbSpannableLink$GbSpannableLinkBuilder {
    private final Context context;
    private final String url;
    private final TextView textView;
    private String category;
    private String label;
    private BaseAnalyticsEvent listener;
    private String action;
    private int spanStart;
    private int spanEnd;
    private String originalText;
    private String spannableText;

    public GbSpannableLink$GbSpannableLinkBuilder(Context context, TextView textView, String url) {
        this.context = context;
        this.textView = textView;
        // The text is copied now; build uses this copy, so later edits to the view's text are lost
        // when build is called.
        this.originalText = textView.getText().toString();
        this.url = url;
        initTexts();
    }

    private void handleLinkClick(String url, String category, String action, String label) {
        if (this.listener != null) {
            ServiceLocator.get().getAnalyticsDelegate().logEvent(this.listener);
        }
        Uri uri = Uri.parse(url);
        BrowserUtils.openUrl(this.context, uri.toString());
    }

    /**
     * Runs from the constructor, before any setter, so the default range is fixed here. For "Read
     * terms" the range becomes 0 to 10.
     */
    private void initTexts() {
        if (!TextUtils.isEmpty(spannableText)) {
            setDefaultRange(spannableText);
        } else if (!TextUtils.isEmpty(originalText)) {
            setDefaultRange(originalText);
        }
        category = "";
        action = "";
    }

    private void setDefaultRange(String spannableText) {
        // Only non-positive values are replaced: the start becomes 0, and the end becomes the full
        // length.
        if (spanStart <= 0) {
            spanStart = 0;
        }
        if (spanEnd <= 0) {
            spanEnd = spannableText.length();
        }
    }

    /**
     * Each call rebuilds from the stored text with the current range and returns this builder. A
     * range beyond the text length or an end before the start makes setSpan throw.
     */
    public GbSpannableLink$GbSpannableLinkBuilder build() {
        SpannableStringBuilder span;
        if (!TextUtils.isEmpty(spannableText)) {
            span = new SpannableStringBuilder(spannableText);
        } else {
            span = new SpannableStringBuilder(originalText);
        }
        span.setSpan(new URLSpan(url) {
                            @Override
                            public void onClick(View widget) {
                                handleLinkClick(url, category, action, label);
                            }
                        },
                spanStart,
                spanEnd,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(span, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public GbSpannableLink$GbSpannableLinkBuilder setListener(BaseAnalyticsEvent listener) {
        this.listener = listener;
        return this;
    }

    public GbSpannableLink$GbSpannableLinkBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Setting 0 after construction leaves an end of 0, because the default range is not computed
     * again.
     */
    public GbSpannableLink$GbSpannableLinkBuilder setSpanEnd(int spanEnd) {
        this.spanEnd = spanEnd;
        return this;
    }

    public GbSpannableLink$GbSpannableLinkBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    public GbSpannableLink$GbSpannableLinkBuilder setSpanStart(int spanStart) {
        this.spanStart = spanStart;
        return this;
    }

    public GbSpannableLink$GbSpannableLinkBuilder setCategory(String category) {
        this.category = category;
        return this;
    }
}
