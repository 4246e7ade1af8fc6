/*
 * Holds the per-campaign state that `SinglePlayerBattleMenu` keeps for each `UnitKind`: the
 * scrolling map view, its tab button, and whether the tab is unlocked and shown in the tab list.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.CampaignMapNode;
import com.prirevik.greedforglory.attack.CampaignPathGroup;

class MapTabState {
	public CampaignPathGroup mapView;
	public CampaignMapNode tabButton;
	public boolean unlocked;
	public boolean visible;
}
