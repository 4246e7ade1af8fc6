package com.prirevik.greedforglory.attack;

/**
 * Set on an EarnDiamondsCard through setListener, one per card.
 */
public interface EarnDiamondsListener {
	/**
	 * This method gets called when the user clicks on the earn diamonds card.
	 */
	public void onEarnDiamondsClicked();
}
