package com.ixlerel.dev770514.app895167;

/**
 * Stand-in for the ad network's settings, which are not rebuilt: only the placement that the galleries name.
 */
public final class AdSettings {
    public enum AdPlacements {
        CONTENT
    }
}
