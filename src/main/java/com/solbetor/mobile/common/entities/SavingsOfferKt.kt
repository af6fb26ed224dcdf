/*
 * Returns the pubUser of the offer's buttonInfo, or null when buttonInfo is null.
 */
@file:JvmName("SavingsOfferKt")

package com.solbetor.mobile.common.entities

fun SavingsOffer.extractButtonUserId(): String? {
    return buttonInfo?.pubUser
}
