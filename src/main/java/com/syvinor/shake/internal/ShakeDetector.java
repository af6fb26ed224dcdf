/*
 * Turns accelerometer events into shake callbacks. Each event is marked pressed when its
 * acceleration magnitude exceeds a threshold derived from a sensitivity of 1 to 1000. It is then
 * appended to a linked SampleWindow that drops samples older than half a second. When the window
 * spans at least 250 ms and enough of its samples are pressed, the window is emptied and the
 * listener fires. Removed samples go to an EntryPool free list and are reused instead of
 * reallocated.
 */
package com.syvinor.shake.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.syvinor.shake.internal.utils.Logger;

public class ShakeDetector implements SensorEventListener {

  public interface ShakeListener { void onShake(); }

  // Minimum time span (ns) between the oldest and newest sample for a shake.
  private static final long MIN_ACTIVE_WINDOW = 250_000_000L;
  // Discard samples outside this window.
  private static final long SAMPLE_WINDOW = 500_000_000L;

  // Trimming old samples stops once fewer than this many remain.
  private static final int MIN_SAMPLES_FOR_ANALYSIS = 4;

  private final ShakeListener listener;
  /**
   * Stays 0.0 until setSensitivity is called, and then any reading with a non-zero component
   * counts as pressed.
   */
  private double threshold = 0.0;
  /**
   * Non-null exactly while registered, so start and stop use it as the running flag.
   */
  private Sensor sensor;
  private SensorSource sensorSource;
  private final SampleWindow window = new SampleWindow();

  /**
   * List node. While in the window, next points to the newer sample; while pooled, it points to
   * the next free node.
   */
  public static class Sample {
    long timestamp;
    boolean pressed;
    Sample next;
  }

  /**
   * Nodes handed back here are kept for reuse, so steady sensor traffic stops allocating once
   * enough nodes exist.
   */
  public static class EntryPool {
    private Sample head;

    /**
     * Pops the head of the free list, or allocates when the list is empty. A reused node keeps its
     * old fields, so the caller must overwrite all three, as add does.
     */
    Sample obtain() {
      Sample entry;
      if (head == null) {
        entry = new Sample();
      } else {
        entry = head;
        head = entry.next;
      }
      return entry;
    }

    void recycle(Sample entry) {
      entry.next = head;
      head = entry;
    }
  }

  /**
   * Queue from oldest (head) to newest (tail). count and pressedCount are kept in step on every
   * add, trim and clear, so isShakeDetected never walks the list.
   */
  public static class SampleWindow {
    private Sample head;
    private Sample tail;
    private int count;
    private int pressedCount;
    private final EntryPool pool = new EntryPool();

    void add(long timestamp, boolean pressed) {
      // The trim is relative to the new sample's time. With the new sample at 1,000,000,000 ns,
      // every sample before 500,000,000 ns is dropped, unless only three remain.
      trimOlderThan(timestamp - SAMPLE_WINDOW);
      Sample entry = pool.obtain();
      entry.timestamp = timestamp;
      entry.pressed = pressed;
      // Clears a link that a pooled node may still hold.
      entry.next = null;
      if (tail != null) tail.next = entry;  // O(1) append to end
      tail = entry;
      if (head == null) head = entry;       // for empty list
      count++;
      if (pressed) pressedCount++;
    }

    // A shake needs at least three quarters of the samples above the threshold.
    boolean isShakeDetected() {
      if (tail == null || head == null) return false;
      if (count == 0) return false;
      // Short bursts never count: head and tail must be at least 250 ms apart. Stamps 0 and
      // 200,000,000 ns give false whatever is pressed.
      if (tail.timestamp - head.timestamp < MIN_ACTIVE_WINDOW) return false;
      // The expression is floor(count/2) + floor(count/4). So 8 samples need 6 pressed, 7 need 4,
      // and 5 need 3.
      return pressedCount >= (count >> 1) + (count >> 2);
    }

    void clear() {
      while (head != null) {
        Sample entry = head;
        head = entry.next;  // O(1) head removal
        pool.recycle(entry);
      }
      tail = null;          // clear tail after all removed
      count = 0;
      pressedCount = 0;
    }

    void trimOlderThan(long cutoff) {
      // The difference form is the usual overflow-tolerant way to compare nanosecond stamps.
      while (count >= MIN_SAMPLES_FOR_ANALYSIS && head != null && cutoff - head.timestamp > 0) {
        Sample entry = head;
        if (entry.pressed) pressedCount--;
        count--;
        head = entry.next;  // O(1) head removal
        // Keeps tail from pointing at a recycled node once the list empties.
        if (head == null) tail = null;
        pool.recycle(entry);
      }
    }
  }

  public ShakeDetector(ShakeListener listener) {
    this.listener = listener;
  }

  // Maps sensitivity 1..1000 linearly onto a threshold of 12.5..25.0.
  private double toThresholdValue(double sensitivity) {
    // Example: sensitivity 500.5 gives 499.5 * 12.5 / 999 + 12.5 = 18.75. A larger sensitivity
    // value therefore needs a harder shake.
    return (sensitivity - 1.0) * 12.5 / 999.0 + 12.5;
  }

  // onSensorChanged compares the squared magnitude with the squared threshold,
  // avoiding a Math.sqrt().
  public void setSensitivity(double shakeSensitivity) {
    // Out-of-range input is clamped rather than rejected. So 0 acts as 1 (threshold 12.5) and 5000
    // acts as 1000 (threshold 25.0).
    if (shakeSensitivity > 1000.0) shakeSensitivity = 1000.0;
    if (shakeSensitivity < 1.0) shakeSensitivity = 1.0;
    threshold = toThresholdValue(shakeSensitivity);
  }

  public boolean start(SensorSource sensorSource) {
    // When already started, returns true without registering again, even if a different
    // sensorSource is passed.
    if (sensor != null) return true;
    sensor = sensorSource.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (sensor != null) {
      this.sensorSource = sensorSource;
      sensorSource.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }
    // Returns false when there is no accelerometer; the detector then stays stopped and the passed
    // sensorSource is not kept.
    return sensor != null;
  }

  public void stop() {
    if (sensor != null) {
      sensorSource.unregisterListener(this, sensor);
      sensorSource = null;
      sensor = null;
      // Emptying the window stops samples taken before stop from combining with samples after a
      // later start.
      window.clear();
    }
  }

  /**
   * Required by SensorEventListener; accuracy changes play no part in detection.
   */
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  // Compares the squared acceleration magnitude with the squared threshold.
  private boolean isAboveThreshold(SensorEvent event) {
    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];
    return x * x + y * y + z * z > threshold * threshold;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    boolean pressed = isAboveThreshold(event);
    // SensorEvent timestamps are in nanoseconds, matching the window constants.
    long timestamp = event.timestamp;
    window.add(timestamp, pressed);
    if (window.isShakeDetected()) {
      Logger.logDebug("Shake detected (" + window.pressedCount + "/" + window.count + ")");
      // The counts were logged before this reset. Clearing before the callback means a long shake
      // fires again only after a fresh 250 ms span builds up.
      window.clear();
      listener.onShake();
    }
  }
}
