package com.prirevik.greedforglory.attack;

/**
 * Receives only the amount stored in the pressed row.
 */
public interface DonateListener {

	/**
	 * Called when the donate button of a row is pressed, with the value stored
	 * in that row.
	 */
	public void onDonate(long amount);
}
