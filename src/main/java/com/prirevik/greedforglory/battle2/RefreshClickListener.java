/*
 * Button handler that asks the screen to refresh everything each time the button fires.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RefreshClickListener extends ChangeListener {
	final EditorHelper screen;

	RefreshClickListener(EditorHelper screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.screen.refreshAll();
	}
}
