/*
 * Event that opens the discount permission screen, then closes this one.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

object DiscountPermision : Event()
