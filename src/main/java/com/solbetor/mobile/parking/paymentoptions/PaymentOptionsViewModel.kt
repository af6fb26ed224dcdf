package com.solbetor.mobile.parking.paymentoptions

/** The saved-cards screen's name for the payment step's view model: one list of payment methods for the options component. */
typealias PaymentOptionsViewModel = unnamed.PaymentOptionsViewModel
