package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.battle.WorldDataMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.World;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.grunt.core.GruntMessage;

import java.util.List;

/**
 * A village looked at during a visit (KingdomMemberCommands.enterKingdom): it shows a copy of the
 * given world until the visited village's world data arrives and replaces it.
 */
public class CityScreen extends BaseGameplayScreen {
    private final World shownWorld;

    public CityScreen(CityBuilder cityBuilder, World shownWorld) {
        super(cityBuilder, "city");
        this.shownWorld = shownWorld;
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        this.loadFromWorld(this.shownWorld, this.getGameMode());
    }

    @Override
    public AttackType getGameMode() {
        return AttackType.VISIT;
    }

    /** Shows the visited village from its world data; returns whether the messages held one. */
    @Override
    public boolean loadLevel(List<GruntMessage> messages, LoadMode loadMode) {
        boolean loaded = false;
        for (GruntMessage message : messages) {
            if (message instanceof WorldDataMessage) {
                this.loadWorldState((WorldDataMessage) message, this.getGameMode(), UnitFilter.ALL, loadMode);
                this.focusOnCenter();
                loaded = true;
            }
        }
        return loaded;
    }
}
