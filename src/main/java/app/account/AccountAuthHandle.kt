package app.account

/** The shopper account's sign-in side, as the tenant repository reaches it. */
interface AccountAuthHandle
