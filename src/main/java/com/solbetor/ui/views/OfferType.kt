/*
 * Lists three offer kinds: online, local and collection.
 */
package com.solbetor.ui.views

enum class OfferType {
    ONLINE, LOCAL, COLLECTION
}
