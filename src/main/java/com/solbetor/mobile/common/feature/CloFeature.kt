/*
 * Declares a feature whose base values are all null or false and which can be built only through
 * its protected constructor.
 */
package com.solbetor.mobile.common.feature

class CloFeature protected constructor() : Feature(null, null, false, false, false, false)
