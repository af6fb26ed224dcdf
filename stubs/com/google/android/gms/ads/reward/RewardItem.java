// Stand-in for Google Mobile Ads' (rewarded video) RewardItem (not served by any registry).
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
