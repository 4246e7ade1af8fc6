/*
 * Reacts to UnitComponent events carrying an entity that leaves the battle screen's active world.
 * For a building it shows debris, removes walls or gives other buildings a destroyed view, has
 * every unit call assignTarget against it, lets the screen copy it, then updates the progress
 * label, stage icons and hooks and marks the battle finished at progress 1. For a unit it removes
 * it, shows a ghost or vampire effect, plays its death sound, spawns bats for a vampire and
 * retargets units depending on whether it was stunned.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.BoundingBoxPool;
import com.prirevik.greedforglory.ai.TargetingRules;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.UnitComponent;
import com.prirevik.greedforglory.render.model.LoadMode;

/**
 * One instance is registered in the screen's constructor; it reads and writes the screen's
 * package-visible fields directly, including finished.
 */
class BattleEventHandler implements EventHandler<UnitComponent> {
    
    final AbstractBattleScreen screen;

    BattleEventHandler(AbstractBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(UnitComponent ev) {
        // Events are dropped when they carry no entity, when the entity belongs to a game state
        // other than the screen's world, or when the battle is missing or inactive.
        Entity e = ev.getUnitOrNull();
        if (e == null || screen.gameWorld != e.getGameState() || !screen.isBattleActive()) {
            return;
        }

        if (e instanceof Building2) {
            Building b = (Building) e;

            // Debris sits at the projected top of the bounds, since y is raised by the full box
            // height: a building at y 0 with height 4 puts it at y 4 before projection.
            BoundingBox bb = BoundingBoxPool.obtain();
            b.getBounds(bb);
            ParticleEffectPool.PooledEffect debris = BaseGameplayScreen.debrisPool.obtain();
            Vector3 debrisPos = screen.camera.project(new Vector3(e.getPosition().x, e.getPosition().y + bb.getDimensions(new Vector3()).y, e.getPosition().z));
            debris.setPosition(debrisPos.x, debrisPos.y);
            screen.battle.addEffect(debris);
            BoundingBoxPool.free(bb);

            // Walls are removed and reported by wall index; any other building stays in the arena
            // with a destroyed view and a rotation of 0 to 359 from the world's random.
            if (b.getBuildingType() == BuildingType.WALL) {
                screen.battle.removeWall((Building2) b);
                screen.battle.onWallRemoved(b.getWallIndex());
                screen.audioManager.playSoundThrottled(ActionEvents.WALL_DESTROYED);
            } else {
                screen.battle.getArena().addBuilding(b);
                b.setView(screen.viewFactory.createDestroyedBuilding(b, screen.uiSkin, screen.skin, screen.worldGroup, LoadMode.FULL));
                b.setRotation(screen.gameWorld.getRandom().nextInt(360));
                screen.audioManager.playSoundThrottled(ActionEvents.BUILDING_DESTROYED);
            }
            // The ally, enemy and neutral lists are each walked from the end, so earlier indices
            // stay valid if a call removes the current entry.
            for (int i = screen.battle.getAllyUnits().size - 1; i >= 0; --i) {
                Entity u = (Entity) screen.battle.getAllyUnits().get(i);
                TargetingRules.assignTarget(u, b);
            }
            for (int i = screen.battle.getEnemyUnits().size - 1; i >= 0; --i) {
                Entity u = (Entity) screen.battle.getEnemyUnits().get(i);
                TargetingRules.assignTarget(u, b);
            }
            for (int i = screen.battle.getNeutralUnits().size - 1; i >= 0; --i) {
                Entity u = (Entity) screen.battle.getNeutralUnits().get(i);
                TargetingRules.assignTarget(u, b);
            }
            
            // copyBuilding and killTarget are the only calls between these reads and the later
            // ones, so any change in stage or progress comes from them.
            int oldStage = screen.battle.getStage();
            float oldProgress = screen.battle.getProgress();

            screen.copyBuilding(b);
            screen.animationManager.killTarget(b);
            
            if (screen.progressLabel != null) {
                float newProgress = screen.battle.getProgress();
                // Progress is shown truncated to a whole percent: 0.678 becomes 67%.
                screen.progressLabel.setText((int) (100 * newProgress) + "%");
                
                int newStage = screen.battle.getStage();
                if (oldStage != newStage) {
                    // Only stages 1 and 2 have an icon to hide on leaving and stages 1 to 3 one to
                    // show; other stage numbers change no icon but still reach onStageReached.
                    switch (oldStage) {
                    case 1:
                        screen.stageOneIcon.setVisible(false);
                        break;
                    case 2:
                        screen.stageTwoIcon.setVisible(false);
                        break;
                    }
                    switch (newStage) {
                    case 1:
                        screen.stageOneIcon.setVisible(true);
                        break;
                    case 2:
                        screen.stageTwoIcon.setVisible(true);
                        break;
                    case 3:
                        screen.stageThreeIcon.setVisible(true);
                        break;
                    }
                    screen.onStageReached(newStage);
                }
                // Exact float comparison, so any change in progress at all fires the hook.
                if (oldProgress != newProgress) {
                    screen.onProgressChanged(oldProgress, newProgress, oldStage, newStage);
                }
            }

            // This is also checked when no progress label exists. Once progress is at or above 1,
            // a later building event repeats this, while onBattleFinished closes the log stream
            // only once.
            if (screen.battle.getProgress() >= 1) {
                screen.finished = true;
                screen.onBattleFinished();
            }
        } else if (e instanceof Unit) {
            Unit unit = (Unit) e;
            // The unit is removed before effects and sounds, and before spawnVampireBats reads its
            // position, level and stun state.
            screen.battle.removeUnit(unit);
            // Only VAMPIRE gets the conversion effect; every other type, listed or not, reaches
            // the ghost effect.
            switch (unit.getType()) {
            case VAMPIRE:
                ParticleEffectPool.PooledEffect deathConversion = BaseGameplayScreen.vampireDeathPool.obtain();
                Vector3 deathPos = screen.camera.project(new Vector3(e.getPosition()));
                deathConversion.setPosition(deathPos.x, deathPos.y);
                screen.battle.addEffect(deathConversion);
                break;
            case KNIGHT:
            case ELVEN_ARCHER:
            case GRIFFIN:
            case WIZARD:
            case DRAGON:
            case GOBLIN_MANIAC:
            case HALFLING:
            case HEALER:
            case BRUTE:
            case YETI:
            case PHANTOM:
            case FIRE_DEMON:
            case DRUID:
            case STONE_GOLEM:
            case RAM:
            case BAT:
            case MARTYR:
            default:
                ParticleEffectPool.PooledEffect effect = BaseGameplayScreen.ghostPool.obtain();
                Vector3 ghostPos = screen.camera.project(new Vector3(e.getPosition()));
                effect.setPosition(ghostPos.x, ghostPos.y);
                screen.battle.addEffect(effect);
                break;
            }
            // VAMPIRE has no death-sound case; its bats' spawn sounds are played instead.
            switch (unit.getType()) {
            case KNIGHT:
                screen.audioManager.playSound(ActionEvents.KNIGHT_DEATH);
                break;
            case ELVEN_ARCHER:
                screen.audioManager.playSound(ActionEvents.ARCHER_DEATH);
                break;
            case HALFLING:
                screen.audioManager.playSound(ActionEvents.HALFLING_DEATH);
                break;
            case BRUTE:
            case YETI:
                screen.audioManager.playSound(ActionEvents.BRUTE_DEATH);
                break;
            case GOBLIN_MANIAC:
                screen.audioManager.playSound(ActionEvents.GOBLIN_DEATH);
                break;
            case GRIFFIN:
                screen.audioManager.playSound(ActionEvents.GRIFFIN_DEATH);
                break;
            case WIZARD:
                screen.audioManager.playSound(ActionEvents.WIZARD_DEATH);
                break;
            case HEALER:
                screen.audioManager.playSound(ActionEvents.HEALER_DEATH);
                break;
            case DRAGON:
                screen.audioManager.playSound(ActionEvents.DRAGON_DEATH);
                break;
            case PHANTOM:
                screen.audioManager.playSound(ActionEvents.PHANTOM_DEATH);
                break;
            case FIRE_DEMON:
                screen.audioManager.playSound(ActionEvents.FIRE_DEMON_DEATH);
                break;
            case DRUID:
                screen.audioManager.playSound(ActionEvents.DRUID_DEATH);
                break;
            case STONE_GOLEM:
                screen.audioManager.playSound(ActionEvents.GOLEM_DEATH);
                break;
            case RAM:
                screen.audioManager.playSound(ActionEvents.RAM_DEATH);
                break;
            case BAT:
                screen.audioManager.playSound(ActionEvents.BAT_DEATH);
                break;
            case MARTYR:
                screen.audioManager.playSound(ActionEvents.MARTYR_DEATH);
                break;
            default:
                break;
            }
            if (unit.getType() == UnitType.VAMPIRE) {
                screen.spawnVampireBats(unit);
            }
            
            // onStageChanged runs on every unit removal while the battle reports no waves.
            if (!screen.battle.hasWaves()) {
                screen.onStageChanged();
            }

            // A stunned unit gets assignTarget from every enemy and retarget from every ally;
            // otherwise only allies call assignTarget. Lists are again walked from the end.
            if (unit.isStunned()) {
                for (int i = screen.battle.getEnemyUnits().size - 1; i >= 0; --i) {
                    Entity u = (Entity) screen.battle.getEnemyUnits().get(i);
                    TargetingRules.assignTarget(u, unit);
                }
                for (int i = screen.battle.getAllyUnits().size - 1; i >= 0; --i) {
                    Entity u = (Entity) screen.battle.getAllyUnits().get(i);
                    TargetingRules.retarget(u, unit);
                }
            } else {
                for (int i = screen.battle.getAllyUnits().size - 1; i >= 0; --i) {
                    Entity u = (Entity) screen.battle.getAllyUnits().get(i);
                    TargetingRules.assignTarget(u, unit);
                }
            }
        }
    }
}
