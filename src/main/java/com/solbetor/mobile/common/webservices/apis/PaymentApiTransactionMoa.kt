package com.solbetor.mobile.common.webservices.apis

// The transaction's and its interpreted data's conversions, moved here from PaymentApiExtensions.kt (not built:
// its MobileOrchestrationApi conversions join types that are now one) for the card payment's table of unpaid transactions.
// PaymentApi's nested types are the wallet model's own (aliases), so they pass as they are; the pay services name the id
// and the response `id` and `transactionResponse`.
/**
 * Status must be present, while action required, location, disposition and the rest may be null.
 * Null split and line item lists stay null rather than becoming empty. `map` keeps the source
 * order.
 */
fun PaymentApi.Transaction.toMoaType() =
    MobileOrchestrationApi.Transaction(
        transactionId = id,
        created = created,
        accountId = accountId,
        instrumentId = instrumentId,
        instrument = instrument,
        status = status,
        actionRequired = actionRequired,
        amount = amount,
        locationId = locationId,
        location = location,
        purchasePointId = purchasePointId,
        response = transactionResponse,
        splits = splits,
        lineItems = lineItems,
        interpretedData = interpretedData?.toMoaType(),
        disposition = disposition,
        odometer = odometer,
        tags = tags
    )

fun PaymentApi.InterpretedTransactionData.toMoaType() =
    MobileOrchestrationApi.InterpretedTransactionData(
        addOn = addOn,
        purchaseDate = purchaseDate,
        splitTotal = splitTotal,
        billAmount = billAmount,
        displayLocationName = displayLocationName,
        programType = programType
    )
