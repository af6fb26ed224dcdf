package mvi

/** Marks the arguments a view model is started with. */
interface Arguments
