/*
 * Quits the whole application through Gdx.app.exit as soon as the actor it is attached to, the
 * reload popup's close button, reports a change.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ExitClickListener extends ChangeListener {

	final ReloadPopup parent;

	ExitClickListener(ReloadPopup parent) {
		this.parent = parent;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		Gdx.app.exit();
	}

}
