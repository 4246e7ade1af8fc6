/*
 * Wraps ResourceBundle.getBundle with one shared, stateless Control that reads only .properties
 * bundles.
 */
package com.prirevik.greedforglory.assets;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads the game's text bundles: .properties files only, and without falling back to the
 * machine's own locale, so the texts follow the game's language alone.
 */
public abstract class BundleLoader {

    private static final ResourceBundle.Control CONTROL = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    /**
     * Returns the bundle for the locale, or its nearest parent; throws MissingResourceException
     * when the base name has no bundle at all.
     */
    public static ResourceBundle getBundle(String baseName, Locale locale) {
        // With only a base bundle and an en bundle, the locale "fr" yields the base bundle, even
        // on a machine whose default locale is English.
        return ResourceBundle.getBundle(baseName, locale, CONTROL);
    }
}
