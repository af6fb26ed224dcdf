package com.caltano.platform.resources;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Each method takes a Continuation and returns Object, following Kotlin's suspend convention:
 * either the result or the suspension marker.
 */
public interface SwiftlyPermissionController {
    public enum Permission {
        CAMERA,
        LOCATION,
        COARSE_LOCATION,
        REMOTE_NOTIFICATION;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries<Permission> getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * checkPermission and requestPermission both resolve to one of these four states.
     */
    public enum PermissionState {
        NotDetermined,
        Granted,
        Denied,
        DeniedAlways;

        /**
         * Declaration order is the entries order; adding a state extends every exhaustive match on
         * this enum.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries<PermissionState> getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Checks if a specific permission is granted.
     *
     * @param permission the permission to check
     * @return the state of the permission
     */
    Object checkPermission(@NotNull Permission permission, @NotNull Continuation<? super PermissionState> continuation);

    /**
     * Requests a specific permission.
     *
     * @param permission the permission to request
     * @return the state of the permission
     */
    Object requestPermission(@NotNull Permission permission, @NotNull Continuation<? super PermissionState> continuation);

    /**
     * Opens the app settings screen to grant the permissions manually.
     */
    Object openAppSettings(@NotNull Continuation<? super Unit> continuation);
}
