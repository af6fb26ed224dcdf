package app.tenant.account

/** The tenant's store of the last known shopper state; the account interactor holds it but calls none of it. */
interface ZalteVoRepository
