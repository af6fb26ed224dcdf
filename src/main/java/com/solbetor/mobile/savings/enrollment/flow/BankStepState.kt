/*
 * Lists the two values, PRIMER and MANUAL_ENTRY, that a bank step state can take.
 */
package com.solbetor.mobile.savings.enrollment.flow

enum class BankStepState {
    PRIMER, MANUAL_ENTRY
}
