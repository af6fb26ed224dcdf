/*
 * Shows an hours:minutes:seconds countdown as six single-digit text views, driven by an Android
 * CountDownTimer that ticks every second. Each start path turns its input into an absolute end
 * time in milliseconds and passes it to startCountdownUntil. That method cancels any running
 * timer, paints the remaining time at once and starts a new timer. Every tick goes through
 * updateDisplay, which splits the milliseconds into hours, minutes and seconds and then into tens
 * and units digits through showTime and splitDigits. The timer is cancelled when the view leaves
 * the window.
 */
package gbis.gbandroid.ui.prizes;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.DateParser;

public class CountdownView extends LinearLayout {

    private TextView title;
    private TextView hourTenth;
    private TextView hour;
    private TextView minuteTenth;
    private TextView minute;
    private TextView secondTenth;
    private TextView second;
    private TextView hourSemicolon;
    private TextView minuteSemicolon;
    private ViewGroup hourLayout;
    private ViewGroup minuteLayout;

    /**
     * At most one timer is held; startCountdownUntil and cancelTimer replace or clear it, so an
     * old timer stops updating the digits.
     */
    private CountDownTimer timer;
    /**
     * Holds the last value passed to updateDisplay and is returned by getCountdownMilliseconds;
     * onFinish calls showTime directly, so after the finish this keeps the final tick's value
     * rather than zero.
     */
    private long remainingMillis;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children to it, which is where
        // the findViewById lookups below search.
        LayoutInflater.from(getContext()).inflate(R.layout.component_draw_countdown, this);
        hourLayout = (ViewGroup) findViewById(R.id.component_countdown_hour_layout);
        hourSemicolon = (TextView) findViewById(R.id.component_countdown_hour_semicolon);
        minuteLayout = (ViewGroup) findViewById(R.id.component_countdown_minute_layout);
        minuteSemicolon = (TextView) findViewById(R.id.component_countdown_minute_semicolon);
        hourTenth = (TextView) findViewById(R.id.component_countdown_hour_tenth);
        hour = (TextView) findViewById(R.id.component_countdown_hour);
        minuteTenth = (TextView) findViewById(R.id.component_countdown_minute_tenth);
        minute = (TextView) findViewById(R.id.component_countdown_minute);
        secondTenth = (TextView) findViewById(R.id.component_countdown_second_tenth);
        second = (TextView) findViewById(R.id.component_countdown_second);
        title = (TextView) findViewById(R.id.component_countdown_title);
    }

    private void updateDisplay(long millis) {
        remainingMillis = millis;

        // Each unit subtracts the larger units already counted. For 3,725,400 ms: hours 1, minutes
        // 62 − 60 = 2, seconds 3,725 − 3,600 − 120 = 5, shown as 01:02:05. Hours are not capped at
        // 24.
        final long hours = TimeUnit.MILLISECONDS.toHours(millis);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours);
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
                - TimeUnit.HOURS.toSeconds(hours)
                - TimeUnit.MINUTES.toSeconds(minutes);

        showTime(hours, minutes, seconds);
    }

    /**
     * Only 2 and 3 change anything: 2 hides the hour group, and 3 hides both the minute and hour
     * groups. Nothing here makes a hidden group visible again, and the hidden digits keep
     * updating.
     */
    public void setConfiguration(int configuration) {
        switch (configuration) {
            // Hiding the minutes falls through to hiding the hours as well.
            case 3:
                minuteLayout.setVisibility(GONE);
                minuteSemicolon.setVisibility(GONE);
            case 2:
                hourLayout.setVisibility(GONE);
                hourSemicolon.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Hours, minutes and seconds are each shown as two digits; this method does not touch
     * remainingMillis.
     */
    public final void showTime(long hours, long minutes, long seconds) {
        String[] hourDigits = splitDigits(hours);
        String[] minutesDigits = splitDigits(minutes);
        String[] secondsDigits = splitDigits(seconds);

        hourTenth.setText(hourDigits[1]);
        hour.setText(hourDigits[0]);
        minuteTenth.setText(minutesDigits[1]);
        minute.setText(minutesDigits[0]);
        secondTenth.setText(secondsDigits[1]);
        second.setText(secondsDigits[0]);
    }

    /**
     * Splits a number with 2 digits into an array.
     *
     * @param number The number to split.
     * @return An array, position 0 holds the right most digit, position 1 holds the left most
     * digit.
     */
    private static String[] splitDigits(long number) {

        /*
         * Split the displaying digits.
         */
        long right = number % 10;
        // For values over 99 the left part has more than one digit; for example, 123 gives "3" and
        // "12".
        long left = number / 10;

        return new String[]{String.valueOf(right), String.valueOf(left)};
    }

    public final void startCountdownTo(String date) {
        startCountdownToDate(date);
    }

    private void startCountdownToDate(String date) {
        // The draw date string is parsed to a Date and counted down to, with no finish listener.
        startCountdownUntil(DateParser.parse(date).getTime(), null);
    }

    public final void startCountdown(long millis, final CountdownFinishListener listener) {
        // Converts a duration into an absolute end time; startCountdownUntil subtracts the current
        // time again, so the remaining time is millis less the few milliseconds in between.
        startCountdownUntil(new Date(System.currentTimeMillis() + millis).getTime(), listener);
    }

    private void startCountdownUntil(final long until, final CountdownFinishListener listener) {
        // Cancelling first keeps two timers from writing to the same digits.
        cancelTimer();

        final long remaining = until - System.currentTimeMillis();

        // Painting before the timer starts shows the right digits straight away instead of
        // whatever was shown before.
        updateDisplay(remaining);

        // The timer counts the remaining milliseconds down in 1,000 ms steps, and each onTick
        // receives the milliseconds still left.
        timer = new CountDownTimer(remaining, 1000) {

            @Override
            public final void onTick(long millisUntilFinished) {
                updateDisplay(millisUntilFinished);
            }

            @Override
            public final void onFinish() {
                // onFinish forces 00:00:00, since the last tick may still have shown a second or
                // more.
                showTime(0, 0, 0);
                if (listener != null) {
                    listener.onFinished();
                }
            }
        };
        timer.start();
    }

    public void setCountdownTitle(String title) {
        this.title.setText(title);
    }

    public void setCountdownTitleColor(int color) {
        this.title.setTextColor(color);
    }

    public long getCountdownMilliseconds() {
        return remainingMillis;
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Nulling the field makes later calls no-ops.
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view is off the window, so a detached view is not kept
        // updating.
        cancelTimer();
    }

    public interface CountdownFinishListener {
        public void onFinished();
    }
}
