/*
 * Builds the level pips for a unit and rebuilds them on each setLevel call. Large bars go in an
 * upper table and diamond bars in a lower table, which a negative top pad pulls up against the
 * first row.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.assets.UiScale;

public class LevelBarTable extends Table
{
	private Skin skin;

	public LevelBarTable(Skin skin)
	{
		this.skin = skin;
	}

	public void setLevel(int level)
	{
		// Clearing first lets setLevel be called again without keeping the old bars.
		clearChildren();

		Table t1 = new Table();
		Table t2 = new Table();

		// Up to level 6, only big level bar
		if (level < 7)
		{
			for (int i = 1; i < level; i++)
			{
				Image img = new Image(skin.getDrawable("popup/level_bar_large"));

				t1.add(img).top().left().padLeft(UiScale.scale(1));
			}
		}
		else
		{
			// Level 9 gives five large bars here and three diamonds below (i = 6, 7, 8). Level 1
			// or lower gives no bars in either branch.
			for (int i = 1; i < 6; i++)
			{
				Image img = new Image(skin.getDrawable("popup/level_bar_large"));

				t1.add(img).top().left().padLeft(UiScale.scale(1));
			}

			for (int i = 6; i < level; i++)
			{
				Image img = new Image(skin.getDrawable("popup/level_bar_diamond"));

				t2.add(img).top().left().padLeft(UiScale.scale(1));
			}
		}

		add(t1).left();
		row();
		add(t2).expand().left().top().padTop(UiScale.scale(-10));
	}

}
