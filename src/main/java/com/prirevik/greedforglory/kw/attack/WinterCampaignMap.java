/*
 * Supplies CampaignArtMap with the art name "winter" and twelve fixed stage positions through
 * three overrides; the constructor only passes its arguments on.
 */
package com.prirevik.greedforglory.kw.attack;

import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.attack.CampaignListener;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Campaign map using the winter artwork, with the positions of its twelve stages.
 */
public class WinterCampaignMap extends CampaignArtMap {
	/**
	 * Index i of both arrays gives one stage's x and y, so stage 0 is at (410, 190); both arrays
	 * hold twelve entries.
	 */
	private static final float[] xPositions = { 410, 520, 680, 480, 250, 330, 560, 700, 480, 230, 380, 600 };
	private static final float[] yPositions = { 190, 100, 250, 330, 380, 520, 560, 680, 740, 700, 830, 100 };

	public WinterCampaignMap(CityBuilder cb, AssetManager2 skin, UnitKind level, CampaignListener listener) {
		super(cb, skin, level, listener);
	}

	@Override
	protected String getArtName() {
		return "winter";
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
