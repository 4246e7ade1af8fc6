/*
 * Button handler that records a payment-help support event through the panel's tracking method,
 * with a fixed event name and contact string.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class HelpPaymentListener extends ChangeListener {
	final HelpSupportPanel panel;

	HelpPaymentListener(HelpSupportPanel panel) {
		this.panel = panel;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.panel.trackSupportEvent("Greed for Glory Payment Issue", "payment@support.example");
	}
}
