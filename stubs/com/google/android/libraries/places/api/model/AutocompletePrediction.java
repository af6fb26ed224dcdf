// Stand-in for the Places SDK (com.google.android.libraries.places, not served): only what the parking address search calls.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public abstract class AutocompletePrediction {
    public abstract String getPlaceId();
    public abstract SpannableString getFullText(CharacterStyle style);
    public abstract SpannableString getPrimaryText(CharacterStyle style);
    public abstract SpannableString getSecondaryText(CharacterStyle style);
}
