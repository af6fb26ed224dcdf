/*
 * Sealed set of three singleton states: disabled, enabled and in progress.
 */
package mvi.sample

internal sealed class SampleState{
    data object Disabled: SampleState()
    data object Enabled: SampleState()

    data object Progress: SampleState()
}
