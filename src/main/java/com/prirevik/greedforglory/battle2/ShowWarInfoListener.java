/*
 * Opens the kingdom war confirmation popup on the city builder's stage when the find-war button
 * changes, sized to 90% of the screen width and the full screen height.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.attack.ConfirmKingdomWarPopup;

class ShowWarInfoListener extends ChangeListener {
	final FindWarScreen screen;

	ShowWarInfoListener( FindWarScreen screen ) {
		this.screen = screen;
	}
	
	@Override
	public void changed( ChangeEvent event, Actor actor ) {
		new ConfirmKingdomWarPopup(screen.uiSkin, GameScreen.getScreenWidth() * .9f, GameScreen.getScreenHeight()).show( screen.cityBuilder.getStage(), screen.cityBuilder );
	}
	
}
