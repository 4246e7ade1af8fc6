/*
 * Tests the news feed and the event schedule in the headless game. The first test checks that the
 * login's event is active and its prompt is shown, then follows the news button to the news
 * screen. It reads the news there, closes the screen and checks the unread count and the plain
 * button label. The second test loads a schedule whose id, start and end lists differ in length
 * and checks which events get a time window.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.attack.EventPromptDialog;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.EventMessage;
import com.prirevik.greedforglory.battle.EventScheduleData;
import com.prirevik.greedforglory.kw.game.EventSchedule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EventsNewsTest extends HeadlessGame {
    @Test
    void theNewsButtonOpensTheServersNewsAndReadingMarksThemRead() throws Exception {
        // The login's timed event is on in the rules, and the event it announces is shown.
        assertTrue(HeadlessGame.call(() -> EventSchedule.isEventActive(EntityId.CHEAPER_RESOURCE_FILL, game.getPlayerData())));
        HeadlessGame.await(() -> game.getStage().getActors().select(EventPromptDialog.class::isInstance).iterator().hasNext(), 10_000);

        List<String> headings = new ArrayList<>();
        for (EventMessage item : server.getPlayer().getNews().events) {
            headings.add(item.heading);
        }
        // The label carries the number of the server's news items. For example, three items show
        // "News (3)".
        HeadlessGame.await(() -> game.getMainScreen().newsButton.getText().toString().equals("News (" + headings.size() + ")"), 10_000);
        HeadlessGame.call(() -> {
            game.getMainScreen().newsButton.toggle();
            return null;
        });
        // Every heading must appear among the labels anywhere under the item table, at any depth.
        HeadlessGame.await(() -> game.getScreen() instanceof EventsNewsScreen
                && labels(((EventsNewsScreen) game.getScreen()).itemTable).containsAll(headings), 10_000);

        HeadlessGame.call(() -> {
            EventsNewsScreen screen = (EventsNewsScreen) game.getScreen();
            // The button is found by its name NEWS under the screen's root; reading the news and
            // then closing the screen should leave no unread items.
            screen.root.<Button>findActor("NEWS").toggle();
            screen.closeButton.toggle();
            return null;
        });
        assertEquals(0, (int) HeadlessGame.call(() -> game.getNewsFeed().getUnreadCount()));
        // The empty string when the main screen is not current makes the assertion fail instead of
        // throwing.
        assertEquals("News", HeadlessGame.call(() -> game.getScreen() == game.getMainScreen() ? game.getMainScreen().newsButton.getText().toString() : ""));
    }

    @Test
    void aScheduleWithListsOfUnequalLengthLoadsAsManyWindowsAsTheShortestList() throws Exception {
        // There are two ids but only one start and one end, so only the first id gets a window,
        // from 1 000 000 to 2 000 000 ms. The second id gets none, and its end reads 0.
        EventScheduleData schedule = new EventScheduleData();
        schedule.ids.add(EntityId.CHEAPER_WALLS);
        schedule.ids.add(EntityId.TREASURE_HUNTER);
        schedule.starts.add(new Date(1_000_000L));
        schedule.ends.add(new Date(2_000_000L));
        HeadlessGame.call(() -> {
            EventSchedule.loadSchedule(schedule);
            return null;
        });
        assertTrue(EventSchedule.getEventEnd(EntityId.CHEAPER_WALLS) > EventSchedule.getEventStart(EntityId.CHEAPER_WALLS));
        assertEquals(0, EventSchedule.getEventEnd(EntityId.TREASURE_HUNTER));
    }

    /**
     * Walks the actor tree depth first: a Label adds its text, a Group adds its children's texts,
     * and any other actor adds nothing.
     */
    private static List<String> labels(Actor actor) {
        List<String> texts = new ArrayList<>();
        if (actor instanceof Label) {
            texts.add(((Label) actor).getText().toString());
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                texts.addAll(labels(child));
            }
        }
        return texts;
    }
}
