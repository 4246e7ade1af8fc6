/*
 * Buys an avatar item through the avatar panel with simulated taps and checks the diamonds, the
 * home's name panel, and that the choice is still worn after restartGame. A second test picks an
 * item too dear to buy and expects NeedDiamondsPopup with nothing spent or worn. The helpers tap,
 * item, find and text walk the scene2d actor tree recursively, so buttons and labels are reached
 * without knowing the panel's layout.
 */
package com.prirevik.greedforglory.battle2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.attack.AvatarItemButton;
import com.prirevik.greedforglory.attack.AvatarPreview;
import com.prirevik.greedforglory.attack.NeedDiamondsPopup;
import com.prirevik.greedforglory.battle.AvatarSlot;

import org.junit.jupiter.api.Test;

class AvatarTest extends HeadlessGame {
    @Test
    void anItemBoughtInTheAvatarPanelIsWornAtHomeAndAtTheNextLogin() throws Exception {
        int diamonds = HeadlessGame.call(() -> game.getPlayerData().getDiamonds());
        HeadlessGame.call(() -> {
            // The name panel's avatar opens the avatar panel; the cap (50 diamonds) is chosen and paid for.
            tap(game.getMainScreen().displayPanel);
            // The tap on the name panel switches screens, so the current screen must now be the
            // avatar panel.
            AvatarFeaturesPanel panel = (AvatarFeaturesPanel) game.getScreen();
            tap(item(panel.rootGroup, "HAT_FEATHER"));
            // The buy button is taken to be the first TextButton found inside the AvatarPreview.
            tap(find(find(panel.rootGroup, AvatarPreview.class), TextButton.class));
            assertTrue(game.getScreen() == game.getMainScreen());
            // Exactly the cap's 50 diamonds must have been taken.
            assertEquals(diamonds - 50, game.getPlayerData().getDiamonds());
            assertTrue(text(game.getMainScreen().displayPanel).contains("Feathered Cap"));
            return null;
        });
        // The stand-in kept the appearance the client sent: the next login wears the cap.
        HeadlessGame.call(() -> {
            game.restartGame();
            return null;
        });
        // Waits until the restarted home is both ready and the shown screen before reading the
        // player data again.
        HeadlessGame.await(() -> game.getMainScreen() != null && game.getMainScreen().isReady() && game.getScreen() == game.getMainScreen(), 10_000);
        HeadlessGame.call(() -> {
            // The HAT slot stores the item's id string as the client sent it.
            assertEquals("HAT_FEATHER", game.getPlayerData().getAppearance().customizations.get(AvatarSlot.HAT));
            assertTrue(text(game.getMainScreen().displayPanel).contains("Feathered Cap"));
            return null;
        });
    }

    @Test
    void anItemThePlayerCannotAffordIsRefused() throws Exception {
        HeadlessGame.call(() -> {
            int diamonds = game.getPlayerData().getDiamonds();
            tap(game.getMainScreen().displayPanel);
            AvatarFeaturesPanel panel = (AvatarFeaturesPanel) game.getScreen();
            // The crown costs 1000 diamonds, more than the player has.
            tap(item(panel.rootGroup, "HAT_CROWN"));
            tap(find(find(panel.rootGroup, AvatarPreview.class), TextButton.class));
            // A refused purchase opens the NeedDiamondsPopup, and the diamonds and the HAT slot
            // must stay as they were.
            assertTrue(game.getActivePopup() instanceof NeedDiamondsPopup);
            assertEquals(diamonds, game.getPlayerData().getDiamonds());
            assertNotEquals("HAT_CROWN", game.getPlayerData().getAppearance().customizations.get(AvatarSlot.HAT));
            // Back closes the popup, then the panel.
            panel.handleBack();
            panel.handleBack();
            return null;
        });
    }

    /** A tap on the button, as the player's finger gives it. */
    private static void tap(Actor button) {
        // Calls clicked on every ClickListener with a blank event at 0,0, bypassing touch
        // handling; an actor with no ClickListener ignores the tap.
        for (EventListener listener : button.getListeners()) {
            if (listener instanceof ClickListener) {
                ((ClickListener) listener).clicked(new InputEvent(), 0, 0);
            }
        }
    }

    private static AvatarItemButton item(Group group, String id) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof AvatarItemButton && ((AvatarItemButton) actor).getItemId().equals(id)) {
                return (AvatarItemButton) actor;
            }
            // The search is depth-first, and a matching subgroup is searched twice, once to test
            // and once to return the result.
            if (actor instanceof Group && item((Group) actor, id) != null) {
                return item((Group) actor, id);
            }
        }
        return null;
    }

    private static <T extends Actor> T find(Actor actor, Class<T> type) {
        // Returns the actor itself if it matches; otherwise it returns the first match in
        // depth-first order, or null.
        if (type.isInstance(actor)) {
            return type.cast(actor);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the labels in the actor. */
    private static String text(Actor actor) {
        // Label texts are joined in depth-first order with no separator, so contains checks search
        // the whole panel's text at once.
        StringBuilder text = new StringBuilder(actor instanceof Label ? ((Label) actor).getText() : "");
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                text.append(text(child));
            }
        }
        return text.toString();
    }
}
