package authdata

/** The custom phone sign-in's repository over [CustomPhoneAuthRemoteDataSource] (no member is called by any file). */
interface CustomPhoneAuthRepository
