package authdata

/** The phone-verification routes as the custom phone sign-in uses them (no member is called by any file). */
interface CustomPhoneAuthRemoteDataSource
