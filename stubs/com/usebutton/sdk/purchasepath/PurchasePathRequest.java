// Stand-in for the Button SDK's purchase path request (not served by any registry): the link and its attribution.
package com.usebutton.sdk.purchasepath;

public final class PurchasePathRequest {
    private final String url;
    private String pubRef;
    private String offerId;

    public PurchasePathRequest(String url) { this.url = url; }

    public String getUrl() { return url; }

    public String getPubRef() { return pubRef; }

    public void setPubRef(String pubRef) { this.pubRef = pubRef; }

    public String getOfferId() { return offerId; }

    public void setOfferId(String offerId) { this.offerId = offerId; }
}
