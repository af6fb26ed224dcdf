/*
 * Serializable data class holding six required string messages; none has a default, so decoding
 * fails when any field is absent.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
public data class CheckResponse(
  val bannerIdMessage: String,
  val firebaseConfigMessage: String,
  val firebaseProjectMessage: String,
  val auth0Message: String,
  val appCardMessage: String,
  val phoneVerificationConfig: String,
)
