/*
 * Singleton used as a payload that carries no fields.
 */
package com.solbetor.mobile.webservices.entities.webapi

object EmptyPayload
