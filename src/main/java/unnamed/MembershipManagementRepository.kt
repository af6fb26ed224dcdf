package unnamed

import javax.inject.Inject

/**
 * The member's membership: after a change (an upgrade scheduled from a web page) the wallet status,
 * which carries the membership, is asked for again.
 */
open class MembershipManagementRepository @Inject constructor(private val queryProvider: MobileOrchestrationQueryProvider) {
    open fun upgradeMembership() {
        queryProvider.query().fetch().subscribeOn(RxSchedulers.io()).subscribe({ }, { })
    }
}
