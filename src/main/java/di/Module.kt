package di

/** The Koin module the platform's module lists are made of. */
typealias Module = org.koin.core.module.Module
