// Stand-in for Braintree's drop-in card form (not served): it has no form here, so it closes as cancelled and adds no card.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.os.Bundle;

public class AddCardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
