/*
 * Pool that creates empty pending actions when none are free to reuse.
 */
package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.utils.Pool;

final class PendingActionPool extends Pool<PendingAction> {

	@Override
	protected PendingAction newObject() {
		return new PendingAction();
	}

}
