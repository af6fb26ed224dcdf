package com.solbetor.mobile.wallet.referral.invitecodeapplied

/** What the invite-code-applied modal's presenter shows. */
interface InviteCodeAppliedView {
    fun showSendersName(sendersName: String?)
    fun finish()
}
