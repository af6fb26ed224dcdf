/*
 * IllegalStateException telling callers to run RootPartner.with() first.
 */
package com.mirefen.partnersdk.exceptions

class RootPartnerSDKNotInitializedException :
    IllegalStateException("RootPartner.with(application, apiKey) must be called first")
