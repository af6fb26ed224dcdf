// Stand-in for Google Mobile Ads' AdMobAdapter (not served by any registry): the adapter whose network extras an Ad
// Manager request carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
