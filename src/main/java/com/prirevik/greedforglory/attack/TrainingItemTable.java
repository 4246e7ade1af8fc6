/*
 * Draws one training-queue entry over a skin background as three layers in a Stack: the unit's
 * queue icon, a count label and a level bar. The count and unit type are stored in fields, but the
 * label text is fixed at construction.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.battle.UnitType;

public class TrainingItemTable extends Table
{
	private int count;
	
	private UnitType unitType;

	private Label countLabel;
	private Image icon;

	public TrainingItemTable(Skin skin, UnitType type, int level, int count)
	{
		unitType = type;
		this.count = count;
		
		setBackground(skin.getDrawable("popup/training_bg"));

        Stack s = new Stack();

        add(s).expand().fill();

		icon = new Image(skin.getDrawable(AssetPaths.getTroopQueueIconPath(type)));
		s.add(icon);
		
        Table t = new Table();
        // A count of 3 shows as "3x" in the skin's unit-amount style.
        countLabel = new Label(count + "x", skin, "unit-amount");
        t.add(countLabel).center().bottom().expandX().expandY();
        s.add(t);

        LevelBarTable bar = new LevelBarTable(skin);
        // Later Stack children draw on top, so the level bar overlays the icon and the count.
        bar.setLevel(level);
        s.add(bar);
	}
}
