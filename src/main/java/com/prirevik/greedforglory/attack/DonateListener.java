package com.prirevik.greedforglory.attack;

/**
 * Receives only the player id stored in the pressed row.
 */
public interface DonateListener {

	/**
	 * Called when the donate button of a row is pressed, with the value stored
	 * in that row.
	 */
	public void onDonate(long playerId);
}
