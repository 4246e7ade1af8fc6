package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.UnitKind;

/** Told when the player taps a campaign map tab (a CampaignMapNode). */
public interface MapSelectionListener {
    /** A locked map's tab was tapped. */
    void onMapTabTapped(UnitKind mapKind);

    /** An open map's tab was tapped: its map should be shown. */
    void onMapTabChanged(UnitKind mapKind, CampaignMapNode mapNode);
}
