package com.solbetor.mobile.garage.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.garage.Vehicle
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The garage home's state, kept across configuration changes: its vehicles, the selected one and the load in flight. */
class GarageViewModel : ViewModel() {
    val viewState = MutableLiveData<ViewState>()
    val vehicles = MutableLiveData<List<Vehicle>?>()
    val selectedVehicle = MutableLiveData<Vehicle>()

    /** Whether the member is premium (roadside assistance comes with it). */
    val memberLiveData = MutableLiveData<Boolean>()

    /** The vehicles' load while it runs; null when none is running. */
    var vehiclesObservable: Observable<List<Vehicle>>? = null
    val disposables = CompositeDisposable()

    /** The roadside button shows for premium members. */
    fun roadsideButtonVisibility(): LiveData<Boolean> = memberLiveData

    override fun onCleared() {
        disposables.clear()
    }
}
