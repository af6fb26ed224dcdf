/*
 * Chooses which string resource the carousel's call-to-action button shows.
 */
package com.solbetor.mobile.station.ui.details.station.dynamicdiscount.tutorial

enum class CTACaption { NEXT, FINAL, GOT_IT }
