package com.solbetor.mobile.garage.ui.edit

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

class EditVehicleActivity {

    // Input callbacks that ignore the entered text
    private object EmptyDialogInputCallback : MaterialDialog.InputCallback {
        /**
         * This is a stateless singleton. The input may be null, and it is ignored.
         */
        override fun onInput(dialog: MaterialDialog, input: CharSequence?) {}
    }

    private object EmptyDialogInputCallback2 : MaterialDialog.InputCallback {
        override fun onInput(dialog: MaterialDialog, input: CharSequence?) {}
    }

    private object EmptyDialogInputCallback3 : MaterialDialog.InputCallback {
        override fun onInput(dialog: MaterialDialog, input: CharSequence?) {}
    }

    /**
     * Each wrapper is a zero-argument function bound to one presenter and calls a single presenter
     * method. getName, getSignature and getOwner must describe that same method, because
     * FunctionReference equality compares them together with the bound receiver.
     */
    private class VehicleTypeClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Unit> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onVehicleTypeClicked()

        override fun getName(): String = "onVehicleTypeClicked"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        /**
         * In this JVM descriptor, "()V" means the method takes no arguments and returns void. A
         * wrong signature makes reflection and equality describe a different method.
         */
        override fun getSignature(): String = "onVehicleTypeClicked()V"
    }

    private class UploadPhotoClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Unit> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onUploadPhotoClick()

        override fun getName(): String = "onUploadPhotoClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onUploadPhotoClick()V"
    }

    private class OdometerLayoutClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Unit> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onOdometerLayoutClick()

        override fun getName(): String = "onOdometerLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onOdometerLayoutClick()V"
    }

    private class RemoveVehicleClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Unit> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onRemoveVehicleClick()

        override fun getName(): String = "onRemoveVehicleClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onRemoveVehicleClick()V"
    }

    /**
     * ModelLayoutClickAction and ModelLayoutClickHandler report the same name, signature and
     * owner. Built on the same presenter, they compare equal.
     */
    private class ModelLayoutClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Unit> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onModelLayoutClick()

        override fun getName(): String = "onModelLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onModelLayoutClick()V"
    }

    /**
     * MakeLayoutClickAction and MakeLayoutClickHandler report the same name, signature and owner.
     * Built on the same presenter, they compare equal.
     */
    private class MakeLayoutClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Unit> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onMakeLayoutClick()

        override fun getName(): String = "onMakeLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onMakeLayoutClick()V"
    }

    /**
     * YearLayoutClickAction and YearLayoutClickHandler report the same name, signature and owner.
     * Built on the same presenter, they compare equal.
     */
    private class YearLayoutClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Unit> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onYearLayoutClick()

        override fun getName(): String = "onYearLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onYearLayoutClick()V"
    }

    private class NameLayoutClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Unit> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onNameLayoutClick()

        override fun getName(): String = "onNameLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onNameLayoutClick()V"
    }

    private class ModelLayoutClickHandler(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Unit> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onModelLayoutClick()

        override fun getName(): String = "onModelLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onModelLayoutClick()V"
    }

    private class YearLayoutClickHandler(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Unit> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onYearLayoutClick()

        override fun getName(): String = "onYearLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onYearLayoutClick()V"
    }

    private class MakeLayoutClickHandler(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Unit> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onMakeLayoutClick()

        override fun getName(): String = "onMakeLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onMakeLayoutClick()V"
    }

}
