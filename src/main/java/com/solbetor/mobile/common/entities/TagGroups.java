/*
 * Groups the tags of related ad locations into fixed lists, built once when the class loads, so a
 * caller can match one tag against a whole app section.
 */
package com.solbetor.mobile.common.entities;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AdLocation;

/**
 * Represents groups of AdLocation tags.
 */
public final class TagGroups {
    /**
     * Arrays.asList gives fixed-size lists, so add or remove throws UnsupportedOperationException
     * while set still replaces an element. The wallet group is an immutable single-element list.
     */
    public static final List<String> FIND_GAS_TAG_GROUP =
            Arrays.asList(AdLocation.FIND_GAS.getTag(),
                    AdLocation.SEARCH_FROM_LIST.getTag(), AdLocation.MAP.getTag());

    public static final List<String> HOME_TAG_GROUP =
            Arrays.asList(AdLocation.HOME.getTag(), AdLocation.SEARCH_FROM_HOME.getTag());

    public static final List<String> WIN_TAG_GROUP = Arrays.asList(AdLocation.WIN.getTag(),
            AdLocation.PRIZE_DRAW.getTag(), AdLocation.CHALLENGES.getTag(), AdLocation.POINTS.getTag());

    public static final List<String> WALLET_TAG_GROUP = Collections.singletonList(AdLocation.SAVINGS.getTag());

    public static final List<String> GARAGE_TAG_GROUP =
            Arrays.asList(AdLocation.MY_CAR.getTag(), AdLocation.GARAGE.getTag(), AdLocation.PARKING.getTag());
}
