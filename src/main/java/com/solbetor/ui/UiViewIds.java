/*
 * Package-private copies of the gbis.gbandroid R class's ids for the hour, minute and second texts
 * and labels, two colons and two containers, so this package's views can find their children by
 * these names.
 */
package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit views' ids. */
final class UiViewIds {
    static final int hoursText = R.id.hoursText;
    static final int minutesText = R.id.minutesText;
    static final int secondsText = R.id.secondsText;
    static final int hoursLabel = R.id.hoursLabel;
    static final int minutesLabel = R.id.minutesLabel;
    static final int secondsLabel = R.id.secondsLabel;
    static final int firstColon = R.id.firstColon;
    static final int secondColon = R.id.secondColon;
    static final int secondaryContainer = R.id.secondaryContainer;
    static final int tertiaryContainer = R.id.tertiaryContainer;
}
