package com.solbetor.mobile.wallet.referral.invitecodeapplied

/** Tells the member whose invite code was applied; Done closes the modal. */
class InviteCodeAppliedPresenter(private val view: InviteCodeAppliedView) {
    fun start(sendersName: String?) = view.showSendersName(sendersName)

    fun onDoneClicked() = view.finish()
}
