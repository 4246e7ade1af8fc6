/*
 * Lists the panel kinds. HELP_SUPPORT is the only one, with ordinal 0.
 */
package com.prirevik.greedforglory.battle2;

/**
 * The full-screen panels (BasePanel). A panel's id is its ordinal, and its name is the key of its
 * title in the generic texts.
 */
public enum PanelType {
    HELP_SUPPORT
}
