package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.VipOptionKind;
import com.prirevik.greedforglory.attack.VipOptionListener;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;

/**
 * Listens for a VIP option choice and opens a new `BuildingPopup` for the `VIP_ACCESS` category,
 * passing `true` and the "build-screen" style. The selected option kind is not read, so every
 * option leads to the same screen.
 */
class VipAccessCallback implements VipOptionListener {

	final BuildingPopup owner;

	VipAccessCallback(BuildingPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onVipSelected(VipOptionKind vipOptionKind) {
		this.owner.cityBuilder.pushScreen(new BuildingPopup(this.owner.cityBuilder, BuildingCategory.VIP_ACCESS.name(), true, this.owner.skin, "build-screen"), true);
	}
}
