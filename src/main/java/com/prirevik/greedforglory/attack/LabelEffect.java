/*
 * Each constant pairs a font family prefix with the sizes the skin offers, so a label can only
 * pick a size from that list.
 */
package com.prirevik.greedforglory.attack;

/** The font family a CostLabel draws with: its fonts are named "<family>-<size>" in the skin. */
public enum LabelEffect {
    /** The bold font with a drop shadow ("pb-shadow-N"). */
    PB_SHADOW("pb-shadow", new int[] { 10, 12, 16, 20, 24, 30, 40, 44 }),
    /** The plain font ("myriad-N"). */
    MYRIAD("myriad", new int[] { 16, 20, 24, 30 });

    final String family;
    /** The sizes the skin has in this family, smallest first. */
    final int[] sizes;

    LabelEffect(String family, int[] sizes) {
        this.family = family;
        this.sizes = sizes;
    }
}
