/*
 * A feature with null name and variant and every flag false.
 */
package com.solbetor.mobile.common.feature

class RadarFeature protected constructor() : Feature(null, null, false, false, false, false)
