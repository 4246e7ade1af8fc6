/*
 * Defines the refusal codes and the supported languages, and turns a code into text by using the
 * code's enum name as its key in the errors bundle for the language's locale. The lookup goes
 * through BundleLoader, so a locale with no bundle of its own gets the base bundle rather than the
 * machine's language.
 */
package com.prirevik.greedforglory.assets;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * The error codes of the game, the languages of its texts, and the lookup of an error's text.
 */
public abstract class ErrorCodes {

    /** Why the game refused what the player tried. Each code has a text in the errors bundle. */
    public enum ErrorCode {
        /**
         * Each constant's name is its bundle key, so renaming a constant without renaming its key
         * makes getMessage return the bare name.
         */
        ALREADY_RESEARCHING,
        BARRACKS_FULL,
        BUILDING_LIMIT_REACHED,
        CANT_OVERTIME_BUILDING,
        CANT_UPGRADE_BUILDING,
        INVALID_BUILDING_POSITION,
        NAME_TOO_SHORT,
        NEED_BOOSTER_DOWNLOAD,
        NEED_HIGHER_TOWN_CENTER_LEVEL,
        NEED_TO_UPGRADE_BARRACKS,
        NEED_TO_UPGRADE_LIBRARY,
        NEED_TO_UPGRADE_TOWN_CENTER_TO_BUILD,
        NEED_TRAP_SHOP_TO_BUILD_TRAPS,
        NEED_TRAP_SHOP_TO_RESARCH_TRAPS,
        NOT_BUILDING,
        NOT_ENOUGH_DIAMONDS,
        NOT_ENOUGH_GOLD,
        NOT_ENOUGH_GOLD_STORAGE,
        NOT_ENOUGH_IRON,
        NOT_ENOUGH_IRON_STORAGE,
        NOT_ENOUGH_KEYS,
        NOT_OVERTIMING,
        NOT_RESEARCHING,
        NOT_UPGRADING,
        NOT_VIP,
        NO_AVAILABLE_UNITS,
        NO_FREE_BUILDERS,
        RESEARCH_AT_MAX_LEVEL,
        SELECT_UNIT_TO_DEPLOY,
        SHIELD_ON_COOLDOWN,
        TOO_MANY_ERRORS,
        TRAP_LIMIT_MAX,
        TRAP_LIMIT_REACHED,
        UPSELL_ACTION_FAILED
    }

    /** A language of the game's texts, known by its locale code. */
    public enum Language {
        ENGLISH("en");

        private final String code;

        Language(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Returns the language with the given code. A code no language has, such as the empty
         * code of the root locale that choosing English sets, gives ENGLISH.
         */
        public static Language fromCode(String code) {
            // fromCode("en") gives ENGLISH, and so do "" and null: equals is called on the stored
            // code, so null throws nothing.
            for (Language language : values()) {
                if (language.code.equals(code)) {
                    return language;
                }
            }
            return ENGLISH;
        }
    }

    /** Looks up the text of an error code in the errors bundle. */
    public static abstract class Messages {

        private static final String BUNDLE = "com.prirevik.greedforglory.kw.util.localization.errors";

        /** Returns the error's text in the language; a code with no text gives its name. */
        public static String getMessage(Language language, ErrorCode code) {
            try {
                // new Locale("en") has only a language part, so the lookup tries the en bundle and
                // then the base errors bundle.
                return BundleLoader.getBundle(BUNDLE, new Locale(language.getCode())).getString(code.name());
            } catch (MissingResourceException e) {
                return code.name();
            }
        }
    }
}
