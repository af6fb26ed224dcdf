/*
 * Converts payment-service models into the mobile orchestration models (and, for addresses, the
 * loyalty model) through extension functions that copy fields one by one. Composite types call the
 * enum and child converters, so one call on an account disposition walks its fees, recent payment
 * and transactions down to instruments and enums. A nullable child is converted with a safe call
 * and stays null rather than failing. The functions hold no state and can be called in any order;
 * toTwoLines is the one function that builds display text instead of a model.
 */
package com.solbetor.mobile.common.webservices.apis

/**
 * Copies only the six base address fields; the cross-street, alias, intersection, nearby-street
 * and description values that toMoaType passes along are not carried into the loyalty address, and
 * null locality, region or postal code are passed through unchanged.
 */
fun PaymentApi.Address.toLoyaltyApiType() =
    LoyaltyApi.Address(
        line1 = line1,
        line2 = line2,
        locality = locality,
        region = region,
        postalCode = postalCode,
        country = country
    )

/**
 * Each enum converter is a when used as an expression with no else branch, so adding a constant to
 * the payment enum stops compilation until a matching branch is added here.
 */
fun PaymentApi.InstrumentType.toMoaType() =
    when (this) {
        PaymentApi.InstrumentType.NETWORK_CARD -> MobileOrchestrationApi.InstrumentType.NETWORK_CARD
        PaymentApi.InstrumentType.PRIVATE_CARD -> MobileOrchestrationApi.InstrumentType.PRIVATE_CARD
        PaymentApi.InstrumentType.CHECKING_ACCOUNT -> MobileOrchestrationApi.InstrumentType.CHECKING_ACCOUNT
        PaymentApi.InstrumentType.SAVINGS_ACCOUNT -> MobileOrchestrationApi.InstrumentType.SAVINGS_ACCOUNT
        PaymentApi.InstrumentType.LINE_OF_CREDIT -> MobileOrchestrationApi.InstrumentType.LINE_OF_CREDIT
    }

/**
 * Declared on a nullable receiver so callers can pass a missing instrument and get an empty string
 * instead of a null check.
 */
fun PaymentApi.Instrument?.toTwoLines(): String {
    return StringBuilder().apply {
        // The label is needed because inside StringBuilder.apply a plain this is the builder; when
        // the instrument is null this block is skipped and the builder stays empty.
        this@toTwoLines?.apply {
            // A blank provider is treated like a missing one: providerName "Bank" with
            // friendlyName "Checking" gives "Bank\nChecking", while a provider of "  " gives just
            // "Checking".
            if (!(providerName.isNullOrBlank())) {
                append(providerName)
                append("\n")
            }
            append(friendlyName)
        }
    }.toString()
}

fun PaymentApi.InstrumentBankStatus.toMoaType() =
    when (this) {
        PaymentApi.InstrumentBankStatus.IN_USE -> MobileOrchestrationApi.InstrumentBankStatus.IN_USE
        PaymentApi.InstrumentBankStatus.NSF -> MobileOrchestrationApi.InstrumentBankStatus.NSF
        PaymentApi.InstrumentBankStatus.WAITING_FOR_MICRODEPOSITS -> MobileOrchestrationApi.InstrumentBankStatus.WAITING_FOR_MICRODEPOSITS
        PaymentApi.InstrumentBankStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION -> MobileOrchestrationApi.InstrumentBankStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION
        PaymentApi.InstrumentBankStatus.WAITING_FOR_SECONDARY_VERIFICATION -> MobileOrchestrationApi.InstrumentBankStatus.WAITING_FOR_SECONDARY_VERIFICATION
    }

/**
 * The payment instrumentId becomes the orchestration id, the type goes through the exhaustive enum
 * mapping, and a missing bank status stays null.
 */
fun PaymentApi.Instrument.toMoaType() =
    MobileOrchestrationApi.Instrument(
        id = instrumentId,
        instrumentName = instrumentName,
        instrumentType = instrumentType.toMoaType(),
        providerName = providerName,
        friendlyName = friendlyName,
        expiration = expiration,
        lastDigits = lastDigits,
        tags = tags,
        bankStatus = bankStatus?.toMoaType(),
        logoUrl = logoUrl
    )

/**
 * The fee text moves from description into the field named fee; the amount is copied as is.
 */
fun PaymentApi.Fee.toMoaType() =
    MobileOrchestrationApi.Fee(
        amount = amount,
        fee = description
    )

