// Stand-in for the Button SDK's purchase path fetcher (not served by any registry): without the Button service
// a path is the requested link itself, given once the SDK is configured.
package com.usebutton.sdk.purchasepath;

import com.usebutton.sdk.Button;

public final class PurchasePathExtension {
    public void fetch(PurchasePathRequest request, PurchasePathListener listener) {
        if (Button.getApplicationId() == null) {
            listener.onComplete(null, new IllegalStateException("Button SDK is not configured"));
        } else if (request.getUrl() == null) {
            listener.onComplete(null, null);
        } else {
            listener.onComplete(new PurchasePath(request), null);
        }
    }
}
