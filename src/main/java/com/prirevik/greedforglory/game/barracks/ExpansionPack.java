package com.prirevik.greedforglory.game.barracks;

/** An expansion pack (a kingdom of the game) that an app or a purchase unlocks. */
public class ExpansionPack {

    /** The kingdom id, the key of Kingdoms' lookups. */
    public String id = "";

    /** The package name of the app that brings the pack. */
    public String packageName = "";

    /** The store product that unlocks the pack. */
    public String productId = "";

    /** The Localizer generic-text key of the pack's name. */
    public String textKey = "";
}
