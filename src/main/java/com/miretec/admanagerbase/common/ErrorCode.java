package com.miretec.admanagerbase.common;

/**
 * Why a platform failed to load or show; the controllers log the code's name.
 */
public enum ErrorCode {
    ADAPTER_NOT_FOUND,
    INTERNAL_ERROR,
    NETWORK_CANT_SHOW_IN_DIFFERENT_ACTIVITY,
    NETWORK_NO_FILL,
    NETWORK_SHOW_FAILED,
    NETWORK_TIMEOUT,
    /**
     * Tests compare these names, as "NO_FILL", so renaming a constant breaks them.
     */
    NO_FILL,
    UNSPECIFIED
}
