/*
 * Supplies the booster popup content for the dragons expansion pack. The title comes from the
 * pack's expansion text, and the action callback activates that pack's booster. The info items and
 * icon are built lazily from the skin and then cached. The static create returns a factory, so
 * callers can build the popup later with an app, a skin and a flag.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.game.barracks.Kingdoms;

public class BoosterDragonsPopup extends BoosterPopupBase {

	private Array<InfoItem> infoItems = null;
	private Image icon = null;

	public static PopupFactory create() {
		return new BoosterDragonsPopupFactory();
	}

	public BoosterDragonsPopup(CityBuilder app, Skin skin, boolean flag) {
		super(app, skin, flag, Localizer.getExpansionPackText(Kingdoms.cityOfDragons));
		this.actionCallback = new BoosterDragonsPopupAction(this);
	}

	@Override
	protected Array<InfoItem> getInfoItems() {
		// Built on the first call and reused afterwards, so every call returns the same Image
		// actors.
		if(this.infoItems == null) {
			this.infoItems = new Array(4);
			InfoItem diamondItem = new InfoItem();
			diamondItem.header = Localizer.getGenericText("BOOSTER_DRAGONS_HEADER_1");
			diamondItem.body = Localizer.getGenericText("BOOSTER_DRAGONS_INFO_1");
			diamondItem.image = new Image(skin.getDrawable("common/icon_diamond_small"));
			// Scaling.none keeps the diamond at its drawable size, while the hat and map images
			// use fit and scale to their cell.
			diamondItem.image.setScaling(Scaling.none);
			this.infoItems.add(diamondItem);
			InfoItem hatItem = new InfoItem();
			hatItem.header = Localizer.getGenericText("BOOSTER_DRAGONS_HEADER_2");
			hatItem.body = Localizer.getGenericText("BOOSTER_DRAGONS_INFO_2");
			hatItem.image = new Image(skin.getDrawable("popup/booster_dragon_hat"));
			hatItem.image.setScaling(Scaling.fit);
			this.infoItems.add(hatItem);
			InfoItem mapItem = new InfoItem();
			mapItem.header = Localizer.getGenericText("BOOSTER_DRAGONS_HEADER_3");
			mapItem.body = Localizer.getGenericText("BOOSTER_DRAGONS_INFO_3");
			mapItem.image = new Image(skin.getDrawable("achievements/achievements_newmap"));
			mapItem.image.setScaling(Scaling.fit);
			this.infoItems.add(mapItem);
		}

		return this.infoItems;
	}

	@Override
	protected Image getIcon() {
		if(this.icon == null) {
			this.icon = new Image(skin.getDrawable("play/dragon_app_icon"));
			// fillX stretches the icon to the width it is given and keeps its aspect ratio.
			this.icon.setScaling(Scaling.fillX);
		}

		return this.icon;
	}
}