/**
 * Goes through Instrument.toMoaType, so a recent payment without an instrument keeps a null
 * instrument.
 */
fun PaymentApi.AccountDisposition.RecentPayment.toMoaType() =
    MobileOrchestrationApi.AccountDisposition.RecentPayment(
        instrument = instrument?.toMoaType(),
        date = date
    )

fun PaymentApi.TransactionStatus.toMoaType() =
    when (this) {
        PaymentApi.TransactionStatus.CREATED -> MobileOrchestrationApi.TransactionStatus.CREATED
        PaymentApi.TransactionStatus.AUTHORIZING -> MobileOrchestrationApi.TransactionStatus.AUTHORIZING
        PaymentApi.TransactionStatus.AUTHORIZED -> MobileOrchestrationApi.TransactionStatus.AUTHORIZED
        PaymentApi.TransactionStatus.ACTIVATING -> MobileOrchestrationApi.TransactionStatus.ACTIVATING
        PaymentApi.TransactionStatus.ACTIVATED -> MobileOrchestrationApi.TransactionStatus.ACTIVATED
        PaymentApi.TransactionStatus.FUELING -> MobileOrchestrationApi.TransactionStatus.FUELING
        PaymentApi.TransactionStatus.COMPLETE -> MobileOrchestrationApi.TransactionStatus.COMPLETE
        PaymentApi.TransactionStatus.VOIDED -> MobileOrchestrationApi.TransactionStatus.VOIDED
        PaymentApi.TransactionStatus.SETTLE -> MobileOrchestrationApi.TransactionStatus.SETTLE
        PaymentApi.TransactionStatus.SETTLED -> MobileOrchestrationApi.TransactionStatus.SETTLED
        PaymentApi.TransactionStatus.DECLINED -> MobileOrchestrationApi.TransactionStatus.DECLINED
        PaymentApi.TransactionStatus.FAILED -> MobileOrchestrationApi.TransactionStatus.FAILED
    }

fun PaymentApi.TransactionActionRequired.toMoaType() =
    when (this) {
        PaymentApi.TransactionActionRequired.ADD_FUNDS -> MobileOrchestrationApi.TransactionActionRequired.ADD_FUNDS
        PaymentApi.TransactionActionRequired.ADD_INSTRUMENT -> MobileOrchestrationApi.TransactionActionRequired.ADD_INSTRUMENT
    }

/**
 * Unlike the loyalty conversion, null locality, region and postal code become empty strings here,
 * and all the extra street and alias fields are copied across.
 */
fun PaymentApi.Address.toMoaType() =
    MobileOrchestrationApi.Address(
        line1 = line1,
        line2 = line2,
        locality = locality ?: "",
        region = region ?: "",
        postalCode = postalCode ?: "",
        country = country,
        crossStreet = crossStreet,
        addressAlias = addressAlias,
        crossStreetAlias = crossStreetAlias,
        atIntersection = atIntersection,
        nearbyStreet = nearbyStreet,
        description = description
    )

/**
 * The payment dealerId is renamed to id; the name is copied as is.
 */
fun PaymentApi.Dealer.toMoaType() =
    MobileOrchestrationApi.Dealer(name = name, id = dealerId)

fun PaymentApi.PaymentBrand.toMoaType() =
    MobileOrchestrationApi.PaymentBrand(
        name = name,
        brandId = brandId,
        imageUrl = imageUrl,
        description = description,
        logoVersion = logoVersion
    )

/**
 * Address, dealer and brand are converted without safe calls, so this conversion relies on all
 * three being present; the amenities, fuels and badges collections are passed along without
 * conversion.
 */
fun PaymentApi.LocationDetail.toMoaType() =
    MobileOrchestrationApi.LocationDetail(
        status = status,
        locationId = locationId,
        name = name,
        internalName = internalName,
        address = address.toMoaType(),
        dealer = dealer.toMoaType(),
        latitude = latitude,
        longitude = longitude,
        brand = brand.toMoaType(),
        alias = alias,
        phone = phone,
        openStatus = openStatus,
        timezone = timezone,
        starRating = starRating,
        ratingsCount = ratingsCount,
        enterprise = enterprise,
        amenities = amenities,
        fuels = fuels,
        badges = badges
    )

/**
 * A field-for-field copy; no field here goes through another converter.
 */
fun PaymentApi.Split.toMoaType() =
    MobileOrchestrationApi.Split(
        splitType = splitType,
        source = source,
        counterparty = counterparty,
        amount = amount,
        perGallon = perGallon,
        gallons = gallons,
        externalTransactionId = externalTransactionId,
        extraData = extraData,
        retroactive = retroactive
    )

