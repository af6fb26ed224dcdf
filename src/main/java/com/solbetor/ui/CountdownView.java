/*
 * Displays a countdown as two-digit hours, minutes and seconds fields inflated from a layout and
 * styled from XML attributes, with resource defaults. Each start method turns its input into an
 * absolute target time. startTimer then cancels any running timer, shows the remaining time at
 * once, and starts a CountDownTimer that ticks each second through updateRemaining.
 * updateRemaining splits the milliseconds into fields for updateDisplay and keeps the raw value
 * for getCountdownMilliseconds. The timer stops on detach or through cancelTimer, and
 * setConfiguration can hide the secondary and tertiary containers.
 */
package com.solbetor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solbetor.mobile.common.utils.DateParser;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CountdownView extends LinearLayout {
    private TextView hoursLabel;
    private TextView hoursText;
    private TextView minutesLabel;
    private TextView minutesText;
    private TextView secondsLabel;
    private TextView secondsText;

    private TextView firstColon;
    private TextView secondColon;

    /**
     * Last remaining time given to updateRemaining; onFinish and cancelTimer do not reset it.
     */
    private long countdownMilliseconds;

    private ViewGroup secondaryContainer;
    private ViewGroup tertiaryContainer;
    /**
     * Current timer, cleared by cancelTimer; startTimer cancels the old one first, so only one
     * instance ticks.
     */
    private CountDownTimer countDownTimer;

    public CountdownView(Context context) {
        super(context);
        initViews(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(UiLayouts.countdownView, this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);

        // The child lookups must come before applyAttributes, because its setters write to these
        // views.
        hoursText = findViewById(UiViewIds.hoursText);
        minutesText = findViewById(UiViewIds.minutesText);
        secondsText = findViewById(UiViewIds.secondsText);

        hoursLabel = findViewById(UiViewIds.hoursLabel);
        minutesLabel = findViewById(UiViewIds.minutesLabel);
        secondsLabel = findViewById(UiViewIds.secondsLabel);

        firstColon = findViewById(UiViewIds.firstColon);
        secondColon = findViewById(UiViewIds.secondColon);

        secondaryContainer = findViewById(UiViewIds.secondaryContainer);
        tertiaryContainer = findViewById(UiViewIds.tertiaryContainer);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        // Each attribute falls back to a dimension or color resource when it is absent from the
        // XML.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attributeSet,
                UiStyleables.countdownView, 0, 0);

        try {
            float digitSize = styledAttributes.getDimension(
                    UiStyleables.countdownViewDigitSize,
                    getResources().getDimension(UiDimens.countdownDigitSize)
            );
            float colonTextSize = styledAttributes.getDimension(
                    UiStyleables.countdownViewColonSize,
                    getResources().getDimension(UiDimens.countdownColonSize)
            );
            float labelSize = styledAttributes.getDimension(
                    UiStyleables.countdownViewLabelSize,
                    getResources().getDimension(UiDimens.countdownLabelSize)
            );

            int digitColor = styledAttributes.getColor(
                    UiStyleables.countdownViewDigitColor,
                    ContextCompat.getColor(context, UiColors.countdownDigitColor)
            );
            int labelColor = styledAttributes.getColor(
                    UiStyleables.countdownViewLabelColor,
                    ContextCompat.getColor(context, UiColors.countdownLabelColor)
            );
            // The colon color defaults to the label color resource, not to a colon-specific one.
            int colonTextColor = styledAttributes.getColor(
                    UiStyleables.countdownViewColonColor,
                    ContextCompat.getColor(context, UiColors.countdownLabelColor)
            );

            // Sizes come from getDimension in pixels, which is why the size setters use
            // COMPLEX_UNIT_PX.
            setCountDownLabelSize(labelSize);
            setCountDownDigitSize(digitSize);
            setCountDownColonSize(colonTextSize);

            setCountDownDigitColor(digitColor);
            setCountDownColonColor(colonTextColor);
            setCountDownLabelColor(labelColor);
        } finally {
            // Recycled in finally, so the typed array is released even if a lookup throws.
            styledAttributes.recycle();
        }
    }

    /**
     * Returns {last digit, remaining leading part}; e.g. 7 gives {"7","0"} and 45 gives {"5","4"},
     * which updateDisplay rejoins as "07" and "45".
     */
    private String[] splitDigits(long value) {
        return new String[]{String.valueOf(value % 10), String.valueOf(value / 10)};
    }

    private void startTimer(long targetTime, final CountdownFinishListener finishListener) {
        // Cancels first, so a restart never leaves an earlier timer updating the same views.
        cancelTimer();

        long remaining = targetTime - System.currentTimeMillis();
        // Shows the remaining time immediately instead of waiting for the first tick.
        updateRemaining(remaining);

        // Counts down the whole remaining span, ticking every 1000 ms.
        countDownTimer = new CountDownTimer(remaining, 1000) {

            public void onTick(long millisUntilFinished) {
                updateRemaining(millisUntilFinished);
            }

            public void onFinish() {
                // Sets every field to zero at the end rather than relying on the last tick.
                updateDisplay(0L, 0L, 0L);

                if (finishListener != null) {
                    finishListener.onFinished();
                }
            }
        };

        countDownTimer.start();
    }

    private void updateRemaining(long millisUntilFinished) {
        // E.g. 3,725,000 ms gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3600 - 120 = 5,
        // shown as 01, 02 and 05; hours are not capped at 24.
        countdownMilliseconds = millisUntilFinished;
        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);
        updateDisplay(hours, minutes, seconds);
    }

    public void updateDisplay(long hours, long minutes, long seconds) {
        String[] hoursDigits = splitDigits(hours);
        String[] minutesDigits = splitDigits(minutes);
        String[] secondsDigits = splitDigits(seconds);

        // Index 1 holds the leading part and index 0 the last digit, so each field shows at least
        // two digits, zero-padded.
        hoursText.setText(String.format("%s%s", hoursDigits[1], hoursDigits[0]));
        minutesText.setText(String.format("%s%s", minutesDigits[1], minutesDigits[0]));
        secondsText.setText(String.format("%s%s", secondsDigits[1], secondsDigits[0]));
    }

    public void startCountdownIn(long countdownIn, final CountdownFinishListener finishListener) {
        // Turns the relative delay into an absolute target; e.g. a countdownIn of 90,000 ms places
        // the target about 1 min 30 s ahead.
        Date now = new Date(System.currentTimeMillis() + countdownIn);

        startTimer(now.getTime(), finishListener);
    }

    /**
     * Starts without a finish callback.
     */
    public void startCountdownAt(String targetTime) {
        startCountdownAtWithListener(targetTime, null);
    }

    public long getCountdownMilliseconds() {
        return countdownMilliseconds;
    }

    public void startCountdownAtWithListener(String targetTime, final CountdownFinishListener finishListener) {
        // When the string cannot be parsed, target is null and the target time falls back to 0.
        Date target = DateParser.parse(targetTime);

        startTimer(target != null ? target.getTime() : 0, finishListener);
    }

    /**
     * Does nothing when no timer exists; otherwise it stops the timer and drops the reference, so
     * a repeated call is a no-op.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops ticking once the view leaves the window, so the timer does not keep updating a
        // detached view.
        cancelTimer();
    }

    public interface CountdownFinishListener {
        void onFinished();
    }

    /**
     * Only hides containers: 3 hides the tertiary and secondary ones, 2 hides the secondary one,
     * and any other value changes nothing; no value makes them visible again.
     */
    public void setConfiguration(int config) {
        switch (config) {
            case 3:
                tertiaryContainer.setVisibility(GONE);
                // falls through: configuration 3 also hides the secondary container
            case 2:
                secondaryContainer.setVisibility(GONE);
                break;

            case 1:
            default:
                break;
        }
    }

    public void setCountDownColonColor(int countDownColonColor) {
        firstColon.setTextColor(countDownColonColor);
        secondColon.setTextColor(countDownColonColor);
    }

    public void setCountDownColonSize(float countDownColonSize) {
        firstColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownColonSize);
        secondColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownColonSize);
    }

    public void setCountDownDigitColor(int countDownDigitColor) {
        hoursText.setTextColor(countDownDigitColor);
        minutesText.setTextColor(countDownDigitColor);
        secondsText.setTextColor(countDownDigitColor);
    }

    public void setCountDownDigitSize(float countDownDigitSize) {
        hoursText.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownDigitSize);
        minutesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownDigitSize);
        secondsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownDigitSize);
    }

    public void setCountDownLabelColor(int countDownLabelColor) {
        hoursLabel.setTextColor(countDownLabelColor);
        minutesLabel.setTextColor(countDownLabelColor);
        secondsLabel.setTextColor(countDownLabelColor);
    }

    public void setCountDownLabelSize(float countDownLabelSize) {
        hoursLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownLabelSize);
        minutesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownLabelSize);
        secondsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownLabelSize);
    }
}
