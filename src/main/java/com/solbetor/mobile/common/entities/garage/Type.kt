/*
 * Mutable pair of a display name and type identifier, both nullable.
 */
package com.solbetor.mobile.common.entities.garage

data class Type(
  var displayName: String?,
  var typeIdentifier: String?
)
