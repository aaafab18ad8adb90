/*
 * Holds only the placement names that ad calls take, and cannot be instantiated.
 */
package com.mivorio.dev637672.app713799;

/**
 * Stand-in for the ad service's configuration: the ad service is not part of this build.
 */
public final class AdConfig {
    public enum Placement {
        CONTENT
    }

    private AdConfig() {
    }
}
