package com.syvinor.shake.internal

internal class FetchTicketsListener(private val fetchTicketsUseCase: FetchTicketsUseCase) :
    q90.a_2.a_3 {
    /**
     * Arguments are ignored; any call simply triggers a fetch.
     */
    override fun call(vararg args: Any?) {
        fetchTicketsUseCase.execute()
    }
}
