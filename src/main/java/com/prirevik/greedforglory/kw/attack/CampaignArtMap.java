/*
 * Fills in the campaign path group for maps whose art is named by one string and whose stage
 * coordinates come from fixed tables. A subclass supplies the art name and two parallel coordinate
 * arrays. loadImages builds the three asset keys from the name, and the stage lookups index
 * straight into the arrays.
 */
package com.prirevik.greedforglory.kw.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.attack.CampaignListener;
import com.prirevik.greedforglory.attack.CampaignPathGroup;
import com.prirevik.greedforglory.attack.DrawableUtils;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * A campaign map drawn with the battle menu's map artwork of one name (its top, bottom and
 * repeated path), on the same 875 x 863 stage as the dragon map, with the positions of its stages.
 */
abstract class CampaignArtMap extends CampaignPathGroup {

	CampaignArtMap(CityBuilder cb, AssetManager2 skin, UnitKind level, CampaignListener listener) {
		super(cb, skin, level, listener);
	}

	/** The artwork's name, as in "battle_menu/battlemenu_map_NAME_top". */
	protected abstract String getArtName();

	/** Stage positions by index: both arrays keep the same length and order. */
	protected abstract float[] getXPositions();

	protected abstract float[] getYPositions();

	@Override
	protected void loadImages() {
		// For the art name "dark" the keys become battlemenu_map_dark_top, _bottom and _repeat
		// under battle_menu. The repeat is loaded through DrawableUtils rather than
		// assets.getDrawable.
		headerImage = new Image(assets.getDrawable("battle_menu/battlemenu_map_" + getArtName() + "_top"));
		footerImage = new Image(assets.getDrawable("battle_menu/battlemenu_map_" + getArtName() + "_bottom"));
		pathDrawable = DrawableUtils.loadDrawable(assets, "battle_menu/battlemenu_map_" + getArtName() + "_repeat");
	}

	@Override
	public float getStageX(int index) {
		// The index is used as it comes, so an index past the table's length throws
		// ArrayIndexOutOfBoundsException.
		return getXPositions()[index];
	}

	@Override
	public float getStageY(int index) {
		// This reads the second array at the same index, which is why both arrays must stay in
		// step.
		return getYPositions()[index];
	}

	@Override
	protected float getStageWidth() {
		return 875;
	}

	@Override
	protected float getStageHeight() {
		return 863;
	}
}
