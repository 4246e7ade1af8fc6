/*
 * For rows of attacks on the player, identifies the opponent as the attacker. It also builds, once
 * per class, the revenge button style that every such row shares, adding it to the styles loaded
 * by the base.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.battle.AttackRecord;

/**
 * Base of the battle log rows of attacks on the player: the opponent is the record's attacker,
 * whom the row's revenge button attacks back. The button's style is shared by all rows, as the
 * base's styles are.
 */
public abstract class BattleLogRevengeRowBase extends BattleLogRowBase {
    /**
     * Static and built once: every revenge row shares this instance, so changing its fields
     * changes all rows.
     */
    protected static TextButton.TextButtonStyle revengeButtonStyle;
    protected TextButton revengeButton;

    public BattleLogRevengeRowBase(AssetManager2 assets, AttackRecord entry, boolean isOwnEntry, long playerId) {
        super(assets, entry, isOwnEntry, playerId);
    }

    @Override
    protected void loadStyles() {
        super.loadStyles();
        // Built only by the first row that loads styles, with that row's AssetManager2; later rows
        // reuse it.
        if (revengeButtonStyle == null) {
            revengeButtonStyle = new TextButton.TextButtonStyle(assets.getDrawable("popup/battlelog_button_revenge"),
                    assets.getDrawable("popup/battlelog_button_revenge_down"), null, assets.getFont("pb-shadow-24"));
            revengeButtonStyle.fontColor = assets.getColor("white");
            // Silver text marks a disabled revenge button.
            revengeButtonStyle.disabledFontColor = assets.getColor("silver");
        }
    }

    /** The id of the player who attacked. */
    @Override
    public long getBattleId() {
        // Unboxes the attacker id; the defense-log lookup in ActionMenuHandler matches the same
        // field.
        return entry.attackerId.longValue();
    }

    /** When the battle was fought. */
    @Override
    public long getEntryTime() {
        // Milliseconds of battleDate, the value ActionMenuHandler compares exactly.
        return entry.battleDate.getTime();
    }
}
