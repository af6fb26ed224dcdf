package unnamed

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.webservices.BaseApi
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import io.reactivex.rxjava3.core.Maybe
import javax.inject.Inject

/** This install as the identity service knows it: registered once, with its ids and push token. */
class IdentityDeviceManager @Inject constructor(private val dataManagerDelegate: DataManagerDelegate) {
    /** Registers the device when [register] (it is not yet), keeping that it is; nothing otherwise. */
    fun apply(register: Boolean): Maybe<IdentityApi.ServerDeviceConfig> = if (!register) Maybe.empty() else Maybe.defer {
        BaseApi.createApi(IdentityApi.API::class.java).registerDevicePost(IdentityApi.DeviceInfo(
            deviceType = IdentityApi.DeviceInfoDeviceType.ANDROID, deviceIdentifier = dataManagerDelegate.deviceId,
            adIdentifier = dataManagerDelegate.idfa, authId = dataManagerDelegate.authId, pushToken = dataManagerDelegate.instanceIdToken))
            .doOnSuccess { dataManagerDelegate.setDeviceRegistered(true) }.toMaybe()
    }

    /** A member signed in or out (AuthenticationReceiver): the registration made under the identity before is stale. */
    fun updateLoginState(loggedIn: Boolean): io.reactivex.Single<Boolean> = io.reactivex.Single.fromCallable {
        dataManagerDelegate.setDeviceRegistered(false)
        loggedIn
    }

    /** The device registered again under the identity it has now, member or guest (AuthenticationReceiver). */
    fun updateGuestState(guest: Boolean): io.reactivex.Single<IdentityApi.ServerDeviceConfig> =
        io.reactivex.Single.fromCallable { apply(true).blockingGet()!! }
}
