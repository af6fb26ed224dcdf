/*
 * A horizontal widget that counts down to a given moment and shows the time left as hours, minutes
 * and seconds. startCountdown parses a date-time string into an end time. startTimer then replaces
 * any running CountDownTimer, renders the remaining milliseconds at once, and renders them again
 * on each one-second tick through displayMilliseconds and displayTime. Child views are inflated
 * and bound before the styled attributes are applied, because every style setter writes straight
 * to those views. The timer is cancelled when the view leaves its window, and on finish the
 * display shows zeros before the optional listener is told.
 */
package gbis.gbandroid.ui.win.wingas;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;

import java.util.concurrent.TimeUnit;

import com.solbetor.mobile.common.utils.DateParser;

public class CountdownView extends LinearLayout {

    /**
     * Callback run once the timer has finished, after the display has been set to zeros.
     */
    public interface FinishListener {
        void onFinished();
    }

    @BindView(R.id.hourLayout)
    public ViewGroup hourLayout;

    @BindView(R.id.minuteLayout)
    public ViewGroup minuteLayout;

    @BindView(R.id.hourTextView)
    public TextView hourTextView;

    @BindView(R.id.minuteTextView)
    public TextView minuteTextView;

    @BindView(R.id.secondTextView)
    public TextView secondTextView;

    @BindView(R.id.hourSemicolon)
    public TextView hourSemicolon;

    @BindView(R.id.minuteSemicolon)
    public TextView minuteSemicolon;

    @BindView(R.id.hourLabel)
    public TextView hourLabel;

    @BindView(R.id.minuteLabel)
    public TextView minuteLabel;

    @BindView(R.id.secondLabel)
    public TextView secondLabel;

    /**
     * The running timer, or null when there is none; cancelCountdown clears it so that a new
     * countdown never runs beside an old one.
     */
    private CountDownTimer countDownTimer;

    /**
     * The last value passed to displayMilliseconds; displayTime does not touch it, so after the
     * finish shows zeros it still holds the last tick's value.
     */
    private long countdownMilliseconds;

    private float digitSize;

    private float colonSize;

    private float labelSize;

    private int digitColor;

    private int colonColor;

