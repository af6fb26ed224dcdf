// Stand-in for PubMatic OpenWrap's POBBidEvent (not served by any registry): what a bid event is about (a banner).
package com.pubmatic.sdk.openwrap.core;

public interface POBBidEvent {
}
