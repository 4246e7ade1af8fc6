/*
 * A plain, mutable record of one pack, with every field public. The no-argument constructor leaves
 * the strings empty, versionCode at 0 and the references null. The full constructor copies every
 * argument except hatId and releaseDate into the fields, checking and deriving nothing.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.attack.PopupFactory;
import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.battle.UnitKind;

/** An expansion pack (a kingdom of the game) that an app or a purchase unlocks. */
public class ExpansionPack {

    /** The kingdom id, the key of Kingdoms' lookups. */
    public String id = "";

    /** The package name of the app that brings the pack. */
    public String packageName = "";

    /** The store product that unlocks the pack. */
    public String productId = "";

    /** The version code of the pack's app that the player must have (Player.hasPackage). */
    public int versionCode;

    /** The units and campaign map of the pack; null for packs without their own. */
    public UnitKind unitKind;

    /** Earned by installing the pack's app; it also unlocks the pack's campaign map. */
    public AchievementType appAchievement;

    /** Earned by rating the pack's app. */
    public AchievementType rateAchievement;

    /** The pack's perk achievement, or null. */
    public AchievementType perkAchievement;

    /** Builds the popup that introduces the pack, or null for none. */
    public PopupFactory introPopup;

    /** The Localizer generic-text key of the pack's name. */
    public String textKey = "";

    /** The fallback pack of Kingdoms' lookups: no app, no units, no popup. */
    public ExpansionPack() {
    }

    /**
     * hatId is the hat the pack's app unlocks and releaseDate ("yyyy-MM-dd HH:mm:ss", or null) when
     * the pack came out; neither is used by the client.
     */
    public ExpansionPack(String id, String packageName, String productId, int versionCode, UnitKind unitKind, String hatId,
            AchievementType appAchievement, AchievementType rateAchievement, AchievementType perkAchievement,
            PopupFactory introPopup, String releaseDate, String textKey) {
        // The string fields default to empty strings, but this constructor assigns whatever it
        // receives, so a null argument leaves the field null rather than empty.
        this.id = id;
        this.packageName = packageName;
        this.productId = productId;
        // The value is stored as given, with no range check; the no-argument constructor leaves it
        // at 0.
        this.versionCode = versionCode;
        this.unitKind = unitKind;
        this.appAchievement = appAchievement;
        this.rateAchievement = rateAchievement;
        this.perkAchievement = perkAchievement;
        // Like the achievements and unitKind, this may be null; nothing here fills in a default.
        this.introPopup = introPopup;
        this.textKey = textKey;
    }
}
