/*
 * Trap-shop callback that buys and places a trap inside one recorded action. It reads the world
 * and the player through the popup's cityBuilder and reserves the next trap id. Then it opens the
 * action, builds a Trap and sets it up at the wall's position, closes the action and pops the
 * screen. On a GameException it cancels the action and posts the error.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.TrapItem;
import com.prirevik.greedforglory.attack.TrapItemListener;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.game.barracks.TrapManager;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.kw.game.entity.World;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

/**
 * A trap was chosen in the trap shop opened for a wall (the popup's building): the ADD_TRAP action
 * buys it (TrapManager.buildTrap) and puts it on that wall, and the shop closes. A refused trap (no
 * free builder, the trap supply, iron) is reported and undone.
 */
class TrapSelectListener implements TrapItemListener {
    final BuildingPopup owner;

    TrapSelectListener(BuildingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onTrapSelected(TrapItem item) {
        if (this.owner.building == null) {
            // The trap shop was not opened for a wall: there is nowhere to put the trap.
            return;
        }
        World world = this.owner.cityBuilder.getMainScreen().getWorld();
        Player player = this.owner.cityBuilder.getPlayerData();
        TrapType trapType = item.getTrapType();
        // The id is read before the action begins, so the same number goes into the action data
        // and onto the Trap.
        long trapId = world.getNextTrapId();
        try {
            // The data is "TRAPTYPE:id", as UpsellHelper reads it when it replays the action.
            ActionManager.beginAction(ActionType.ADD_TRAP, this.owner.building.getId(), null, trapType.name() + ":" + trapId);
            // buildTrap runs before the Trap is created, so if it throws, no trap has been added
            // to the world.
            TrapManager.buildTrap(trapType, world, player, ActionManager.getCurrentActionTime());
            Trap trap = new Trap(world, trapType);
            trap.setId(trapId);
            // The level comes from the world's current level for this trap type, and the ammo
            // comes from TrapStats for the same type.
            trap.setLevel(world.getTrapLevel(trapType));
            trap.setPosition(this.owner.building.getPosition());
            // Setting the building id ties the trap to the wall it was bought for, along with the
            // wall's position set above.
            trap.setBuildingId(this.owner.building.getId());
            trap.setAmmo(TrapStats.getAmmo(trapType));
            world.attachTrapView(trap);
            world.addTrap(trap);
            trap.setPersistent(true);
            // The action is ended only after every step above has succeeded, and the screen is
            // popped after that.
            ActionManager.endAction();
            this.owner.cityBuilder.popScreen();
            // The wall now offers the actions of a wall with a trap.
            this.owner.cityBuilder.getMainScreen().refreshBuilding(this.owner.building);
        } catch (GameException e) {
            // Cancelling drops the action begun above; the exception is then sent at once on the
            // event bus, wrapped in an OwnerEvent.
            ActionManager.cancelAction();
            EventBus.sendNow(new OwnerEvent(e));
        }
    }
}
