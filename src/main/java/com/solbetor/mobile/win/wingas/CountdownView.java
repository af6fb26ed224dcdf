/*
 * Shows a live hours:minutes:seconds countdown to a given end date, inside a horizontal layout
 * inflated from a layout resource. Construction inflates the children and looks them up, then
 * applies sizes and colours through the public setters, taking them from XML attributes or from
 * resource defaults. startCountdown parses the end date, computes the remaining milliseconds and
 * drives a one-second CountDownTimer. Each tick goes through updateFromMillis into setTime, which
 * writes zero-padded digit strings. Only one timer is held at a time, and starting again or
 * detaching from the window cancels it.
 */
package com.solbetor.mobile.win.wingas;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import unnamed.DateTimeUtils;
import unnamed.R;

public class CountdownView extends LinearLayout {

    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    private TextView hourLabel;
    private TextView minuteLabel;
    private TextView secondLabel;

    private TextView hourSemicolon;
    private TextView minuteSemicolon;

    private ViewGroup hourLayout;
    private ViewGroup minuteLayout;

    private CountDownTimer timer;
    /**
     * Remaining time last shown by updateFromMillis and returned by getCountdownMilliseconds; it
     * stays 0 until a countdown is started.
     */
    private long milliseconds;

    private float digitSize;
    private float colonSize;
    private float labelSize;

    private int digitColor;
    private int labelColor;
    private int colonColor;

    public CountdownView(Context context) {
        super(context);
        initViews(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById lookups below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.component_draw_countdown, this);

        setOrientation(HORIZONTAL);

        hourView = (TextView) findViewById(R.id.component_countdown_hour);
        minuteView = (TextView) findViewById(R.id.component_countdown_minute);
        secondView = (TextView) findViewById(R.id.component_countdown_second);
        hourLabel = (TextView) findViewById(R.id.component_countdown_hour_label);
        minuteLabel = (TextView) findViewById(R.id.component_countdown_minute_label);
        secondLabel = (TextView) findViewById(R.id.component_countdown_second_label);
        hourSemicolon = (TextView) findViewById(R.id.component_countdown_hour_semicolon);
        minuteSemicolon = (TextView) findViewById(R.id.component_countdown_minute_semicolon);
        hourLayout = (ViewGroup) findViewById(R.id.component_countdown_hour_layout);
        minuteLayout = (ViewGroup) findViewById(R.id.component_countdown_minute_layout);

        // Must run after the lookups, because its setters write to the TextViews found above.
        readAttributes(context, attrs);
    }

    /**
     * Splits millis into whole hours and the leftover minutes and seconds. For example, 3,725,000
     * ms gives 1 h, 62 - 60 = 2 min and 3725 - 3600 - 120 = 5 s, shown as 01, 02, 05. Hours are
     * not capped at 24.
     */
    private void updateFromMillis(long millis) {
        milliseconds = millis;
        long hour = TimeUnit.MILLISECONDS.toHours(millis);
        long minute = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hour);
        long second = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.HOURS.toSeconds(hour) -
                TimeUnit.MINUTES.toSeconds(minute);

        setTime(hour, minute, second);
    }

    /**
     * Each value is written as its leading part followed by its last digit, which pads single
     * digits with a zero: 7 becomes 0 + 7 = 07, 42 stays 42, and 123 becomes 12 + 3 = 123.
     */
    public final void setTime(long hour, long minute, long second) {
        String[] hours = toDigitPair(hour);
        String[] mins = toDigitPair(minute);
        String[] secs = toDigitPair(second);

        hourView.setText(hours[1] + hours[0]);
        minuteView.setText(mins[1] + mins[0]);
        secondView.setText(secs[1] + secs[0]);
    }

    // Index 0 holds the last digit, index 1 the rest of the value
    private static String[] toDigitPair(long value) {
        String[] digits = new String[2];
        digits[0] = String.valueOf(value % 10);
        digits[1] = String.valueOf(value / 10);
        return digits;
    }

    /**
     * Only hides sections: 3 hides minutes and hours, 2 hides hours, and any other value changes
     * nothing. Nothing here makes a hidden section visible again.
     */
    public void setConfiguration(int configuration) {
        switch (configuration) {
            case 3:
                minuteLayout.setVisibility(GONE);
                // falls through: configuration 3 also hides the hours
            case 2:
                hourLayout.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public final void startCountdown(String endDate) {
        startCountdownTo(endDate);
    }

    private void startCountdownTo(String endDate) {
        startTimer(DateTimeUtils.parseDate(endDate).getTime());
    }

    private void startTimer(long millis) {
        // Cancels any running timer first, so two timers never write to the same digits.
        cancelTimer();

        final long futureMillis = millis - System.currentTimeMillis();

        // Shows the remaining time at once, before the first tick arrives.
        updateFromMillis(futureMillis);

        // Ticks every second until futureMillis has elapsed, and each tick reformats the remaining
        // time.
        timer = new CountDownTimer(futureMillis, 1000L) {
            @Override
            public final void onTick(long millisUntilFinished) {
                updateFromMillis(millisUntilFinished);
            }

            @Override
            public final void onFinish() {
                // The last tick can land up to a second before the end, so the finish callback
                // forces 00:00:00.
                setTime(0L, 0L, 0L);
            }
        };

        timer.start();
    }

    public long getCountdownMilliseconds() {
        return milliseconds;
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer updates a view that has left the window; a later
        // startCountdown creates a new one.
        cancelTimer();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // attrs is null for the one-argument constructor, and then every value below falls back to
        // its resource default.
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountdownView, 0, 0);

        try {
            // getDimension returns pixels, which is why the size setters use COMPLEX_UNIT_PX.
            digitSize = array.getDimension(R.styleable.CountdownView_countDownDigitSize,
                    getResources().getDimension(R.dimen.countdown_digit_size));
            colonSize = array.getDimension(R.styleable.CountdownView_countDownColonSize,
                    getResources().getDimension(R.dimen.countdown_colon_size));
            labelSize = array.getDimension(R.styleable.CountdownView_countDownLabelSize,
                    getResources().getDimension(R.dimen.countdown_label_size));

            digitColor = array.getColor(R.styleable.CountdownView_countDownDigitColor,
                    ContextCompat.getColor(context, R.color.white));
            labelColor = array.getColor(R.styleable.CountdownView_countDownLabelColor,
                    ContextCompat.getColor(context, R.color.blue_secondary));
            colonColor = array.getColor(R.styleable.CountdownView_countDownColonColor,
                    ContextCompat.getColor(context, R.color.blue_secondary));

            setCountDownLabelSize(labelSize);
            setCountDownDigitSize(digitSize);
            setCountDownColonSize(colonSize);

            setCountDownDigitColor(digitColor);
            setCountDownColonColor(colonColor);
            setCountDownLabelColor(labelColor);

        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            array.recycle();
        }
    }

    public void setCountDownColonColor(int color) {
        hourSemicolon.setTextColor(color);
        minuteSemicolon.setTextColor(color);
    }

    public void setCountDownColonSize(float size) {
        hourSemicolon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        minuteSemicolon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setCountDownDigitColor(int color) {
        hourView.setTextColor(color);
        minuteView.setTextColor(color);
        secondView.setTextColor(color);
    }

    public void setCountDownDigitSize(float size) {
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setCountDownLabelColor(int color) {
        hourLabel.setTextColor(color);
        minuteLabel.setTextColor(color);
        secondLabel.setTextColor(color);
    }

    public void setCountDownLabelSize(float size) {
        hourLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        minuteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public static interface CountdownCallback {
    }
}
