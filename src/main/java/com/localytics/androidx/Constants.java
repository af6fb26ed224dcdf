/*
 * Keys read from push extras: RichPushHandler takes the public message and the wallet, mobile deep
 * link and call-to-action URLs from them.
 */
package com.localytics.androidx;

public final class Constants
{
    protected static final String PUSH_DEEPLINK_URL          = "ll_deep_link_url";
    protected static final String PUSH_WALLET_URL            = "ll_wallet";
    protected static final String PUSH_MOBILE_DEEPLINK_URL   = "ll_mi_deep_link_url";
    protected static final String PUSH_PUBLIC_MESSAGE        = "ll_public_message";
}
