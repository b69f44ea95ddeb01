/*
 * Names the ad placements; CONTENT is the only one declared.
 */
package com.mivorio.dev623845.app684459;

public final class AdConfig {
    public enum Placement {
        CONTENT
    }
}
