/*
 * Passes a change event from the account-help control to the panel's support tracking with two
 * fixed strings, whatever event or actor fired it.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Reports an account-help click. The second string is passed as the tracking action.
 */
class HelpAccountListener extends ChangeListener {
	final HelpSupportPanel panel;

	HelpAccountListener(HelpSupportPanel panel) {
		this.panel = panel;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.panel.trackSupportEvent("Greed for Glory Account Issue", "account@support.example");
	}
}
