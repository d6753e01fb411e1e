/*
 * Answers whether the open camera reports a feature from a fixed enum; a null set becomes an empty
 * EnumSet, so every check then returns false.
 */
package com.fenvaro.lib.cameracompat;

import java.util.EnumSet;
import java.util.Set;

/**
 * Features the open camera supports.
 */
public class CameraCapabilities {
    public enum Feature {
        VIDEO_SNAPSHOT
    }

    private final Set<Feature> features;

    public CameraCapabilities(Set<Feature> features) {
        this.features = features == null ? EnumSet.noneOf(Feature.class) : features;
    }

    public boolean supports(Feature feature) {
        return features.contains(feature);
    }
}
