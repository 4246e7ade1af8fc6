/*
 * Keeps the handler, record and dialog it was built with; onResult sends the skirmish request
 * through the handler's window only on a true answer, then dismisses the dialog whatever the
 * answer was.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.AttackRecord;

/**
 * The answer to "attacking now will remove your shield": yes sends the revenge request for the
 * record, no leaves the shield. The dialog is dismissed either way.
 */
class DisableShieldConfirmListener implements ResultCallback {
    final BattleLogActionHandler handler;
    final AttackRecord entry;
    final ConfirmDialog dialog;

    DisableShieldConfirmListener(BattleLogActionHandler handler, AttackRecord entry, ConfirmDialog dialog) {
        this.handler = handler;
        this.entry = entry;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean confirm) {
        if (confirm) {
            this.handler.window.sendSkirmishRequest(this.entry);
        }
        this.dialog.dismiss();
    }
}
