package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.utils.Timer;

/** Simple Task to call flushPending on */
final class FlushTask extends Timer.Task {
	@Override
	public void run() {
		// Scheduled by ActionManager.startScheduler to repeat each ACTION_SEND_INTERVAL.
		ActionManager.flushPending();
	}
	
}
