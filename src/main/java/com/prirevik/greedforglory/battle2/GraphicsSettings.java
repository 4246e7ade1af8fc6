/*
 * Holds one low-detail flag, read when the object is made, that both getters return, so detail and
 * animation choices always agree.
 */
package com.prirevik.greedforglory.battle2;

/**
 * The screens' graphics settings. Low detail (system property {@code greedforglory.lowDetail})
 * leaves out the ambient villagers and builders, limits particle effects and skips the
 * interface's slide animations.
 */
public class GraphicsSettings {
    /**
     * Boolean.getBoolean gives true only when the property's text is "true" in any case; an unset
     * property means full detail.
     */
    private final boolean lowDetail = Boolean.getBoolean("greedforglory.lowDetail");

    public boolean isLowDetail() {
        return this.lowDetail;
    }

    /** Whether panels jump to their places instead of sliding there. */
    public boolean skipAnimations() {
        return this.lowDetail;
    }
}
