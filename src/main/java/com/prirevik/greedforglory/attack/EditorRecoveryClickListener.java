/*
 * Dismisses its popup each time the accept button it is attached to fires a change event.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class EditorRecoveryClickListener extends ChangeListener {
	final EditorRecoveryPopup popup;

	EditorRecoveryClickListener(EditorRecoveryPopup popup) {
		this.popup = popup;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		popup.dismiss();
	}
}
