/*
 * Passes a change event from the connection-help control to the panel's support tracking with two
 * fixed strings, whatever event or actor fired it.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Reports a connection-help click. The second string is passed as the tracking action.
 */
class HelpConnectionListener extends ChangeListener {
	final HelpSupportPanel panel;

	HelpConnectionListener(HelpSupportPanel panel) {
		this.panel = panel;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.panel.trackSupportEvent("Greed for Glory Connection Issue", "connection@support.example");
	}
}
