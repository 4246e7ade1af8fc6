package com.prirevik.greedforglory.kw.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.attack.CampaignListener;
import com.prirevik.greedforglory.attack.CampaignPathGroup;
import com.prirevik.greedforglory.attack.DrawableUtils;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Campaign map using the orc artwork, with the positions of its stages.
 */
public class OrcCampaignMap extends CampaignPathGroup {
	/**
	 * Stage positions by index. Both arrays must keep the same length and order, twelve entries
	 * each.
	 */
	private static final float[] xPositions = { 437, 310, 215, 420, 640, 560, 330, 190, 400, 650, 520, 300 };
	private static final float[] yPositions = { 200, 110, 260, 330, 300, 470, 520, 640, 700, 760, 830, 90 };

	public OrcCampaignMap(CityBuilder cb, AssetManager2 skin, UnitKind level, CampaignListener listener) {
		super(cb, skin, level, listener);
	}

	@Override
	protected void loadImages() {
		headerImage = new Image(assets.getDrawable("battle_menu/battlemenu_map_orc_top"));
		footerImage = new Image(assets.getDrawable("battle_menu/battlemenu_map_orc_bottom"));
		pathDrawable = DrawableUtils.loadDrawable(assets, "battle_menu/battlemenu_map_orc_repeat");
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
