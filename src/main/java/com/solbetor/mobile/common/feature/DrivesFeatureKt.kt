package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.feature.entities.DrivesIncentivePayload

/** The incentive the drives screens advertise; null when the experiment's payload has none. */
fun DrivesFeature.drivesPayload(): DrivesIncentivePayload? = payload.drivesIncentive

/** Whether the member has opted in to having drives recorded (kept by the app's DrivesDelegate). */
fun DrivesFeature.isDrivesOptedIn(): Boolean = ServiceLocator.get().drivesDelegate().isOptedIn()

/** Whether the experiment's payload offers an incentive (the drives primer's opt-in event). */
fun DrivesFeature.hasIncentive(): Boolean = drivesPayload() != null
