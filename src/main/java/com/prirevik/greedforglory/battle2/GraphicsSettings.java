package com.prirevik.greedforglory.battle2;

/**
 * The screens' graphics settings. Low detail (system property {@code greedforglory.lowDetail})
 * leaves out the ambient villagers and builders and limits particle effects.
 */
public class GraphicsSettings {
    private final boolean lowDetail = Boolean.getBoolean("greedforglory.lowDetail");

    public boolean isLowDetail() {
        return this.lowDetail;
    }
}
