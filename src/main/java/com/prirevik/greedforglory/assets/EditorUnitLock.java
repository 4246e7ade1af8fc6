package com.prirevik.greedforglory.assets;

import com.prirevik.greedforglory.kw.combat.Action2;
import com.prirevik.greedforglory.kw.game.entity.Entity;

// An action that does nothing, given to units while the base is edited
class EditorUnitLock extends Action2<Entity> {

    /**
     * Ignores every update, so this action makes the unit do nothing.
     */
    final BaseEditor editor;

    EditorUnitLock(BaseEditor editor, Entity e) {
        super(e);
        this.editor = editor;
    }

    @Override
    public void update(long delta) {
    }
}
