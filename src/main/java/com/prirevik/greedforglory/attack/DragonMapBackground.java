/*
 * Supplies CampaignPathGroup with the dragon header, footer and repeating path artwork, and with
 * fixed positions for each campaign stage, measured in an 875 by 863 coordinate space.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.battle.UnitKind;

/**
 * Campaign map using the dragon artwork, with the positions of its stages.
 */

public class DragonMapBackground extends CampaignPathGroup {
	/**
	 * These are parallel arrays, so index i gives stage i's position; for example, stage 0 is at
	 * (429, 188). Both arrays hold 12 entries, and an index outside 0 to 11 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final float[] dragonXPositions = { 429, 362, 228, 503, 685, 653, 412, 202, 439, 685, 475, 284 };
	private static final float[] dragonYPositions = { 188, 129, 291, 276, 334, 507, 448, 525, 673, 707, 821, 93 };

	public DragonMapBackground(CityBuilder cb, AssetManager2 skin, UnitKind level, CampaignListener listener) {
		super(cb, skin, level, listener);
	}

	@Override
	protected void loadImages() {
		headerImage = new Image(assets.getDrawable("battle_menu/battlemenu_map_dragon_top"));
		footerImage = new Image(assets.getDrawable("battle_menu/battlemenu_map_dragon_bottom"));
		pathDrawable = DrawableUtils.loadDrawable(assets, "battle_menu/battlemenu_map_dragon_repeat");
	}

	@Override
	public float getStageX(int index) {
		return dragonXPositions[index];
	}

	@Override
	public float getStageY(int index) {
		return dragonYPositions[index];
	}

	/**
	 * Gives the width, and below it the height, of the space that the stage coordinates above are
	 * expressed in.
	 */
	@Override
	protected float getStageWidth() {
		return 875;
	}

	@Override
	protected float getStageHeight() {
		return 863;
	}
}
