package shopperauth

/** The shopper-id sign-in on the consumer service (no member is called by any file). */
interface ShopperIdAuthRemoteDataSource
