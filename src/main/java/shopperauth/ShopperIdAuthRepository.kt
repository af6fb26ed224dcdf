package shopperauth

/** The shopper-id sign-in's repository over [ShopperIdAuthRemoteDataSource] (no member is called by any file). */
interface ShopperIdAuthRepository
