/*
 * Turns game enums, keys and durations into player-facing text read from resource bundles obtained
 * through BundleLoader. Every getter funnels into lookup with a bundle base name, a key, a locale
 * and a fallback for when the key is absent. Keys are usually an enum constant's name(), sometimes
 * with a fixed prefix or suffix. Overloads without a locale read the static defaultLocale, which
 * setDefaultLocale replaces for all later calls. The format methods pass a looked-up pattern to
 * String.format, and formatDuration splits milliseconds into day, hour, minute and second parts
 * rendered through the time bundle.
 */
package com.prirevik.greedforglory.assets;

import com.prirevik.greedforglory.assets.ErrorCodes.Language;
import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.game.barracks.ExpansionPack;
import com.prirevik.greedforglory.kw.game.data.building.AttackMode;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;
import com.prirevik.greedforglory.kw.game.data.unit.AttackType;
import com.prirevik.greedforglory.kw.game.entity.Player;

import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Localizer {
    /**
     * Used only by formatText, to record a pattern that String.format rejected.
     */
    private static final Logger log = Logger.getLogger(Localizer.class.getName());

    /** The locale used when none is given; English until changed. */
    private static Locale defaultLocale = new Locale("en");

    public static String getTip(int tip) {
        return getTip(tip, defaultLocale);
    }

    public static String getTip(int tip, Locale locale) {
        // A missing tip yields an empty string rather than a key, so callers can test for
        // emptiness.
        return lookup("com.prirevik.greedforglory.kw.util.localization.tips", "tip" + tip, locale, "");
    }

    public static String getPrefix(int tip) {
        return getPrefix(tip, defaultLocale);
    }

    public static String getPrefix(int tip, Locale locale) {
        // Prefixes and suffixes share the names bundle; the empty fallback is what lets
        // getRandomName detect a missing index and draw again.
        return lookup("com.prirevik.greedforglory.kw.util.localization.names", "prefix" + tip, locale, "");
    }

    public static String getSuffix(int tip) {
        return getSuffix(tip, defaultLocale);
    }

    public static String getSuffix(int tip, Locale locale) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.names", "suffix" + tip, locale, "");
    }

    public static String getBuildingName(BuildingType type) {
        return getBuildingName(type, defaultLocale);
    }

    public static String getBuildingName(BuildingType type, Locale locale) {
        // The key is name(), the declared constant, while the fallback is toString(), which an
        // enum may override to differ from the key.
        return lookup("com.prirevik.greedforglory.kw.util.localization.buildings", type.name(), locale, type.toString());
    }

    public static String getObstacleName(ObstacleType type) {
        return getObstacleName(type, defaultLocale);
    }

    public static String getObstacleName(ObstacleType type, Locale locale) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.obstacles", type.name(), locale, type.toString());
    }

    public static String getGenericText(String key) {
        return getGenericText(key, defaultLocale);
    }

    public static String getGenericText(String key, Locale locale) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.generic", key, locale, key);
    }

    public static String getActionName(ActionType type) {
        return getActionName(type, defaultLocale);
    }

    public static String getActionName(ActionType type, Locale locale) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.actions", type.name(), locale, type.toString());
    }

    public static String getElementInfo(BuildingType type) {
        // The elementInfo overloads for BuildingType, UnitType and TrapType share one bundle and
        // key space, always use defaultLocale, and fall back to name() rather than toString().
        return lookup("com.prirevik.greedforglory.kw.util.localization.elementInfo", type.name(), defaultLocale, type.name());
    }

    public static String getElementInfo(UnitType type) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.elementInfo", type.name(), defaultLocale, type.name());
    }

    public static String getElementInfo(TrapType type) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.elementInfo", type.name(), defaultLocale, type.name());
    }

    public static String getUnitName(UnitType type) {
        return getUnitName(type, defaultLocale);
    }

    public static String getUnitName(UnitType type, Locale locale) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.units", type.name(), locale, type.toString());
    }

    public static String getCampaignText(String key) {
        return getCampaignText(key, defaultLocale);
    }

    public static String getCampaignText(String key, Locale locale) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.campaign", key, locale, key);
    }

    public static String getTutorialText(TutorialStep step, Player player) {
        // A player int "tut9982" equal to 1 selects the tutorial9982 bundle; any other value
        // selects the standard tutorial bundle. Both use defaultLocale, and a missing step gives
        // an empty string.
        if (player.getInt("tut9982") == 1) {
            return getTutorial9982Text(step, defaultLocale);
        }
        return getTutorialText(step, defaultLocale);
    }

    public static String getTutorialText(TutorialStep step, Locale locale) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.tutorial", step.name(), locale, "");
    }

    public static String getTutorial9982Text(TutorialStep step, Locale locale) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.tutorial9982", step.name(), locale, "");
    }

    public static String getTutorialText(String key, Player player) {
        if (player.getInt("tut9982") == 1) {
            return getTutorial9982Text(key, defaultLocale);
        }
        return getTutorialText(key, defaultLocale);
    }

    public static String getTutorialText(String key, Locale locale) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.tutorial", key, locale, "");
    }

    public static String getTutorial9982Text(String key, Locale locale) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.tutorial9982", key, locale, "");
    }

    public static String getTrapName(TrapType type) {
        return getTrapName(type, defaultLocale);
    }

    public static String getTrapName(TrapType type, Locale locale) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.traps", type.name(), locale, type.toString());
    }

    public static String getTrapXName(TrapType type) {
        // The same traps bundle holds alternate names under keys prefixed "X_" and "Y_"; both fall
        // back to the plain toString() name.
        return lookup("com.prirevik.greedforglory.kw.util.localization.traps", "X_" + type.name(), defaultLocale, type.toString());
    }

    public static String getTrapYName(TrapType type) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.traps", "Y_" + type.name(), defaultLocale, type.toString());
    }

    public static String getAchievementName(AchievementType achievement) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.achievements", achievement.name(), defaultLocale, achievement.toString());
    }

    public static String getAchievementButtonText(AchievementType achievement) {
        // Button text lives in the achievements bundle under the constant name plus "_BUTTON".
        return lookup("com.prirevik.greedforglory.kw.util.localization.achievements", achievement.name() + "_BUTTON", defaultLocale, achievement.toString());
    }

    public static String getAchievementDescription(AchievementType achievement, int level) {
        try {
            String desc = lookup("com.prirevik.greedforglory.kw.util.localization.achievements", achievement.name() + "_DESC", defaultLocale, achievement.toString());

            // The description pattern receives the level as its single argument, so a "%d" in it
            // shows the level. If formatting throws, for example because the pattern uses "%f",
            // the achievement name is returned instead.
            return String.format(desc, level);
        } catch (Exception e) {
            return getAchievementName(achievement);
        }
    }

    public static String formatText(String key, Object... arguments) {
        return formatText(key, defaultLocale, arguments);
    }

    public static String formatText(String message, Locale locale, Object... arguments) {
        try {
            // The message is a key in the generic bundle; a missing key makes the key itself the
            // pattern.
            String format = getGenericText(message, locale);

            return String.format(format, arguments);
        } catch (Exception e) {
            log.log(Level.WARNING, "Bad format string: Key: " + message + " locale: " + locale + " args: " + Arrays.toString(arguments), e);
            // On failure the warning is logged and the bare arguments are shown, e.g. arguments 5
            // and 3 give "[5, 3]".
            return Arrays.toString(arguments);
        }
    }

    private static String getTimeUnitText(DurationUnit unit, Locale locale) {
        // The time bundle is keyed by the DurationUnit's toString(), which is also the fallback
        // pattern.
        return lookup("com.prirevik.greedforglory.kw.util.localization.time", unit.toString(), locale, unit.toString());
    }

    private static String formatTimeUnit(DurationUnit unit, Object... arguments) {
        return formatTimeUnit(unit, defaultLocale, arguments);
    }

    private static String formatTimeUnit(DurationUnit unit, Locale locale, Object... arguments) {
        try {
            String format = getTimeUnitText(unit, locale);

            return String.format(format, arguments);
        } catch (Exception e) {
            // Same degradation as formatText but without logging.
            return Arrays.toString(arguments);
        }
    }

    /**
     * Returns the string for the key from the named resource bundle, or
     * {@code missingValue} if the bundle has no such key.
     */
    public static String lookup(String propertyName, String key, Locale locale, String missingValue) {
        String value = missingValue;
        // Only MissingResourceException is caught below; any other exception from getString
        // reaches the caller.
        ResourceBundle bundle = BundleLoader.getBundle(propertyName, locale);
        try {
            // Interning makes equal localized strings share one instance.
            value = bundle.getString(key).intern();
        } catch (MissingResourceException e) {
        }

        return value;
    }

    public static Locale toLocale(Language language) {
        // Builds a language-only locale from the language code, with no country or variant.
        return new Locale(language.getCode());
    }

    public static Language getCurrentLanguage() {
        return Language.fromCode(defaultLocale.getLanguage());
    }

    public static void setDefaultLocale(Locale locale) {
        // Affects every method that reads defaultLocale, including those that never take a locale
        // argument.
        defaultLocale = locale;
    }

    /**
     * Formats a number of milliseconds as a string, using the given number of
     * maximum units.
     */
    public static String formatDuration(long durationMillis, int maxUnits) {
        // Example: 90061000 ms with maxUnits 2 gives the days text, a space, the hours text and a
        // trailing space; minutes and seconds are dropped. Zero units are skipped and not counted,
        // so 3601000 ms with maxUnits 2 gives hours then seconds.
        StringBuilder sb = new StringBuilder();

        int unitIdx = 0;

        // Zero or negative durations skip all units and render as zero seconds.
        if (durationMillis > 0) {
            // calculate days
            long days = TimeUnit.DAYS.convert(durationMillis, TimeUnit.MILLISECONDS);
            if (days > 0) {
                sb.append(formatTimeUnit(DurationUnit.DAYS, days));
                sb.append(' ');
                durationMillis -= TimeUnit.MILLISECONDS.convert(days, TimeUnit.DAYS);
                unitIdx += 1;
            }

            // stop once `maxUnits` units have been appended
            if (unitIdx >= maxUnits) {
                return sb.toString();
            }

            // calculate hours from what is left
            long hours = TimeUnit.HOURS.convert(durationMillis, TimeUnit.MILLISECONDS);
            if (hours > 0) {
                sb.append(formatTimeUnit(DurationUnit.HOURS, hours));
                sb.append(' ');
                durationMillis -= TimeUnit.MILLISECONDS.convert(hours, TimeUnit.HOURS);
                unitIdx += 1;
            }

            // stop once `maxUnits` units have been appended
            if (unitIdx >= maxUnits) {
                return sb.toString();
            }

            // calculate minutes from what is left
            long minutes = TimeUnit.MINUTES.convert(durationMillis, TimeUnit.MILLISECONDS);
            if (minutes > 0) {
                sb.append(formatTimeUnit(DurationUnit.MINUTES, minutes));
                sb.append(' ');
                durationMillis -= TimeUnit.MILLISECONDS.convert(minutes, TimeUnit.MINUTES);
                unitIdx += 1;
            }

            // stop once `maxUnits` units have been appended
            if (unitIdx >= maxUnits) {
                return sb.toString();
            }

            // calculate `seconds`, with rounding up
            long seconds = (long) Math.ceil(durationMillis / 1000f);
            if (seconds > 0) {
                sb.append(formatTimeUnit(DurationUnit.SECONDS, seconds));
            }
        } else {
            sb.append(formatTimeUnit(DurationUnit.SECONDS, 0));
        }

        return sb.toString();
    }

    public static String getTimeAgo(long time) {
        // Measures from current game time, so only the largest nonzero unit appears; a time in the
        // future gives zero, which takes the zero-seconds branch.
        return formatText("TIME_AGO", formatDuration(GameClock.toGameTime(System.currentTimeMillis()) - time, 1));
    }

    /**
     * Shows up to 4 of the largest units as a formatted string
     */
    public static String getShortDuration(long milliseconds) {
        // Because the checks stop at most three units before seconds, a limit of 4 never truncates
        // and every nonzero unit appears.
        return formatDuration(milliseconds, 4);
    }

    public static CharSequence getAttackLocationText(AttackLoc attackLoc) {
        // The three unit_info getters prefix the constant name with ATTACK_LOC_, ATTACK_TYPE_ or
        // DAMAGE_TYPE_ and return the String as a CharSequence.
        return lookup("com.prirevik.greedforglory.kw.util.localization.unit_info", "ATTACK_LOC_" + attackLoc.name(), defaultLocale, attackLoc.toString());
    }

    public static CharSequence getAttackTypeText(AttackType attackType) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.unit_info", "ATTACK_TYPE_" + attackType.name(), defaultLocale, attackType.toString());
    }

    public static CharSequence getDamageTypeText(AttackMode damageType) {
        return lookup("com.prirevik.greedforglory.kw.util.localization.unit_info", "DAMAGE_TYPE_" + damageType.name(), defaultLocale, damageType.toString());
    }

    public static String getExpansionPackText(ExpansionPack pack) {
        // The pack's textKey is looked up in the generic bundle, so an unknown key comes back
        // unchanged.
        return getGenericText(pack.textKey);
    }

    public static String getRandomName() {
        String name = "";
        // Seeded with the current time, so calls within the same millisecond produce the same
        // name.
        final Random random = new Random(System.currentTimeMillis());

        // Prefix indices are drawn from 0 to 57; up to 100 draws with repetition look for a
        // non-empty entry, and if all fail the name has no prefix and no space.
        int prefix = random.nextInt(58);
        for (int i = 0; i < 100; i++) {
            final String prefixName = getPrefix(prefix);
            if (prefixName.length() > 0) {
                name = prefixName + " ";
                break;
            }
            prefix = random.nextInt(58);
        }

        // Suffix indices are drawn from 0 to 90 under the same retry rule.
        int suffix = random.nextInt(91);
        for (int i = 0; i < 100; i++) {
            final String suffixName = getSuffix(suffix);
            if (suffixName.length() > 0) {
                name += suffixName;
                break;
            }
            suffix = random.nextInt(91);
        }
        // May be empty if both searches fail, or end with a space when only a prefix was found.
        return name;
    }

    public static String getOrdinalSuffix(int value) {
        // 11, 12, 13 and the like take "th" in every hundred
        int lastTwoDigits = value % 100;
        if ((lastTwoDigits >= 10) && (lastTwoDigits <= 19)) return "th";
        else {
            // Below the teens, the last digit picks the suffix: 1, 2 and 3 get their own, all
            // others get "th".
            switch (value % 10) {
                case 1:
                    return "st";
                case 2: 
                    return "nd";
                case 3:
                    return "rd";
                default:
                    return "th";
            }
        }
    }
}
