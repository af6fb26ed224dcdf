package app.evmelix

/**
 * Implementation of EvmeLixSource interface.
 */
public class EvmeLixSourceImpl(
    private val evmeLixRepository: EvmeLixRepository
) : EvmeLixSource
