package com.selrator.obfuscated.di;

public abstract class DiRegistry {

    /**
     * Static and shared by the whole process; initialized starts false and nothing here changes
     * either field.
     */
    public static xg0.b_2 registry;
    public static boolean initialized = false;
}
