/*
 * Converts sort priority one-to-one between the web-service enum and the local SortPriorityEnum in
 * both directions, matching constants by name so HIGHEST maps to HIGHEST and back.
 */
@file:JvmName("SortPriorityEnumKt")

package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

/**
 * Exhaustive when over the API enum: a new API constant stops compilation until it gets a branch
 * here.
 */
fun VehicleApi.PointOfInterestNoIdSortPriority.toRepoType(): SortPriorityEnum {
  return when (this) {
    VehicleApi.PointOfInterestNoIdSortPriority.HIGHEST -> SortPriorityEnum.HIGHEST
    VehicleApi.PointOfInterestNoIdSortPriority.HIGHER -> SortPriorityEnum.HIGHER
    VehicleApi.PointOfInterestNoIdSortPriority.HIGH -> SortPriorityEnum.HIGH
    VehicleApi.PointOfInterestNoIdSortPriority.NORMAL -> SortPriorityEnum.NORMAL
    VehicleApi.PointOfInterestNoIdSortPriority.LOW -> SortPriorityEnum.LOW
    VehicleApi.PointOfInterestNoIdSortPriority.LOWER -> SortPriorityEnum.LOWER
    VehicleApi.PointOfInterestNoIdSortPriority.LOWEST -> SortPriorityEnum.LOWEST
  }
}

/**
 * Inverse of the mapping above; keep both functions in step, since adding a local constant breaks
 * only this when.
 */
fun SortPriorityEnum.toVehicleApiType(): VehicleApi.PointOfInterestNoIdSortPriority {
  return when (this) {
    SortPriorityEnum.HIGHEST -> VehicleApi.PointOfInterestNoIdSortPriority.HIGHEST
    SortPriorityEnum.HIGHER -> VehicleApi.PointOfInterestNoIdSortPriority.HIGHER
    SortPriorityEnum.HIGH -> VehicleApi.PointOfInterestNoIdSortPriority.HIGH
    SortPriorityEnum.NORMAL -> VehicleApi.PointOfInterestNoIdSortPriority.NORMAL
    SortPriorityEnum.LOW -> VehicleApi.PointOfInterestNoIdSortPriority.LOW
    SortPriorityEnum.LOWER -> VehicleApi.PointOfInterestNoIdSortPriority.LOWER
    SortPriorityEnum.LOWEST -> VehicleApi.PointOfInterestNoIdSortPriority.LOWEST
  }
}
