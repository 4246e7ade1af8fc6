/*
 * Runs after the placeholder image fades out: it removes that image, and when both exist,
 * collapses and removes the flag stack, then lays out the table again.
 */
package com.prirevik.greedforglory.battle2;

class RemoveFlagTask implements Runnable {
	final DeployPanel owner;

	RemoveFlagTask(DeployPanel panel) {
		owner = panel;
	}

	@Override
	public void run() {

		owner.placeholderImage.remove();
		if (owner.buttonTable != null && owner.flagStack != null) {
			owner.buttonTable.getCell(owner.flagStack).size(0);
			owner.flagStack.remove();
			owner.buttonTable.invalidate();
			owner.buttonTable.validate();
			owner.flagStack = null;
		}
	}
}
