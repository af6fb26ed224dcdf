/*
 * Modal screen that collects a shipping address through an AddressView. When the view reports a
 * verified address, the screen stores it in the shared ShippingAddressStore singleton and finishes
 * with RESULT_OK. The result carries no data, so a caller must read the address from the store.
 */
package com.solbetor.mobile.wallet.payenrollment.shipit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solbetor.mobile.common.entities.wallet.AddressInfo;
import com.solbetor.mobile.wallet.R;
import com.solbetor.mobile.wallet.WalletActivity;
import com.solbetor.mobile.wallet.payenrollment.addressview.AddressView;

import unnamed.ActivityUtils;
import unnamed.ShippingAddressStore;

public class ShippingAddressModalActivity extends WalletActivity implements AddressView.AddressViewListener {
    private AddressView addressView;

    public static Intent createIntent(Context context) {
        return new Intent(context, ShippingAddressModalActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // initListeners dereferences addressView, so this lookup has to run before it.
        addressView = findViewById(R.id.shippingAddressModalView);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        addressView.setAddressViewListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.component_shipping_address_dialog_view;
    }

    @Override
    public void finish() {
        // ActivityUtils.beforeFinish runs on every finish path, including the one taken after a
        // verified address.
        ActivityUtils.beforeFinish(this);
        super.finish();
    }

    @Override
    public void onVerifiedAddress(AddressInfo addressInfo) {
        // The address is stored before setResult and finish, so a caller reacting to RESULT_OK
        // already finds it in the store.
        ShippingAddressStore.INSTANCE.setShippingAddress(addressInfo);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onAutofillToggled() {
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getAnalyticsContext() {
        return "Pay";
    }
}
