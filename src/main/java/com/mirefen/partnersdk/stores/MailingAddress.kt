/*
 * Names the prefillable mailing address fields; each object's string is passed up as its
 * PrefillProperty key for storage lookups.
 */
package com.mirefen.partnersdk.stores

sealed class MailingAddress(val property: String) : PrefillProperty(property) {
    object Address1 : MailingAddress("mailing_address1")
    object Address2 : MailingAddress("mailing_address2")
    object City : MailingAddress("mailing_city")
    object State : MailingAddress("mailing_state")
    object Zip : MailingAddress("mailing_zip")
}
