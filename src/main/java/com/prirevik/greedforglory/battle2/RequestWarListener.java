/*
 * Sends a war request when the request button changes, then records the request time in player
 * data. The button is disabled and its label switched to "war requested", matching the state that
 * buildRequestWarView shows while the cooldown runs.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.RequestWarMessage;

class RequestWarListener extends ChangeListener {
	
	final FindWarScreen screen;
	final Button requestButton;
	final Label requestLabel;

	RequestWarListener( FindWarScreen screen, Button requestButton, Label requestLabel ) {
		this.screen = screen;
		this.requestButton = requestButton;
		this.requestLabel = requestLabel;
	}
	
	@Override
	public void changed( ChangeEvent event, Actor actor ) {
		RequestWarMessage msg = new RequestWarMessage();
		screen.cityBuilder.getNetwork().send(msg);
		// The stored time is what buildRequestWarView compares against dayMillis on a later build
		// to keep the button disabled.
		screen.cityBuilder.getPlayerData().setLastWarRequestMillis(System.currentTimeMillis());
		requestButton.setDisabled(true);
		requestButton.setStyle(new Button.ButtonStyle(screen.skin.getDrawable( "war/button_red_down" ), null, null));
		requestLabel.setText(Localizer.getGenericText( "WAR_REQUESTED" ));
	}
	
}
