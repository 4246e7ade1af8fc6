package com.prirevik.greedforglory.kw;

/** Fixed values of the game client. */
public abstract class Constants {

	/** Seconds between two sends of the pending actions to the server. */
	public static final float ACTION_SEND_INTERVAL = 2f;
}