fun PaymentApi.LineItemType.toMoaType() =
    when (this) {
        PaymentApi.LineItemType.FUEL -> MobileOrchestrationApi.LineItemType.FUEL
        PaymentApi.LineItemType.ITEM -> MobileOrchestrationApi.LineItemType.ITEM
    }

fun PaymentApi.LineItemUnit.toMoaType() =
    when (this) {
        PaymentApi.LineItemUnit.EACH -> MobileOrchestrationApi.LineItemUnit.EACH
        PaymentApi.LineItemUnit.GALLON -> MobileOrchestrationApi.LineItemUnit.GALLON
        PaymentApi.LineItemUnit.QUART -> MobileOrchestrationApi.LineItemUnit.QUART
        PaymentApi.LineItemUnit.PINT -> MobileOrchestrationApi.LineItemUnit.PINT
        PaymentApi.LineItemUnit.LITER -> MobileOrchestrationApi.LineItemUnit.LITER
        PaymentApi.LineItemUnit.POUND -> MobileOrchestrationApi.LineItemUnit.POUND
        PaymentApi.LineItemUnit.KWH -> MobileOrchestrationApi.LineItemUnit.KWH
    }

/**
 * Both type and unit are optional, and each maps through its own exhaustive enum converter only
 * when present.
 */
fun PaymentApi.LineItem.toMoaType() =
    MobileOrchestrationApi.LineItem(
        type = type?.toMoaType(),
        unit = unit?.toMoaType(),
        unitPrice = unitPrice,
        quantity = quantity,
        tax = tax,
        discount = discount,
        lineTotal = lineTotal,
        name = name,
        description = description,
        fuelType = fuelType
    )

fun PaymentApi.InterpretedAddOnData.toMoaType() =
    MobileOrchestrationApi.InterpretedAddOnData(
        quantityRefreshDate = quantityRefreshDate,
        assignedQuantity = assignedQuantity,
        estimatedRemainingQuantity = estimatedRemainingQuantity
    )

fun PaymentApi.TransactionDispositionAction.toMoaType() =
    when (this) {
        PaymentApi.TransactionDispositionAction.NONE -> MobileOrchestrationApi.TransactionDispositionAction.NONE
        PaymentApi.TransactionDispositionAction.UNKNOWN -> MobileOrchestrationApi.TransactionDispositionAction.UNKNOWN
        PaymentApi.TransactionDispositionAction.FUNDING_SOURCE_REQUIRED -> MobileOrchestrationApi.TransactionDispositionAction.FUNDING_SOURCE_REQUIRED
        PaymentApi.TransactionDispositionAction.WILL_REBILL -> MobileOrchestrationApi.TransactionDispositionAction.WILL_REBILL
        PaymentApi.TransactionDispositionAction.COLLECTIONS -> MobileOrchestrationApi.TransactionDispositionAction.COLLECTIONS
        PaymentApi.TransactionDispositionAction.AWAIT_SETTLEMENT -> MobileOrchestrationApi.TransactionDispositionAction.AWAIT_SETTLEMENT
    }

/**
 * The action, both fees and the bank instrument each convert only when present, so a disposition
 * with no fee due carries a null feeDue rather than a zero fee.
 */
fun PaymentApi.TransactionDisposition.toMoaType() =
    MobileOrchestrationApi.TransactionDisposition(
        action = action?.toMoaType(),
        rebillDate = rebillDate,
        feeDue = feeDue?.toMoaType(),
        creditFee = creditFee?.toMoaType(),
        totalBillable = totalBillable,
        lastAttempt = lastAttempt,
        bankInstrument = bankInstrument?.toMoaType()
    )

/**
 * Transaction lists are mapped element by element through TransactionDisposition.toMoaType; a null
 * list stays null and an empty list becomes an empty list, so callers can still tell "not sent"
 * from "none".
 */
fun PaymentApi.AccountDisposition.toMoaType() =
    MobileOrchestrationApi.AccountDisposition(
        feeDue = feeDue?.toMoaType(),
        allowCredit = allowCredit,
        creditFee = creditFee?.toMoaType(),
        totalDue = totalDue,
        recentPayment = recentPayment?.toMoaType(),
        transactions = transactions?.map { it.toMoaType() },
        pendingTransactions = pendingTransactions?.map { it.toMoaType() }
    )
