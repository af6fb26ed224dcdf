/*
 * Decides whether a collision event looks like skiing, using GPS points around the event and
 * accelerometer samples. classify stores the logger in a field that the helpers read, then checks
 * that the location data brackets the event. It then derives altitude change, distance, altitude
 * extremes and a spectral energy value, and compares them with SkiThresholds. Insufficient
 * location data always yields false, never a ski match.
 */
package com.selrator.coreengine.obfuscated;

import java.util.List;

/**
 * Telematics filter that checks whether a collision event matches a skiing pattern.
 */
public class SkiCollisionFilter {

    /**
     * Reassigned on every classify call. The helpers log through whichever logger the latest call
     * supplied, and skip logging when it is null.
     */
    private DebugLogger logger;

    /**
     * Last altitude minus first, so a descent is negative. The list must not be empty, which
     * classify ensures by requiring at least two points.
     */
    private double computeAltitudeChange(final List<LocationPoint> locationPoints) {
        double changeInAltitude = locationPoints.get(locationPoints.size() - 1).getAltitude() - locationPoints.get(0).getAltitude();
        if (logger != null) {
            logger.log("CollisionTag C_TSKF", "getChangeInAltitude", "changeInAltitude - TS1 :" + changeInAltitude);
        }
        return changeInAltitude;
    }

    /**
     * Both branches cap the distance. When changeInAltitude exactly equals getAltChange, either
     * branch may match.
     */
    private boolean isSkiEvent(final float changeInAltitude, final double distanceTravelled,
                               final double maxAltitude, final float stabilityScore,
                               final float fourierCoefficient, final double maxAltitudeChange,
                               final SkiThresholds thresholdsForSki) {
        // Two threshold sets: one for a small altitude change, one for a large altitude change
        return (changeInAltitude <= thresholdsForSki.getAltChange() && distanceTravelled <= thresholdsForSki.getSkiTripDist1()
                && maxAltitude >= thresholdsForSki.getMaxAlt() && stabilityScore >= thresholdsForSki.getSkiL2Thres()
                && fourierCoefficient >= thresholdsForSki.getSkiEnergy1()) || (changeInAltitude >= thresholdsForSki.getAltChange()
                && distanceTravelled <= thresholdsForSki.getSkiTripDist2()
                && maxAltitudeChange <= thresholdsForSki.getMaxAltChange() && fourierCoefficient >= thresholdsForSki.getSkiEnergy2());
    }

    /**
     * Returns true when the data is insufficient, and false once it finds one point 0–30 s before
     * the event and one point 0–20 s after it. Null, fewer than two points or a non-positive event
     * time all count as insufficient.
     */
    private boolean hasPointsAroundEvent(final List<LocationPoint> locationPoints, final long eventTime) {
        if (locationPoints == null || locationPoints.size() < 2 || eventTime <= 0) {
            return true;
        }
        final long beforeWindowMillis = 30000; //30 seconds
        final long afterWindowMillis = 20000; //20 seconds

        final long startTime = (eventTime - beforeWindowMillis);
        final long endTime = (eventTime + afterWindowMillis);
        boolean beforePointFound = false, afterPointFound = false;
        // Points are read in list order, and the after-window search starts only with the point
        // after the first before-window point. Example: with the event at 100000 ms, points at
        // 80000 then 110000 return false, but 110000 then 80000 return true.
        for (LocationPoint locationPoint : locationPoints) {
            long thisTime = locationPoint.getTimestamp();
            if (!beforePointFound) {
                // Check for points within 30 seconds before the event
                beforePointFound = (thisTime >= startTime && thisTime < eventTime);
            } else if (!afterPointFound) {
                // Check for points within 20 seconds after the event
                afterPointFound = (thisTime > eventTime && thisTime <= endTime);
            }
            if (beforePointFound && afterPointFound) {
                // If we have found both points, then we can early out
                return false;
            }
        }

        return true;
    }

    /**
     * Sums the squared magnitudes of DFT bins 29 to 149, taken over 150 acceleration magnitudes in
     * g. A null or empty list gives 0.
     */
    private float computeEnergy(List<MotionSample2> accelData) {
        float firstCoefficient = 0;
        if (accelData == null || accelData.size() == 0) {
            return firstCoefficient;
        }
        // It is expected that the accelData list have exactly 150 samples.
        // Pad at the end if inadequate
        int startIdx = 29;
        int n = 150;
        int listSize = accelData.size();
        if (listSize < n) {
            // Pad by repeating the last element
            int padSzNeeded = n - listSize;
            // Padding appends to the caller's own list, so after this call a short list has grown
            // to 150 entries.
            MotionSample2 padElement = accelData.get(listSize - 1);
            for (int i = 0; i < padSzNeeded; i++) {
                accelData.add(padElement);
            }
        } else if (listSize > n) {
            // Keeps the most recent 150 samples as a view that shares storage with the caller's
            // list.
            accelData = accelData.subList(listSize - n, listSize);
        }
        for (int k = startIdx; k <= 149; k++) {
            Complex f = new Complex(0.0, 0.0);
            for (int l = 0; l <= 149; l++) {
                // Convert to G-units instead of m/s^2
                float sampleData = accelData.get(l).getMagnitude() / 9.80665F;
                // The angle −2πkl/150 is cast to float, so it is computed at float precision.
                Complex cexp_arg = new Complex(0, (float) ((-2) * Math.PI * k * l / 150));
                // Accumulates f as the sum over l of exp(i·angle) times the sample, which is DFT
                // bin k.
                f = ((cexp_arg.exp()).multiply(sampleData)).add(f);
            }
            float fourierCoeffK = (float) (f.abs());
            firstCoefficient += fourierCoeffK * fourierCoeffK;
        }
        if (logger != null) {
            logger.log("CollisionTag C_TSKF", "getFourierCoefficient", "Fourier coefficient - TS5 :" + firstCoefficient);
        }
        return firstCoefficient;
    }

