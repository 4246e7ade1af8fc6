/*
 * Models a trap attached to a wall building. Its range and splash come from TrapStats by trap
 * type, its cooldown is a fixed 1000, and its damage, size and health are zero. It holds a level,
 * an ammo count and armed, triggered and hidden flags. Once spawned, a level change dispatches an
 * EffectPairEvent tagged LEVEL, arming dispatches an effect toggle event, and an ammo change posts
 * a TrapCountTask with the previous count. It also keeps attached walls and visual effects keyed
 * by id, which updateEffects and renderExtras drive and reset or clearAll dispose and empty.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongMap;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;
import com.prirevik.greedforglory.kw.game.event.EffectPairEvent;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.EventFactory;
import com.prirevik.greedforglory.kw.render.model.TrapEffect;
import com.prirevik.greedforglory.render.model.ModelCache;

/**
 * A player trap
 */
public class Trap extends Selectable implements Trap2 {
    
    /** The type of trap this is */
    private TrapType type;
    /** The trap's level */
    private int level = 1;
    /** The trap's timestamp */
    private long timestamp = 0L;
    /** The entities attached to this trap */
    private Array<Building2> walls = new Array<>();
    /** The map of any active effects on this trap, keyed by id */
    private LongMap<TrapEffect> effectsById = new LongMap<>();
    
    /** The current count of this trap */
    private int count;
    /** True if the trap is armed */
    private boolean armed;
    /** True if the trap has been triggered */
    private boolean triggered;
    /** True if the trap is hidden */
    private boolean hidden;
    /** The wall the trap sits on */
    private long buildingId;
    
    public Trap(GameState gameState, TrapType type) {
        super(gameState);
        // Within this class the type is assigned only here.
        this.type = type;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public int getMaxHealth() {
        return 0;
    }

    @Override
    public long getCooldown() {
        // The same 1000 for every type and level, unlike range and splash, which vary by type.
        return 1000L;
    }

    @Override
    public float getDamage() {
        return 0.0f;
    }

    @Override
    public float getRange() {
        return TrapStats.getTriggerRadius(type);
    }

    @Override
    public float getSplashRadius() {
        return TrapStats.getSplashRadius(type);
    }

    @Override
    public AttackLoc getAttackLoc() {
        return null;
    }

    @Override
    public TrapType getTrapType() {
        return type;
    }
    
    @Override
    public int getLevel() {
        return level;
    }
    
    @Override
    public void setLevel(int level) {
        this.level = level;
        if (spawned) {
            EventBus.dispatch(new EffectPairEvent(this, TrapEventType.LEVEL));
        }
    }
    
    @Override
    public long getTimestamp() {
        return timestamp;
    }
    
    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    @Override
    public int getAmmo() {
        return count;
    }
    
    @Override
    public void setAmmo(int count) {
        // The previous count goes to TrapCountTask, which later passes it back to setAmmo.
        int oldCount = this.count;
        this.count = count;
        if (spawned) {
            ActionManager.postRunnable(new TrapCountTask(this, oldCount));
        }
    }
    
    @Override
    public boolean isArmed() {
        return armed;
    }
    
    @Override
    public void setArmed(boolean armed) {
        this.armed = armed;
        if (spawned) {
            EventBus.dispatch(EventFactory.newEffectToggle(this, armed));
        }
    }
    
    @Override
    public boolean isTriggered() {
        return triggered;
    }
    
    @Override
    public void setTriggered(boolean triggered) {
        // Unlike level and armed, changes here and to hidden dispatch no event.
        this.triggered = triggered;
    }
    
    @Override
    public long getBuildingId() {
        return buildingId;
    }

    @Override
    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
    }

    /** A trap whose wall is gone or destroyed no longer works. */
    @Override
    public boolean isDestroyed() {
        // Looks the wall up by buildingId on each call: an id with no building, or a wall at
        // health 0 or below, counts as destroyed.
        Building2 wall = getGameState().getBuildingById(buildingId);
        return wall == null || wall.getHealth() <= 0;
    }

    /** Draws the effects the trap has running. */
    public void renderExtras(ModelCache cache) {
        // LongMap iterates in hash order, so effects are not drawn in the order they were added.
        for (TrapEffect effect : effectsById.values()) {
            effect.render(cache);
        }
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }
    
    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    
    /**
     * Iteration over the entities attached to this trap
     */
    public Iterable<? extends Building2> getWalls() {
        return walls;
    }
    
    public void updateEffects(float delta) {
        for (TrapEffect effect : effectsById.values()) {
            effect.update(delta);
        }
    }
    
    public void addWall(Building2 wall) {
        // Identity comparison: the same wall object is stored once, but a distinct object that is
        // equal to it is still added.
        if (!walls.contains(wall, true)) {
            walls.add(wall);
        }
    }
    
    public void addEffect(long effectId, TrapEffect effect) {
        TrapEffect previous = effectsById.get(effectId);
        // Replacing an id disposes the effect it held first; storing the same object again under
        // its id disposes that object before it is put back.
        if (previous != null) {
            previous.dispose();
        }
        effectsById.put(effectId, effect);
    }

    @Override
    public void reset() {
        super.reset();
        // The base reset runs first, then this class disposes its effects and drops its walls.
        clearAll();
    }
    
    public void clearAll() {
        for (TrapEffect effect : effectsById.values()) {
            // Each effect is disposed before the map is cleared; walls are only removed, not
            // disposed.
            effect.dispose();
        }
        effectsById.clear();
        walls.clear();
    }
    
}
