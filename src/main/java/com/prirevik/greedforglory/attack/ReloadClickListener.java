/*
 * On a change event, sends the action "reload-" followed by the stored key to the CityBuilder's
 * platform callbacks.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.kw.CityBuilder;

class ReloadClickListener extends ChangeListener {

	final ReloadPopup parent;
	final CityBuilder popup;
	final String reloadKey;

	ReloadClickListener(ReloadPopup parent, CityBuilder popup, String reloadKey) {
		this.parent = parent;
		this.popup = popup;
		this.reloadKey = reloadKey;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// With the key "session", for example, the action sent is "reload-session".
		popup.getPlatformCallbacks().handleAction("reload-" + reloadKey);
	}

}