    private Pair2<Double, Double> getAltitudeExtremes(List<LocationPoint> locationPoints) {
        if (locationPoints == null) {
            return new Pair2<>(0.0, 0.0);
        }
        // Starts at 0.0, so the reported maximum is at least zero. The minimum starts from the
        // first point, and the else-if skips the minimum test for any point that raised the
        // maximum. Example: altitudes 100, 150, 90 give a maximum of 150 and a minimum of 90.
        double maxAltitude = 0.0;
        double maxAltitudeChange;
        double minAltitude = locationPoints.get(0).getAltitude();
        for (LocationPoint locationPoint : locationPoints) {
            if (locationPoint.getAltitude() > maxAltitude) {
                maxAltitude = locationPoint.getAltitude();
            } else if (locationPoint.getAltitude() < minAltitude) {
                minAltitude = locationPoint.getAltitude();
            }
        }
        // Minimum minus maximum, so the result is zero or negative; the example above yields −60.
        maxAltitudeChange = minAltitude - maxAltitude;
        if (logger != null) {
            logger.log("CollisionTag C_TSKF", "getMaximumAltitudeChange", "maxAltitude - TS3 :" + maxAltitude);
            logger.log("CollisionTag C_TSKF", "getMaximumAltitudeChange", "minAltitude :" + minAltitude);
            logger.log("CollisionTag C_TSKF", "getMaximumAltitudeChange", "maxAltitudeChange - TS6 :" + maxAltitudeChange);
        }
        return new Pair2<>(maxAltitude, maxAltitudeChange);
    }

    /**
     * Applies the filter for Skiing.
     *
     * @param collisionContext the collision context being evaluated.
     * @param locationToTest   the collision location that is being evaluated.
     * @param locationPoints   location points around the event.
     * @param accelData        Acceleration data from Accelerometer sensor.
     * @param debugLogger      The debug logger to use.
     * @param stabilityScore   score compared against the ski L2 threshold.
     * @param thresholdsForSki thresholds used by the filter.
     * @return Boolean result indicating whether the filter triggered.
     */
    public boolean classify(CollisionContext collisionContext, LocationPoint locationToTest, final List<LocationPoint> locationPoints,
                            List<MotionSample2> accelData, DebugLogger debugLogger, final float stabilityScore, final SkiThresholds thresholdsForSki) {

        // Must come first, because every helper below reads this field.
        this.logger = debugLogger;

        // True here means the points do not bracket the event, so the filter declines to classify.
        if (hasPointsAroundEvent(locationPoints, collisionContext.getEventTime())) {
            String errorString = "ski Filter cant be verified due to insufficient location data";
            if (logger != null) {
                logger.writeMessage("CollisionTag " + errorString + "\n");
                logger.log("CollisionTag C_TSKF", "classifyTelematicsSki", errorString);
            }
            return false;
        }

        final float altitudeChange = (float) computeAltitudeChange(locationPoints);
        // Distance from the tested location to the event location, logged as TS2 and checked
        // against the trip distance thresholds.
        final double distanceTravelled = GeoDistanceUtils.distanceBetween(locationToTest, collisionContext.getEventLocation());
        if (logger != null) {
            logger.log("CollisionTag C_TSKF", "classifyTelematicsSki", "TS2 :" + distanceTravelled);
        }
        final Pair2<Double, Double> altitudeExtremes = getAltitudeExtremes(locationPoints);
        // May lengthen accelData in place, as computeEnergy pads short lists.
        final float fourierCoefficient = computeEnergy(accelData);
        // The pair's first value is the maximum altitude, and its second is the
        // minimum-minus-maximum change.
        final boolean isSkiEvent = isSkiEvent(altitudeChange, distanceTravelled, altitudeExtremes.first, stabilityScore,
                fourierCoefficient, altitudeExtremes.second, thresholdsForSki);

        if (isSkiEvent) {
            StringBuilder skiMsg = new StringBuilder();
            skiMsg.append("Ski filter: A collision event is detected using Telematics Ski filter. ");
            skiMsg.append("Number of GPS points used for ski evaluation = " + locationPoints.size() + " .");
            skiMsg.append("Altitude change = " + altitudeChange + ". Distance travelled before collision event = " + distanceTravelled + ". ");
            skiMsg.append("Maximum altitude  = " + altitudeExtremes.first + ". Energy = " + fourierCoefficient + ". Max altitude change = " + altitudeExtremes.second + ".");
            if (logger != null) {
                logger.writeMessage("CollisionTag " + skiMsg.toString() + "\n");
                logger.log("CollisionTag C_TSKF", "classifyTelematicsSki", skiMsg.toString());
            }
        }

        return isSkiEvent;
    }
}
