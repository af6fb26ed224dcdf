package cashbackbalance

import app.events.ViewModelDependencies
import app.resources.StringProvider
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.ModalButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlySectionViewState
import dates.ExpiryDateFormat
import kmp.toKmpList

// The cash back balance screen's pieces (ContentState.Balance), built from its model state.

/** The prompt to add a PayPal email: once the account has loaded without one (null otherwise). */
fun createNeutralAlert(currentState: CashbackBalanceState, strings: StringProvider): InContentAlertViewState? =
    if (currentState.isAccountLoaded && currentState.paypalEmail.isNullOrEmpty()) {
        InContentAlertViewState.NeutralState(title = strings.getString(Strings.cashback_add_paypal_account_alert_label))
    } else {
        null
    }

/** The row with the PayPal email on file, tapped to edit it (null when none is entered). */
fun createLabel(currentState: CashbackBalanceState, onEditPaypalEmailClicked: (String) -> Unit): SwiftlyRowViewState? =
    currentState.paypalEmail?.takeIf { it.isNotEmpty() }?.let { email ->
        SwiftlyRowViewState.WithChevron(labelText = email, showDivider = false, tapAction = onEditPaypalEmailClicked)
    }

/** The amounts expiring soon, one row each with its expiry date. */
fun createExpiringSoonSection(
    strings: StringProvider,
    currentState: CashbackBalanceState,
    viewModelDependencies: ViewModelDependencies,
    onExpiringSoonItemClicked: (String) -> Unit,
): SwiftlySectionViewState = SwiftlySectionViewState(
    headerText = strings.getString(Strings.cashback_balance_expiring_soon_section_header),
    sections = currentState.cashbackDetails?.expiringSoonList.orEmpty().mapIndexed { index, item ->
        SwiftlyRowViewState.WithExtraText(
            id = index.toString(),
            icon = null,
            labelText = item.amount,
            trailingText = viewModelDependencies.formatters.dateTimeFormatter.format(item.expirationDate, ExpiryDateFormat.Short),
            showDivider = true,
            tapAction = onExpiringSoonItemClicked,
        )
    }.toKmpList(),
)

/** The cash-out button: none while the balance is 0; loading while a cash-out runs. */
fun createCashOutButton(currentState: CashbackBalanceState, strings: StringProvider): SwiftlyButtonViewState? {
    val details = currentState.cashbackDetails ?: return null
    if (details.cashbackInCents <= 0) return null
    return SwiftlyButtonViewState(
        content = SwiftlyButtonContent.Text(strings.getString(Strings.cashback_balance_cashout_button)),
        style = SwiftlyButtonStyle.Primary,
        state = if (currentState.isCashingOut) SwiftlyButtonState.Loading else SwiftlyButtonState.Active,
        height = SwiftlyButtonHeight.Tall,
    )
}

/** The dialog asking for a PayPal email before a cash-out (null when it isn't showing). */
fun createModal(
    currentState: CashbackBalanceState,
    strings: StringProvider,
    onAlertDismissed: () -> Unit,
    onAlertConfirmed: () -> Unit,
): SwiftlyDialogViewState? =
    if (currentState.showAddPaypalAlert) {
        SwiftlyDialogViewState.ModalNoIcon(
            title = strings.getString(Strings.cashback_add_paypal_account_dialog_title),
            buttons = ModalButtonViewState.createButtons(
                negativeCtaText = strings.getString(Strings.common_cancel),
                positiveCtaText = strings.getString(Strings.cashback_add_paypal_account_dialog_add_button),
                cancelCallback = onAlertDismissed,
                actionCallback = onAlertConfirmed,
            ),
            onCloseClicked = onAlertDismissed,
        )
    } else {
        null
    }
