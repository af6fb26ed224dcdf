/*
 * States the garage presenter sets; only SUCCESS_VEHICLES shows the vehicle list.
 */
package com.solbetor.mobile.garage.ui

enum class ViewState {
    SUCCESS_NO_VEHICLES, SUCCESS_VEHICLES, LOADING, ERROR
}
