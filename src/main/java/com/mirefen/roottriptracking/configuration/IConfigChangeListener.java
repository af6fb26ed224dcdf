/*
 * A callback that is handed the whole config store whenever a stored config value changes.
 */
package com.mirefen.roottriptracking.configuration;

public interface IConfigChangeListener {
    void onChange(IConfigStore configStore);
}
