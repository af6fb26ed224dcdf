/*
 * Immutable name and value pair for one HTTP header.
 */
package com.chuckerteam.chucker.api.internal.data.entity

internal data class HttpHeader(val name: String, val value: String)
