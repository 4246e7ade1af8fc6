/*
 * Checks the login notices about raids on the player's village. After login, the raid popup must
 * list the latest raid's attacker and losses and stay open through back presses. A fresh login
 * while an attack is flagged in progress must show the under-attack popup and no raid notice. Once
 * the flag is cleared, that popup's button must log in again to the raid notice. The helpers
 * search the stage: shown looks only at top-level actors, while texts and button walk a group's
 * children depth-first.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;

class AttackNoticesTest extends HeadlessGame {
    @Test
    void theLoginShowsTheRaidsSinceTheLastOneOrTheAttackInProgress() throws Exception {
        AttackRecord raid = server.getPlayer().attacksSinceLastLogin().battles.get(0);
        raid.fillNotice();
        // Losses are compared as formatted negatives: a raid that lost 300 gold must show
        // NumberFormatter.format(-300) among the popup's labels. The wait repeats until every
        // expected text is present.
        HeadlessGame.await(() -> texts(shown(BeenAttackedPopup.class)).containsAll(List.of(
                raid.attackerName, NumberFormatter.format(-raid.goldLost), NumberFormatter.format(-raid.ironLost))), 10_000);
        // The back key closes the login's other popups, but not this one, which has no close.
        HeadlessGame.call(() -> {
            // Four presses are used so the login's other popups get dismissed first; the raid
            // popup must still be on the stage afterwards.
            for (int i = 0; i < 4; i++) {
                game.handleBack();
            }
            return null;
        });
        assertNotNull(HeadlessGame.call(() -> shown(BeenAttackedPopup.class)));

        // Logging in again while the village is under attack.
        System.setProperty(StandInServer.ATTACK_IN_PROGRESS, "true");
        HeadlessGame.call(() -> {
            game.restartGame();
            return null;
        });
        // Both conditions are required, so the under-attack popup must replace the raid notice
        // rather than appear next to it.
        HeadlessGame.await(() -> shown(UnderAttackPopup.class) != null && shown(BeenAttackedPopup.class) == null, 10_000);

        // Once the attack is over, the popup's Restart logs in to the village.
        System.clearProperty(StandInServer.ATTACK_IN_PROGRESS);
        HeadlessGame.call(() -> {
            // The first text button found depth-first in the popup is the one pressed, so Restart
            // must come before any other text button in its tree.
            button(shown(UnderAttackPopup.class)).toggle();
            return null;
        });
        HeadlessGame.await(() -> shown(BeenAttackedPopup.class) != null && shown(UnderAttackPopup.class) == null, 10_000);
    }

    /**
     * Returns the first actor of the type placed directly on the stage root, or null; nested
     * actors are not searched, so only top-level popups are seen.
     */
    private static Actor shown(Class<?> type) {
        for (Actor actor : game.getStage().getActors()) {
            if (type.isInstance(actor)) {
                return actor;
            }
        }
        return null;
    }

    /**
     * Gathers every Label's text under the actor, in child order; a null or non-label leaf adds
     * nothing, so containsAll keeps failing until the popup exists.
     */
    private static List<String> texts(Actor actor) {
        List<String> texts = new ArrayList<>();
        if (actor instanceof Label) {
            texts.add(((Label) actor).getText().toString());
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                texts.addAll(texts(child));
            }
        }
        return texts;
    }

    /**
     * Depth-first search in which the actor itself counts; returns the first text button met, or
     * null if the tree holds none.
     */
    private static TextButton button(Actor actor) {
        if (actor instanceof TextButton) {
            return (TextButton) actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                TextButton found = button(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
