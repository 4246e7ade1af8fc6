/*
 * Runs barracks actions directly on the home screen's world. Opening training and tapping the
 * knight card twice must queue two knights; moving the queue clock forward by two training times
 * must then place both in the world and empty the queue. Opening research from the training
 * grounds must show the research window. ActionManager.actionIdCounter is used as a count of
 * server actions: its difference around a step shows how many were made.
 */
package com.prirevik.greedforglory.attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.battle2.EditorHelper;
import com.prirevik.greedforglory.game.barracks.BarracksTraining;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.World;

import java.util.List;

import org.junit.jupiter.api.Test;

class TrainingTest extends HeadlessGame {
    @Test
    void unitsTrainedInTheBarracksWindowAppearWhenTheirTimeIsUp() throws Exception {
        List<Object> outcome = HeadlessGame.call(() -> {
            EditorHelper home = game.getMainScreen();
            World world = home.getWorld();
            Building barracks = find(BuildingType.BARRACKS);
            // Read before the window opens, so later differences cover only this test's actions.
            int actions = ActionManager.actionIdCounter.get();
            home.performAction(ActionType.TRAIN, barracks);
            TrainingWindow window = (TrainingWindow) game.getActivePopup();
            // Measured just after opening, so this value shows that the window itself sends no
            // action.
            int openingActions = ActionManager.actionIdCounter.get() - actions;
            // Two taps on the knight card.
            knightCard(window).getButton().toggle();
            knightCard(window).getButton().toggle();
            int queued = 0;
            // Two taps may form one slot of 2 or two slots of 1; summing the counts handles both.
            for (BarracksSlot slot : barracks.getUnitQueue()) {
                queued += slot.count;
            }
            // Counted from the same start, so it includes the opening's zero and must equal the
            // two taps.
            int trainActions = ActionManager.actionIdCounter.get() - actions;
            int knights = knights(world);
            // The time of both comes.
            BarracksTraining.updateQueues(world, game.getPlayerData(), barracks.getTrainStartTime() + 2 * UnitStats.getTrainingTime(UnitType.KNIGHT));
            // The difference is taken, so knights already in the world before training do not
            // count.
            int trained = knights(world) - knights;
            window.close();
            // The last element tells whether any queue slot is left after the update.
            return List.of(openingActions, queued, trainActions, trained, barracks.getUnitQueue().iterator().hasNext());
        });
        // Opening the window is no server action; each tap is one.
        assertEquals(List.of(0, 2, 2, 2, false), outcome);
    }

    @Test
    void researchOpensTheResearchWindow() throws Exception {
        boolean shown = HeadlessGame.call(() -> {
            EditorHelper home = game.getMainScreen();
            home.performAction(ActionType.RESEARCH, find(BuildingType.TRAINING_GROUNDS));
            Actor popup = game.getActivePopup();
            ((PopupWindow) popup).close();
            // The popup was captured before closing, so the type check still sees the window that
            // opened.
            return popup instanceof ResearchWindow;
        });
        assertTrue(shown);
    }

    /**
     * Depth-first: each child is tested as a knight card before its own children are searched;
     * null if none.
     */
    private static TroopCard knightCard(Group group) {
        for (Actor child : group.getChildren()) {
            if (child instanceof TroopCard && ((TroopCard) child).getUnit().unitType == UnitType.KNIGHT) {
                return (TroopCard) child;
            }
            TroopCard card = child instanceof Group ? knightCard((Group) child) : null;
            if (card != null) {
                return card;
            }
        }
        return null;
    }

    /**
     * Counts every knight unit in the world, wherever it came from.
     */
    private static int knights(World world) {
        int count = 0;
        for (Unit unit : world.getUnits()) {
            count += unit.getType() == UnitType.KNIGHT ? 1 : 0;
        }
        return count;
    }

}
