/*
 * Runs a spar on the attack screen, with the village taken from the server's skirmish answer. The
 * constructor stores an opponent's match that is already known in the game, where a transition
 * loads it into this screen later. loadLevel replaces each skirmish answer in the list with its
 * match before handing the list to the attack screen's loader.
 */
package com.prirevik.greedforglory.kw.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.StartSkirmishResponseMessage;
import com.prirevik.greedforglory.battle2.AttackScreen;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.grunt.core.GruntMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A spar: the player's army against another player's village, which the server sends in answer to
 * StartSkirmish1 (StartSkirmishResponse1). It is fought as an attack, with nothing at stake but
 * what the server's terms put there.
 */
public class AiBattleScreen extends AttackScreen {

    /**
     * @param opponent the opponent when it is known already, loaded once the screen shows; null:
     *                 it comes with the server's answer
     * @param record the battle log record the spar was started from, or null
     */
    public AiBattleScreen(CityBuilder game, int goldCap, int ironCap, LinkedList<Unit> units, BarracksSlot kingdomFlag, long castleId,
            Skin skin, StartSkirmishResponseMessage opponent, AttackRecord record) {
        // The town centre level is read from the main screen's world, so that world must exist
        // when a spar is constructed.
        super(game, game.getMainScreen().getWorld().getTownCenterLevel(), goldCap, ironCap, units, kingdomFlag, castleId, skin, false, false);
        if (opponent != null) {
            // Only the match is kept. TransitionScreen loads the game's match response into the
            // next gameplay screen and then clears it.
            game.setMatchResponse(opponent.match);
        }
        // record may be null, for a spar not started from the battle log.
        setPendingAttack(record);
    }

    /** The server's answer to the spar is the village to fight. */
    @Override
    public boolean loadLevel(List<GruntMessage> messages, LoadMode mode) {
        List<GruntMessage> matches = new ArrayList<>();
        for (GruntMessage message : messages) {
            // Other messages pass through unchanged and the order is kept, so the attack screen
            // gets the same list with each skirmish answer swapped for its match.
            matches.add(message instanceof StartSkirmishResponseMessage ? ((StartSkirmishResponseMessage) message).match : message);
        }
        return super.loadLevel(matches, mode);
    }
}
