/*
 * Gives CampaignArtMap the dark art name and the fixed stage coordinates, which it uses to draw
 * the map and look up each stage's position by index.
 */
package com.prirevik.greedforglory.kw.attack;

import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.attack.CampaignListener;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Campaign map using the dark artwork, with the positions of its twelve stages.
 */
public class DarkCampaignMap extends CampaignArtMap {
	/**
	 * Stage i sits at (xPositions[i], yPositions[i]), so stage 0 is at (450, 180). The last entry
	 * has the smallest y, 95. Both arrays hold twelve values.
	 */
	private static final float[] xPositions = { 450, 600, 420, 220, 350, 620, 700, 480, 260, 330, 580, 420 };
	private static final float[] yPositions = { 180, 120, 240, 340, 480, 430, 600, 650, 620, 780, 820, 95 };

	public DarkCampaignMap(CityBuilder cb, AssetManager2 skin, UnitKind level, CampaignListener listener) {
		super(cb, skin, level, listener);
	}

	@Override
	protected String getArtName() {
		return "dark";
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
