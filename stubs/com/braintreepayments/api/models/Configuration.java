// Stand-in for Braintree's Configuration (not served): nothing the app reads.
package com.braintreepayments.api.models;

public class Configuration {
}
