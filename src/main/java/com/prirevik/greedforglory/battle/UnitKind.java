package com.prirevik.greedforglory.battle;

/** A campaign, named after the enemy kind it is fought against. */
public enum UnitKind {
    /**
     * ordinal() is the campaign index the player data keys level statuses by
     * (CampaignPathGroup), and the campaign tabs are listed in this order.
     */
    ORC, DRAGON, WINTER, DARK;
}
