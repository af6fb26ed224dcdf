// Stand-in for the Button SDK's purchase path (not served by any registry): the requested link, opened in the
// device browser when started.
package com.usebutton.sdk.purchasepath;

import android.content.Context;

import com.usebutton.sdk.Button;

public final class PurchasePath {
    private final PurchasePathRequest request;

    PurchasePath(PurchasePathRequest request) { this.request = request; }

    public PurchasePathRequest getRequest() { return request; }

    public void start(Context context) { Button.open(context, request.getUrl()); }
}
