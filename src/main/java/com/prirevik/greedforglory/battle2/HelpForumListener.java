/*
 * On a change event, records the forum visit through the panel and then has the city builder's
 * navigator open the same address, so tracking and opening share one constant.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Reports a web-forum click, with the forum's address as the tracking action, and opens the forum
 * outside the game.
 */
class HelpForumListener extends ChangeListener {
	static final String FORUM_URL = "http://forum.example/";

	final HelpSupportPanel panel;

	HelpForumListener(HelpSupportPanel panel) {
		this.panel = panel;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.panel.trackSupportEvent("Greed for Glory Web Forum", FORUM_URL);
		this.panel.cityBuilder.getNavigator().openUrl(FORUM_URL);
	}
}
