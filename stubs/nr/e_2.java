// Stand-in for PubMatic OpenWrap's bid-event listener, under the shrunk name the app's banner view uses (not served
// by any registry): the partners' bidding failed (d) or a bid came (e).
package nr;

import com.pubmatic.sdk.openwrap.core.POBBidEvent;

public interface e_2 {
    void d(POBBidEvent event, com.pubmatic.sdk.common.b_2 error);

    void e(POBBidEvent event, d_2 bid);
}
