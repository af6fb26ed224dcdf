/*
 * Holds a list of payment providers and can build one from a JSON asset bundled with the app. The
 * asset is read whole into a UTF-8 string, and Gson turns that string into an ArrayList of
 * PaymentProvider.
 */
package com.solbetor.mobile.webservices.entities.payments;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PaymentProviderDataModel {
    private ArrayList<PaymentProvider> paymentProviders;

    public ArrayList<PaymentProvider> getPaymentProviders() {
        return paymentProviders;
    }

    public void setPaymentProviders(ArrayList<PaymentProvider> paymentProviders) {
        this.paymentProviders = paymentProviders;
    }

    public static ArrayList<PaymentProvider> provideStaticPaymentProvider(Context context) {
        String json = getJsonFromAssets("payment-provider-data.json", context);
        if (json != null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // PaymentProvider objects instead of generic maps.
            return new Gson().fromJson(json, new TypeToken<ArrayList<PaymentProvider>>() {}.getType());
        }
        return null;
    }

    private static String getJsonFromAssets(String fileName, Context context) {
        String jsonString;
        try {
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonString = new String(buffer, "UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked IllegalStateException, so callers
            // get an exception rather than null.
            throw new IllegalStateException("Unable to find file.", e);
        }
        return jsonString;
    }
}
