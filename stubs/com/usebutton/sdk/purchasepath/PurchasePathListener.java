// Stand-in for the Button SDK's purchase path callback (not served by any registry).
package com.usebutton.sdk.purchasepath;

public interface PurchasePathListener {
    void onComplete(PurchasePath purchasePath, Throwable error);
}
