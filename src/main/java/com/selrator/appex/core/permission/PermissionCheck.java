package com.selrator.appex.core.permission;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Interface to check permission
 */
public interface PermissionCheck {
    /**
     * Return the required permission needed to drive
     * @return list of permission needed
     */
    @NotNull
    List<String> getRequiredPermissions();

    /**
     * Check if we have the required permissions
     * @return true if all required permissions have all been granted
     */
    boolean hasRequiredPermissions();

    /**
     * Check against the required permissions.
     * @param onResult - callback will be dispatched when the result is ready
     */
    void hasRequiredPermissionsAsync(@NotNull Function1<? super Boolean, Unit> onResult);

    /**
     * Check the required permission and return the missing permission
     */
    @NotNull
    List<String> missingPermmissions();
}
