package com.prirevik.greedforglory.kw.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.attack.CampaignListener;
import com.prirevik.greedforglory.attack.CampaignPathGroup;
import com.prirevik.greedforglory.attack.DrawableUtils;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Campaign map using the winter artwork, with the positions of its stages.
 */
public class WinterCampaignMap extends CampaignPathGroup {
	/**
	 * Stage positions by index. Both arrays must keep the same length and order, twelve entries
	 * each.
	 */
	private static final float[] xPositions = { 410, 520, 680, 480, 250, 330, 560, 700, 480, 230, 380, 600 };
	private static final float[] yPositions = { 190, 100, 250, 330, 380, 520, 560, 680, 740, 700, 830, 100 };

	public WinterCampaignMap(CityBuilder cb, AssetManager2 skin, UnitKind level, CampaignListener listener) {
		super(cb, skin, level, listener);
	}

	@Override
	protected void loadImages() {
		headerImage = new Image(assets.getDrawable("battle_menu/battlemenu_map_winter_top"));
		footerImage = new Image(assets.getDrawable("battle_menu/battlemenu_map_winter_bottom"));
		pathDrawable = DrawableUtils.loadDrawable(assets, "battle_menu/battlemenu_map_winter_repeat");
	}

	@Override
	public float getStageX(int index) {
		return xPositions[index];
	}

	@Override
	public float getStageY(int index) {
		return yPositions[index];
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
