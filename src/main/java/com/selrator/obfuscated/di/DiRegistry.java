/*
 * Holds one shared Koin application and a flag, both public, static and mutable.
 */
package com.selrator.obfuscated.di;

public abstract class DiRegistry {

    public static org.koin.core.KoinApplication registry;
    public static boolean initialized = false;
}