    private int labelColor;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext())
                .inflate(R.layout.component_draw_countdown, this, true);
        setOrientation(HORIZONTAL);

        // Binding must come after inflation, which creates the child views, and before
        // readAttributes, whose setters write to the bound fields.
        ButterKnife.bind(this);

        readAttributes(context, attrs);
    }

    /**
     * Splits a millisecond count into whole hours, the minutes left after those hours, and the
     * seconds left after both; e.g. 3,725,400 ms gives 1 hour, 62 - 60 = 2 minutes, and 3725 -
     * 3600 - 120 = 5 seconds.
     */
    private void displayMilliseconds(long ms) {
        countdownMilliseconds = ms;
        long hours = TimeUnit.MILLISECONDS.toHours(ms);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(ms) -
                TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(ms) -
                TimeUnit.HOURS.toSeconds(hours) -
                TimeUnit.MINUTES.toSeconds(minutes);
        displayTime(hours, minutes, seconds);
    }

    // Displays the digits in logical location
    public void displayTime(long hours, long minutes, long seconds) {
        // Each field is shown as its tens part followed by its ones digit, so single digits get a
        // leading zero: 7 minutes becomes "0" + "7" = "07", and 125 hours becomes "12" + "5" =
        // "125".
        String[] hoursDigits = splitDigits(hours);
        String[] minutesDigits = splitDigits(minutes);
        String[] secondsDigits = splitDigits(seconds);
        hourTextView.setText(hoursDigits[1] + hoursDigits[0]);
        minuteTextView.setText(minutesDigits[1] + minutesDigits[0]);
        secondTextView.setText(secondsDigits[1] + secondsDigits[0]);
    }

    /**
     * Puts the ones digit at index 0 and everything above it at index 1; displayTime joins them in
     * reverse order.
     */
    private String[] splitDigits(long value) {
        return new String[] {String.valueOf(value % 10), String.valueOf(value / 10)};
    }

    /**
     * Hides the leading fields according to the count. 3 hides the minute group and falls through
     * to hide the hour group too; 2 hides only the hour group; any other value changes nothing,
     * and nothing here makes a hidden group visible again.
     */
    public void setConfiguration(int numberOfFields) {
        switch (numberOfFields) {
            // Only show seconds
            case 3:
                minuteLayout.setVisibility(View.GONE);
            // Show minutes and seconds
            case 2:
                hourLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void startCountdown(String completeDateTimeString) {
        startCountdown(completeDateTimeString, null);
    }

    /**
     * DateParser turns the string into a date, and its epoch milliseconds become the end time; the
     * listener may be null.
     */
    public void startCountdown(String completeDateTimeString, FinishListener listener) {
        startTimer(DateParser.parseDate(completeDateTimeString).getTime(), listener);
    }

    private void startTimer(long endTime, final FinishListener listener) {
        // Stop previous timer
        cancelCountdown();

        // The delta is measured against the device clock at the moment of starting; e.g. an end
        // time 90,000 ms ahead shows 0, 1 and 30 at once, before the first tick arrives.
        long currentTime = System.currentTimeMillis();
        long countdownDelta = endTime - currentTime;
        displayMilliseconds(countdownDelta);

        // The 1000 ms interval redraws about once a second using the timer's own remaining time,
        // not the device clock.
        countDownTimer = new CountDownTimer(countdownDelta, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                displayMilliseconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                displayTime(0, 0, 0);
                if(listener != null) listener.onFinished();
            }
        };
        countDownTimer.start();
    }

    /**
     * Returns the remaining time last rendered, or 0 if nothing has been shown yet.
     */
    public long getCountdownMilliseconds() {
        return countdownMilliseconds;
    }

    /**
     * Does nothing when no timer exists; nulling the field means a later call, or the cancel in
     * startTimer, finds nothing left to stop.
     */
    public void cancelCountdown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Cancelling here stops further ticks and the finish callback from reaching a view that has
     * left its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop timer
        cancelCountdown();
    }

    /**
     * Reads the CountdownView styled attributes by index and falls back to a dimension or color
     * resource for each one that is missing. Indices 1, 3 and 5 are sizes and 0, 4 and 2 are
     * colors, and they must match the styleable's order. Sizes come back in pixels, which matches
     * the COMPLEX_UNIT_PX the setters use.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CountdownView, 0, 0);

        try {
            digitSize = a.getDimension(1, getResources().getDimension(R.dimen.countdown_digit_size));
            colonSize = a.getDimension(3, getResources().getDimension(R.dimen.countdown_colon_size));
            labelSize = a.getDimension(5, getResources().getDimension(R.dimen.countdown_label_size));

            digitColor = a.getColor(0, ContextCompat.getColor(context, R.color.white));
            labelColor = a.getColor(4, ContextCompat.getColor(context, R.color.oceanside_blue));
            colonColor = a.getColor(2, ContextCompat.getColor(context, R.color.oceanside_blue));

            setCountDownLabelSize(labelSize);
            setCountDownDigitSize(digitSize);
            setCountDownColonSize(colonSize);

            setCountDownDigitColor(digitColor);
            setCountDownColonColor(colonColor);
            setCountDownLabelColor(labelColor);
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            a.recycle();
        }
    }

    /**
     * Sets Count Down colon color.
     *
     * @param countDownColonColor the count down colon color
     */
    public void setCountDownColonColor(int countDownColonColor) {
        hourSemicolon.setTextColor(countDownColonColor);
        minuteSemicolon.setTextColor(countDownColonColor);
    }

    /**
     * Sets Count Down colon size in pixels.
     *
     * @param countDownColonSize the count down colon size
     */
    public void setCountDownColonSize(float countDownColonSize) {
        hourSemicolon.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownColonSize);
        minuteSemicolon.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownColonSize);
    }

    /**
     * Sets Count Down digit color.
     *
     * @param countDownDigitColor the count down digit color
     */
    public void setCountDownDigitColor(int countDownDigitColor) {
        hourTextView.setTextColor(countDownDigitColor);
        minuteTextView.setTextColor(countDownDigitColor);
        secondTextView.setTextColor(countDownDigitColor);
    }

    /**
     * Sets Count Down digit size in pixels.
     *
     * @param countDownDigitSize the count down digit size
     */
    public void setCountDownDigitSize(float countDownDigitSize) {
        hourTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownDigitSize);
        minuteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownDigitSize);
        secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownDigitSize);
    }

    /**
     * Sets Count Down label color.
     *
     * @param countDownLabelColor the count down label color
     */
    public void setCountDownLabelColor(int countDownLabelColor) {
        hourLabel.setTextColor(countDownLabelColor);
        minuteLabel.setTextColor(countDownLabelColor);
        secondLabel.setTextColor(countDownLabelColor);
    }

    /**
     * Sets Count Down label size in pixels.
     *
     * @param countDownLabelSize the count down label size
     */
    public void setCountDownLabelSize(float countDownLabelSize) {
        hourLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownLabelSize);
        minuteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownLabelSize);
        secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownLabelSize);
    }
}
