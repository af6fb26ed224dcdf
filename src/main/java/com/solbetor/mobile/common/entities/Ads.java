package com.solbetor.mobile.common.entities;

import java.io.Serializable;

/**
 * The ad placement configurations of WsAdsConfig ("PlacementConfigs"); kept whole through Java
 * serialization when the config is parcelled.
 */
public class Ads implements Serializable {
    private static final long serialVersionUID = 1L;
}
