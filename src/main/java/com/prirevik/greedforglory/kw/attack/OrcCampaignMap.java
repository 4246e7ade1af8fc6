/*
 * Gives CampaignArtMap the orc art name and the fixed stage coordinates, which it uses to draw the
 * map and look up each stage's position by index.
 */
package com.prirevik.greedforglory.kw.attack;

import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.attack.CampaignListener;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Campaign map using the orc artwork, with the positions of its twelve stages.
 */
public class OrcCampaignMap extends CampaignArtMap {
	/**
	 * Stage i sits at (xPositions[i], yPositions[i]), so stage 0 is at (437, 200). The last entry
	 * has the smallest y, 90. Both arrays hold twelve values.
	 */
	private static final float[] xPositions = { 437, 310, 215, 420, 640, 560, 330, 190, 400, 650, 520, 300 };
	private static final float[] yPositions = { 200, 110, 260, 330, 300, 470, 520, 640, 700, 760, 830, 90 };

	public OrcCampaignMap(CityBuilder cb, AssetManager2 skin, UnitKind level, CampaignListener listener) {
		super(cb, skin, level, listener);
	}

	@Override
	protected String getArtName() {
		return "orc";
	}

	@Override
	protected float[] getXPositions() {
		return xPositions;
	}

	@Override
	protected float[] getYPositions() {
		return yPositions;
	}
}
