/*
 * Declares a runtime-retained marker annotation that carries no members.
 */
package com.ixtaren.pilgrim

@Retention(value = AnnotationRetention.RUNTIME)
annotation class InternalTripsApi
