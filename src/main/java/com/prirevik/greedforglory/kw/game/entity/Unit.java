package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.graphics.GL20;
import com.prirevik.greedforglory.ai.TargetingRules;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.game.barracks.LeagueUtils;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.ItemModifierEvent;
import com.prirevik.greedforglory.kw.game.status.IceStatusEffect;
import com.prirevik.greedforglory.kw.game.status.StatusEffect;
import com.prirevik.greedforglory.kw.game.status.StatusType;
import com.prirevik.greedforglory.render.model.AnimState;
import com.prirevik.greedforglory.render.model.AnimatedModel;
import com.prirevik.greedforglory.render.model.UnitView;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;

/**
 * A player unit
 */
public class Unit extends Selectable implements Unit2 {
    
    /** The type of unit */
    private UnitType type;
    /** The unit level */
    private int level = 1;
    /** The unit's timestamp */
    private long timestamp = 0L;
    /** If set, overrides default max health value. */
    private int maxHealthOverride = -1;
    /** True if stunned */
    private boolean stunned;
    /** True if silenced */
    private boolean silenced;
    /** True if immune */
    private boolean immune;
    /** True if set to use a blend mode */
    private boolean additive;
    /** The building the unit belongs to */
    private long ownerId;
    /** True while running from fear */
    private boolean fleeing;
    /** True while kept inside the kingdom castle */
    private boolean inCastle;
    /** True for a flying unit */
    private boolean airborne;
    /** True once deployed in a battle, or queued to be */
    private boolean deployed;
    /** Battle time at which the unit entered the battle, in ms */
    private long spawnTime;
    
    /**
     * The type is fixed at construction. Level starts at 1, and max health follows the stats until
     * overridden.
     */
    public Unit(GameState gameState, UnitType type) {
        super(gameState);
        this.type = type;
    }

    @Override
    public UnitType getType() {
        return type;
    }
    
    @Override
    public float getMoveSpeed() {
        // Ice scales the base speed by the effect's rate. For example, base 2.0 with rate 0.5
        // gives 1.0.
        float baseSpeed = UnitStats.getMoveSpeed(type);
        
        // Slow if we are iced
        StatusEffect statReductionStatus = getStatus(StatusType.ICE);
        if (statReductionStatus != null) {
            // An ICE effect that is not an IceStatusEffect leaves the speed unchanged.
            if (statReductionStatus instanceof IceStatusEffect) {
                return baseSpeed * (1.0F - ((IceStatusEffect)statReductionStatus).getSlowFactor());
            }
        }
        return baseSpeed;
    }
    
    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public int getLevel() {
        return level;
    }
    
    @Override
    public void setLevel(int level) {
        this.level = level;
        // Only spawned units dispatch the change. Health, damage and range read the new level on
        // their next call.
        if (spawned) {
            EventBus.dispatch(new ItemModifierEvent(this, UnitEventType.LEVEL));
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
    public int getMaxHealth() {
        // -1 means no override, so hit points come from the stats for this type and level. Any
        // other value, including 0, is returned as is.
        return maxHealthOverride == -1 ? UnitStats.getHp(type, level) : maxHealthOverride;
    }
    
    /**
     * Passing -1 restores the stat-based maximum.
     */
    public void setMaxHealth(int maxHealthOverride) {
        this.maxHealthOverride = maxHealthOverride;
    }
    
    @Override
    public long getCooldown() {
        return UnitStats.getAttackSpeedMillis(type);
    }
    
    @Override
    public float getDamage() {
        return UnitStats.getDamage(type, level);
    }
    
    @Override
    public float getRange() {
        return UnitStats.getRange(type);
    }
    
    @Override
    public float getSplashRadius() {
        return UnitStats.getSplashRadius(type);
    }

    @Override
    public AttackLoc getAttackLoc() {
        return UnitStats.getAttackLoc(type);
    }
    
    @Override
    public boolean isStunned() {
        return stunned;
    }

    public void setStunned(boolean stunned) {
        this.stunned = stunned;
    }
    
    @Override
    public void setHealth(float newHealth) {
        // Health never goes above the unit's base hit points
        float maxHealth = UnitStats.getHp(type, level);
        // Values at or below the cap pass through unchanged, negatives included.
        float health = newHealth > maxHealth ? maxHealth : newHealth;
        
        super.setHealth(health);
    }
    
    public boolean isSilenced() {
        return silenced;
    }

    @Override
    public void setSilenced(boolean silenced) {
        this.silenced = silenced;
    }

    /**
     * Brings the unit in line with its silenced flag: a silenced unit stands in its idle pose; a
     * unit no longer silenced drops what held it (the base editor's lock) and its AI chooses again.
     */
    public void refreshState() {
        if (silenced) {
            if (view != null) {
                view.playAnimation(AnimState.idle);
            }
        } else {
            clearActions();
        }
    }

    /** Runs the unit's actions; once it has nothing left to do, its AI picks what comes next. */
    @Override
    public void update(long delta, boolean onBeat) {
        super.update(delta, onBeat);
        if (!silenced && getCurrentAction() == null) {
            TargetingRules.assignTarget(this);
        }
    }

    /** Units of the territory's kingdom castle defend it and fight units; all others attack buildings. */
    @Override
    public boolean targetsBuildings() {
        return ownerId != LeagueUtils.getCastleId(getGameState());
    }

    /** Attackers and defenders are hostile to each other. */
    @Override
    public boolean isHostileTo(Unit2 other) {
        return targetsBuildings() != other.targetsBuildings();
    }

    @Override
    public void setImmune(boolean immune) {
        this.immune = immune;
    }

    public boolean isImmune() {
        return immune;
    }

    @Override
    public long getOwnerId() {
        return ownerId;
    }

    @Override
    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public boolean isAirborne() {
        return airborne;
    }

    public void setAirborne(boolean airborne) {
        this.airborne = airborne;
    }

    public boolean isDeployed() {
        return deployed;
    }

    public void setDeployed(boolean deployed) {
        this.deployed = deployed;
    }

    public long getSpawnTime() {
        return spawnTime;
    }

    public void setSpawnTime(long spawnTime) {
        this.spawnTime = spawnTime;
    }

    public void setInCastle(boolean inCastle) {
        this.inCastle = inCastle;
    }

    @Override
    public void setFleeing(boolean fleeing) {
        this.fleeing = fleeing;
    }
    
    @Override
    public void setAdditiveBlend(boolean additiveBlend) {
        // Materials change only when the flag actually flips and the view is a UnitView. Otherwise
        // just the flag is stored.
        if (this.additive != additiveBlend) {
            this.additive = additiveBlend;
            if(view != null && view instanceof UnitView) {
                UnitView unitView = (UnitView)view;
                // Add or remove the blend attribute on the first material of each model
                for (AnimatedModel animatedModel : unitView.getModels()) {
                    Material instance = animatedModel.materials.get(0);
                    BlendingAttribute blend = (BlendingAttribute)instance.get(BlendingAttribute.Type);
                    // Checking the current attribute ensures no second attribute is added and no
                    // missing one is removed.
                    if(blend != null && !additiveBlend) {
                        instance.remove(BlendingAttribute.Type);
                    } else if (blend == null && additiveBlend) {
                        instance.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
                    }
                }
            }
        }
    }
    
    @Override
    public void onPlaced(long timestamp, boolean server) {
        super.onPlaced(timestamp, server);
        // Only phantoms set their blend at placement, from whether the targeting rules count them
        // as stealthed. This runs after the base placement.
        if (getType() == UnitType.PHANTOM) {
            setAdditiveBlend(TargetingRules.isStealthed(this));
        }
    }
}
