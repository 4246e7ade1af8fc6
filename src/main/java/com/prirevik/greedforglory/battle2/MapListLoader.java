/*
 * Turns a platform event string into a list of battle ids and opens the battle selection screen
 * for them. It requests the first battle's info from the server with an error handler attached,
 * refreshes the main screen, and then pushes a transition to the selection screen.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.PlatformEventListener;
import com.prirevik.greedforglory.battle.BattleInfoRequestMessage;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.kw.screens.ErrorResponseHandler;
import com.prirevik.greedforglory.kw.screens.TransitionScreen;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

class MapListLoader implements PlatformEventListener {
	final EditorHelper screen;

	MapListLoader(EditorHelper screen) {
		this.screen = screen;
	}

	@Override
	public void onPlatformEvent(String data) {
		ArrayList<BattleId> battleIds = new ArrayList<>();
		// "f=<path>" reads one battle id per line from a file; otherwise the ids are comma-separated
		if (data.contains("f=")) {
			String[] parts = data.split("=");
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(parts[1]);
				BufferedReader br = new BufferedReader(new InputStreamReader(fis));
				while (true) {
					String line = br.readLine();
					if (line == null) {
						break;
					}
					try {
						battleIds.add(new BattleId(Long.parseLong(line)));
					} catch (NumberFormatException e) {
						// A line that is not a number is skipped.
					}
				}
				br.close();
			} catch (IOException e) {
				// Reading stops at end of file; if an IOException occurs partway through, the ids
				// already read are still used.
				e.printStackTrace();
			}
		} else {
			try {
				// Here one bad token drops the whole list: '12,x' returns without sending
				// anything, while '12,34' gives ids 12 and 34.
				for (String token : data.split(",")) {
					battleIds.add(new BattleId(Long.parseLong(token)));
				}
			} catch (NumberFormatException e2) {
				return;
			}
		}
		// An empty list, for example from an unreadable file, means no request is sent and the
		// screen does not change.
		if (battleIds.isEmpty()) {
			return;
		}
		// The first id is both the battle whose info is requested and the one the selection screen
		// starts on.
		BattleId initialId = battleIds.get(0);
		BattleInfoRequestMessage message = new BattleInfoRequestMessage();
		message.battleId = initialId.id;
		message.addHandler(ErrorResponseMessage.class, new ErrorResponseHandler(this.screen.cityBuilder, true));
		this.screen.cityBuilder.getNetwork().send(message);
		this.screen.cityBuilder.getMainScreen().refreshAll();
		BattleSelectScreen selectScreen = new BattleSelectScreen(this.screen.cityBuilder, battleIds, initialId);
		this.screen.cityBuilder.pushScreen(new TransitionScreen(this.screen.cityBuilder, (GameScreen) this.screen.cityBuilder.getScreen(), selectScreen, true), true);
	}
}
