/*
 * Receives the match response to a revenge request and hands it, with the log window and entry, to
 * a BattleStartRunnable posted through Gdx.app.postRunnable. The screen switch then runs on the
 * libGDX application thread, not inside the network callback.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.ResponseHandler;

class BattleStartListener implements ResponseHandler<FindMatchResponseMessage> {
    final BattleLogWindow window;
    final AttackRecord entry;

    BattleStartListener(BattleLogWindow battleLogWindow, AttackRecord attackRecord) {
        this.window = battleLogWindow;
        this.entry = attackRecord;
    }

    @Override
    public void onResponse(Connection connection, final FindMatchResponseMessage matchResponse) {
        Gdx.app.postRunnable(new BattleStartRunnable(this, matchResponse));
    }
}
