/*
 * Click handler that toggles its host's panel, closing an open one and opening a closed one,
 * passing true either way.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class AccountToggleListener extends ClickListener {
	
	final AccountToggleHost holder;

	AccountToggleListener(AccountToggleHost holder) {
		this.holder = holder;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if(holder.panel.isOpen()) {
			holder.panel.close(true);
		} else {
			holder.panel.open(true);
		}
		
	}
}
