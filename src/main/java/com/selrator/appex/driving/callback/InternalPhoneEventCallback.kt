/*
 * Adapts the driving engine's phone handling listener to the app's observable: each of the eight
 * listener methods hands its possibly null event info to Converters.from and passes the result to
 * the inherited notify, along with a lambda that calls the matching PhoneEvent method. The only
 * state is the exception manager and coroutine scope that the base class requires, and the scope
 * defaults to a new IO-dispatcher scope for each instance.
 */
package com.selrator.appex.driving.callback

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.PhoneEvent
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.coreEngine.beans.DEMEventInfo
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Converts the driving engine's phone handling callbacks into driving events
 * and forwards them to every registered [PhoneEvent] observer.
 */
internal class InternalPhoneEventCallback(
    override val exceptionManager: ExceptionManager,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
) : BaseObservableImpl<PhoneEvent>(),
    DEMDrivingEngineManager.PhoneHandlingEventListener {

    override fun onIncomingCallConnected(info: DEMEventInfo?) {
        // The info is not null-checked here, so whatever Converters.from returns for it, even for
        // a null info, goes to notify unchanged.
        notify(Converters.from(info)) { onIncomingCallConnected(it) }
    }

    override fun onIncomingCallDisconnected(info: DEMEventInfo?) {
        notify(Converters.from(info)) { onIncomingCallDisconnected(it) }
    }

    override fun onOutgoingCallDisconnected(info: DEMEventInfo?) {
        notify(Converters.from(info)) { onOutgoingCallDisconnected(it) }
    }

    override fun onOutgoingCallPlaced(info: DEMEventInfo?) {
        notify(Converters.from(info)) { onOutgoingCallPlaced(it) }
    }

    override fun onPhoneLockEvent(info: DEMEventInfo?) {
        notify(Converters.from(info)) { onPhoneLockEvent(it) }
    }

    override fun onPhoneMovementEvent(info: DEMEventInfo?) {
        notify(Converters.from(info)) { onPhoneMovementEvent(it) }
    }

    override fun onPhoneUnLockEvent(info: DEMEventInfo?) {
        // The engine's name has a capital L in UnLock and the PhoneEvent method does not, so this
        // pairing has to be kept by hand if either side is renamed.
        notify(Converters.from(info)) { onPhoneUnlockEvent(it) }
    }

    override fun onPhoneUsageEvent(info: DEMEventInfo?) {
        notify(Converters.from(info)) { onPhoneUsageEvent(it) }
    }
}
