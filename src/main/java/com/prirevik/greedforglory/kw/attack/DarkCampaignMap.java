package com.prirevik.greedforglory.kw.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.attack.CampaignListener;
import com.prirevik.greedforglory.attack.CampaignPathGroup;
import com.prirevik.greedforglory.attack.DrawableUtils;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Campaign map using the 450, 600, 420, 220, 350, 620, 700, 480, 260, 330, 580, 420 artwork, with the positions of its stages.
 */
public class DarkCampaignMap extends CampaignPathGroup {
	/**
	 * Stage positions by index. Both arrays must keep the same length and order, twelve entries
	 * each.
	 */
	private static final float[] xPositions = { 180, 120, 240, 340, 480, 430, 600, 650, 620, 780, 820, 95 };
	private static final float[] yPositions = {  };

	public DarkCampaignMap(CityBuilder cb, AssetManager2 skin, UnitKind level, CampaignListener listener) {
		super(cb, skin, level, listener);
	}

	@Override
	protected void loadImages() {
		headerImage = new Image(assets.getDrawable("battle_menu/battlemenu_map_dark_top"));
		footerImage = new Image(assets.getDrawable("battle_menu/battlemenu_map_dark_bottom"));
		pathDrawable = DrawableUtils.loadDrawable(assets, "battle_menu/battlemenu_map_dark_repeat");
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
