package com.solbetor.mobile.station.ui.amenities;

import androidx.lifecycle.ViewModel;

import com.solbetor.mobile.common.entities.responses.v2.WsFeature;

import java.util.ArrayList;
import java.util.List;

/** The amenities the screen lists, kept across configuration changes. */
public class AmenitiesViewModel extends ViewModel {
    final List<WsFeature> features = new ArrayList<>();
}
