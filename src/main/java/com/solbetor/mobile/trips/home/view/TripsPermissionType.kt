package com.solbetor.mobile.trips.home.view

/**
 * What the trips permission panel asks for ([TripsPermissionView.showPermissionType]): drives to be enabled, the
 * default ask to join drives ([FilterSectionView], the name the panel gives it), a permission to grant, the
 * permissions to turn on (the locked score card) or to sign in.
 */
sealed class TripsPermissionType

object EnableType : TripsPermissionType()

object FilterSectionView : TripsPermissionType()

object GrantType : TripsPermissionType()

object TurnOnType : TripsPermissionType()

object SignInType : TripsPermissionType()
