/*
 * Runs one attack for a unit, building or trap that owns it. configure loads the owner's stats,
 * and update is then called with the elapsed time as a small state machine. Each cycle checks
 * range and line of sight, strikes or launches a projectile once the windup delay has run out, and
 * then, once the cooldown has run out, counts down attacks and charges and either finishes or
 * rearms. strike resolves hits, either one target with per-type specials or a splash around the
 * aim point. Every hit goes through applyOnHit for status effects and then applyDamage for health
 * and kill events.
 */
package com.prirevik.greedforglory.kw.combat;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.ai.TargetingRules;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.Interval;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;
import com.prirevik.greedforglory.kw.game.data.unit.PreferredTarget;
import com.prirevik.greedforglory.kw.game.data.unit.ProjectileStats;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Battle;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Entity2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Grid;
import com.prirevik.greedforglory.kw.game.entity.ProjectileType;
import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.kw.game.entity.Trap2;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.UnitComponent;
import com.prirevik.greedforglory.kw.game.event.EventFactory;
import com.prirevik.greedforglory.kw.game.status.PoisonStatusEffect;
import com.prirevik.greedforglory.kw.game.status.StatusEffect;
import com.prirevik.greedforglory.kw.game.status.StatusEffects;
import com.prirevik.greedforglory.kw.game.status.StatusType;
import com.prirevik.greedforglory.render.model.AnimState;
import com.prirevik.greedforglory.assets.BoundingBoxPool;

/**
 * The owner is bound to Entity. The class implements ProjectileSource so that launchProjectile can
 * register this behavior as the source of each projectile it creates.
 */
public class AttackBehavior<T extends Entity> extends Action2<T> implements ProjectileSource {
	
	/**
	 * Owners that are not units get no preferred-target bonus against buildings, and traps and
	 * other non-unit owners get no projectile.
	 */
	private final static PreferredTarget NO_DAMAGE_TYPE = PreferredTarget.NONE;
	private final static ProjectileType NO_ABILITY = ProjectileType.NONE;

    /**
     * Scratch vector shared by the projectile offset and trebuchet knockback math. Its contents
     * only hold for the span of one of those calculations.
     */
    private Vector3 tempVector = new Vector3();

    /**
     * Aim point. configure replaces a null location with a fresh zero vector, and prepareShot and
     * strike overwrite it in place, so a vector passed to configure is changed by this class.
     */
    private Vector3 targetLocation;
    private boolean enabled = true;

    /**
     * attackRange and minRange are compared against TargetingRules.distanceTo in update. charges
     * set to -1 means unlimited, because only a value of exactly 0 stops the attack.
     */
    protected float attackRange;
	protected float minRange;
    protected int   charges;

    /**
     * cooldown and delay both fall by delta on every update. delay gates the strike or shot, and
     * cooldown gates the end of a cycle.
     */
    private long      cooldown;
    private long      delay;
    /**
     * Falls by one per cycle only while it is positive. A start of 0 therefore ends the attack
     * after one cycle, and a negative start repeats until the target dies or the charges run out.
     */
    private int       attacksLeft;
    private Entity    target;
    /**
     * Multiplier applied only against buildings that damageType matches. For units it is the unit
     * damage multiplier cast to int, so a multiplier of 2.7 becomes 2.
     */
    private int       damage;
    /**
     * Initial value of delay. Units take it from UnitStats.getCorpseTime and buildings from the
     * reload time.
     */
    private long      windup;
    /**
     * Set once the range and line-of-sight check has passed for the current cycle, and cleared on
     * rearm so each cycle checks again.
     */
    private boolean   ready;
    private boolean   hasProjectile;
    /**
     * Keeps strike or fire to a single call per cycle, because update keeps running until the
     * cooldown expires.
     */
    private boolean   attackPending;
    private float     projectileHeight;
    private Vector3   projectileOffset;
    /**
     * Distance within which an owner with a homing projectile ends this attack before checking
     * range (see update).
     */
    private float	  targetRange;
	
    private AttackLoc  targetFilter;
    private PreferredTarget damageType;
    private ProjectileType  projectileType;
    private int attackerLevel;

    /**
     * The owner starts as null; configure sets it before update may run.
     */
    public AttackBehavior() {
        super(null);
    }

    @Override
    public void reset() {
        super.reset();
        attacksLeft   = 1;
        ready         = false ;
        cooldown      = 0;
        delay         = 0;
        attackerLevel = 1;
        target        = null;
        enabled       = true;
    }

    /**
     * At least one of target and targetLoc must be non-null, or an IllegalArgumentException is
     * thrown. The owner's concrete type picks which stats table fills the fields.
     */
    protected void configure(T origin, Entity target, Vector3 targetLoc, int numberOfAttacks) {
        owner = origin;
		if(target == null && targetLoc == null) {
			throw new IllegalArgumentException("either targetObj or targetLoc needs to be not null");
		}
        // Both timers start full: the hit lands windup after the start and the cycle ends cooldown
        // after the start.
        cooldown = origin.getCooldown();
        this.target = target;
        targetLocation = targetLoc == null ? new Vector3() : targetLoc;
        attacksLeft = numberOfAttacks;
        if (origin instanceof Unit2) {
            UnitType uType = ((Unit2)origin).getType();
            damageType       = UnitStats.getPreferredTarget(uType);
            damage           = (int) UnitStats.getDamageMultiplier(uType, ((Unit2)origin).getLevel());
            projectileType   = UnitStats.getProjectile(uType);
            projectileOffset = UnitStats.getModelOffset(uType);
            windup           = UnitStats.getCorpseTime(uType);
            targetFilter     = UnitStats.getAttackLoc(uType);
            attackRange      = UnitStats.getRange(uType);
            // Units have unlimited charges, and a targetRange of 9999 makes the homing early-exit
            // in update apply at almost any distance.
            charges          = -1;
            minRange 		 = 0;
            attackerLevel = ((Unit2)origin).getLevel();
            hasProjectile = false;
            targetRange = 9999;
        } else if (origin instanceof Building2) {
            damageType       = NO_DAMAGE_TYPE;
            damage           = 1;
            BuildingType bldgType = ((Building2)origin).getBuildingType();
            projectileType   = BuildingStats.getProjectileType(bldgType);
            attackerLevel = ((Building2)origin).getLevel();
            projectileOffset = BuildingStats.getProjectileOffset(bldgType, attackerLevel);
            windup           = BuildingStats.getReloadTime(bldgType);
            targetFilter     = BuildingStats.getAttackTargetType(bldgType);
            minRange 		 = BuildingStats.getMinRange(bldgType);
            attackRange 	 = BuildingStats.getRange(bldgType);
            // Area-attack buildings spend their stored resources as charges, one per cycle; other
            // buildings are unlimited. A building that has 0 stored resources stops on the first
            // update.
            charges          = BuildingStats.isAreaAttack(bldgType) ? ((Building2)origin).getStoredResources() : -1;
            hasProjectile    = BuildingStats.getProjectileType(bldgType) != ProjectileType.NONE;
            targetRange = BuildingStats.getMinRange(bldgType);
            
        } else if (origin instanceof Trap2) {
            damageType       = NO_DAMAGE_TYPE;
            damage           = 1;
            TrapType trapType = ((Trap2)origin).getTrapType();
            projectileType   = NO_ABILITY;
            projectileOffset = Vector3.Zero;
            windup           = 0;
            targetFilter     = TrapStats.getAttackTarget(trapType);
            minRange 		 = 0;
            attackRange 	 = TrapStats.getTriggerRadius(trapType);
            // A trap's charges are its ammo at configure time. update never lowers them; strike
            // lowers the trap's own ammo when it first triggers.
            charges          = ((Trap2)origin).getAmmo();
            attackerLevel = ((Trap2)origin).getLevel();
            hasProjectile = false;
            targetRange = 90;
        } else {
            damageType       = NO_DAMAGE_TYPE;
            damage           = 1;
            projectileType   = NO_ABILITY;
            projectileOffset = Vector3.Zero;
            windup           = 0;
            minRange 		 = 0;
            // Owners of any other type have no upper range limit.
            attackRange      = Float.MAX_VALUE;
            charges          = -1;
            attackerLevel    = 1;
            hasProjectile = false;
            targetRange = 90;
        }
        projectileHeight = 3.0f;
        delay = windup;
        attackPending = false;
    }
    
    @Override public void update(long delta) {
        // The timers run down before any check, so time spent waiting in the not-ready phase still
        // counts toward windup and cooldown.
        cooldown -= delta;
        delay -= delta;
        if (!ready) {
        	// An owner with a homing projectile whose target or aim point is already within
        	// targetRange finishes this attack. A building also queues a fresh attack with the
        	// same target, location and remaining attacks, then returns.
        	if(hasProjectile && ProjectileStats.isHoming(projectileType)) {
        		boolean canAttack = false;
        		if(target != null) {
        			canAttack = TargetingRules.isWithinRange(owner, target, targetRange);
        		} else if(targetLocation != null) {
        			canAttack = TargetingRules.isPointWithinRange(owner, targetLocation, targetRange);
        		}
        		if(canAttack) {
        			finish(delta);
        			if(owner instanceof Building2) {
        				Building2 bld = (Building2) owner;
	    				bld.addAction(ActionFactory.createAttack(bld, target, targetLocation, attacksLeft));
        			}
        			return;
        		}
        		
        	}
            // Both flags start true, so a location-only attack skips the range and sight checks.
            boolean meleeInRange = true;
            boolean clearLineOfSight = true;
            if (target != null) {
                // Make sure the selected target is still there and reachable, etc
                Board board = owner.getGameState().getBoard();
                float spaceSize = board.getCellSize();
                // The stone golem uses a line-range test instead of a distance check, matching the
                // cardinal line that strikeLine hits.
                if (owner instanceof Unit2 && ((Unit2)owner).getType() == UnitType.STONE_GOLEM) {
                    meleeInRange = TargetingRules.isInLineRange(owner.getGameState().getBoard(), (Unit2)owner, target);
                } else {
                    float distance = TargetingRules.distanceTo(spaceSize, owner.getPosition(), target);
                    // The target counts as in range if it is within attackRange or within its own
                    // reach, and no closer than minRange. Example: attackRange 1, reach 2,
                    // distance 1.5 gives in range; distance 0.5 with minRange 1 gives out of
                    // range.
                    meleeInRange = (distance <= attackRange || distance <= TargetingRules.getReach(target)) && distance >= minRange;
                    if (target instanceof Unit2) {
                        // Units that the target filter rejects are treated as out of range.
                        if (!targetFilter.canAttackTarget((Unit2)target)) {
                            meleeInRange = false;
                        }
                    }
                }
                clearLineOfSight = TargetingRules.isTargetable(target);
            }
            // A failed check ends the action without striking.
            if (!meleeInRange || !clearLineOfSight) {
                finish(delta);
                return;
            }
            // Runs once per cycle because ready stays set until the rearm.
            prepareShot();
            ready = true;
        }

        boolean targetGone = target != null && target.getHealth() <= 0;
        // Buildings keep cycling against a dead target, and the cooldown check below ends them. A
        // charges value of -1 never matches 0.
        boolean stopAttacking = charges == 0 || (targetGone && !(owner instanceof Building2));

        // A unit whose target died queues a wait of 30% of the remaining cooldown; for example,
        // 1000 left gives 300.
        if (targetGone && owner instanceof Unit2) {
        	owner.addAction(ActionFactory.newWait(owner, Math.round(cooldown * 0.3f)));
        }
        
        if (stopAttacking) {
            // finish receives the negated remaining cooldown; for example, a cooldown of -20 after
            // overshoot passes 20.
            finish(-cooldown);
        } else {
            // When delay reaches zero, owners without a projectile strike directly and the rest
            // launch one.
            if (!attackPending && delay <= 0) {
                if (projectileType == ProjectileType.NONE) {
                    strike();
                } else {
                    fire();
                }
                attackPending = true;
            }
            // End of cycle; this check can run in the same update as the strike when cooldown is
            // not longer than delay.
            if (cooldown <= 0) {
                onWindupEnd();
                // Decrement attacks left
				if (attacksLeft > 0) {
					attacksLeft--;
				}

				// Decrement remaining charges
				if (owner instanceof Building2) {
					Building2 bldg = (Building2)owner;
					// Each cycle of an area building spends one charge and writes the count back
					// as the building's stored resources, keeping the two equal.
					if (BuildingStats.isAreaAttack(bldg.getBuildingType())) {
						charges--;
						bldg.setStoredResources(charges);
					}
				}

				// The attack ends after its last attack or once the target is dead.
				if (attacksLeft == 0 || (target != null && !(target.getHealth() > 0))) {
					finish(-cooldown);
				} else {
					long cd = owner.getCooldown();
					// The owner's cooldown is added to the timers rather than replacing them, so
					// any overshoot carries over. For example, -15 plus 1000 gives 985.
					cooldown += cd;
					delay += cd;
					ready = false;
					attackPending = false;
				}
            }
        }
    }

    public Entity getTarget() {
        return target;
    }

    /**
     * Does nothing for NONE. Otherwise it creates a projectile at the owner's position, attaches a
     * movement action and registers the projectile with the game state. It then dispatches an
     * event that carries the attacker level.
     */
    private void launchProjectile(ProjectileType projectileType, Vector3 targetLoc) {
        if (projectileType != ProjectileType.NONE) {
            GameState battle = owner.getGameState();
            Entity2 projectile = battle.getProjectileFactory().create(battle);
            projectile.setSource((ProjectileSource)this);
            projectile.setProjectileType(projectileType);
            projectile.setPosition(owner.getPosition());
            Action2 projectileMovement;
            if (projectileType == ProjectileType.SHOCKWAVE) {
                // Shockwaves cast the owner to Unit2, and they are launched only from the
                // unit-only triggerShockwave.
                projectileMovement = ActionFactory.newShockwave(projectile, (Unit2)owner, targetLoc);
            } else {
                Vector3 projectileSource = projectile.getPosition();
                // The model offset is rotated about Y by the owner's rotation, in degrees as
                // libGDX rotate takes it. It is then added in place to the vector returned by the
                // projectile's getPosition.
                tempVector.set(projectileOffset);
                tempVector.rotate(Vector3.Y, owner.getRotation());
                projectileSource.add(tempVector);
                if (target != null) {
                    // With a target, homing projectiles follow it and others fly to the fixed aim
                    // point; without one, homing projectiles arc to the location.
                    projectileMovement = ProjectileStats.isHoming(projectileType)
                            ? ProjectileAction.toTarget(projectile, target, projectileHeight)
                            : ProjectileAction.toLocation(projectile, targetLoc);
                } else {
                    projectileMovement = ProjectileStats.isHoming(projectileType)
                            ? ProjectileAction.toLocationArc(projectile, targetLoc, projectileHeight)
                            : ProjectileAction.toLocation(projectile, targetLoc);
                }
            }
            projectile.addAction(projectileMovement);
            battle.addProjectile(projectile);

            EventBus.dispatch(EventFactory.newWithCount(projectile, attackerLevel));
        }
    }

    private void fire() {
        launchProjectile(projectileType, targetLocation);
    }

    /**
     * A non-homing projectile aimed at a target locks the aim point to where the target is now,
     * raised by projectileHeight, so it flies to that spot even if the target moves. The move
     * event then points the owner at the target or the location.
     */
    private void prepareShot() { 
        if (projectileType != ProjectileType.NONE && target != null && !ProjectileStats.isHoming(projectileType)) {
            // this projectile is not homing, so we set up a path that's a bit higher than the opponent
            targetLocation.set(target.getPosition());
            targetLocation.y += projectileHeight;
        }
        
        if (target != null) {
            EventBus.dispatch(EventFactory.newMoveToUnit(owner, target));
        } else if (targetLocation != null) {
            EventBus.dispatch(EventFactory.newMoveToPosition(owner, targetLocation));
        }
    }

    private void onWindupEnd() {
    }

    /**
     * While disabled, applyOnHit applies neither status effects nor damage. Returns this so calls
     * can be chained.
     */
    public AttackBehavior<T> setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
    
    @Override
    public void strike() {
        // Base strength is the owner's damage; the ram boost and trap values can change it before
        // it reaches applyOnHit.
        float effectStrength = owner.getDamage();

        // Melee and homing attacks aim at the target's current position
        if (target != null && (projectileType == ProjectileType.NONE || ProjectileStats.isHoming(projectileType))) {
            targetLocation.set(target.getPosition());
        }

        if (targetLocation != null) {
            Board board = owner.getGameState().getBoard();
            float dsw = board.getCellSize();
            // The splash radius is given in cells. For example, 1.5 cells with a cell size of 10
            // gives 15; zero or less means a single-target hit.
            float rangeInUnits = owner.getSplashRadius() * dsw;
            if (rangeInUnits <= 0) {
                if (target != null) {
                    if (owner instanceof Unit2) {
                        Unit2 unit = (Unit2)owner;
                        switch(unit.getType()) {
                            case DRUID:
                                // Druids disable defensive buildings other than walls. The
                                // target's queued actions are replaced with an idle animation and
                                // a wait as long as the status.
                                if (target instanceof Building2 && BuildingStats.getCategory(((Building2)target).getBuildingType()) == BuildingCategory.DEFENSES) {
                                    Building2 bldg = (Building2)target;
                                    if (bldg.getBuildingType() != BuildingType.WALL) {
                                        StatusEffects.apply(unit, target, StatusType.DRUID_DISABLE, 0, CityBuilder.getSessionClockMillis(), StatusEffects.DEFAULT_DURATION_MS);
                                        target.clearActions();
                                        target.addAction(ActionFactory.playAnimation(bldg, AnimState.idle, 0));
                                        target.addAction(ActionFactory.newWait(target, (int)StatusEffects.DEFAULT_DURATION_MS));
                                    }
                                }
                                break;
                            case FIRE_DEMON:
                                // Against walls, add a fire effect and start the fireball cooldown
                                if (unit.getStatus(StatusType.FIREBALL_COOLDOWN) == null && target instanceof Building2) {
                                    Building2 building = (Building2)target;
                                    if (building.getBuildingType() == BuildingType.WALL) {
                                        building.addAction(ActionFactory.newEffect(building, null, UnitStats.getDamage(unit.getType(), unit.getLevel()), 300, Anchor.ORIGIN, unit.getLevel()));
                                        StatusEffects.apply(unit, unit, StatusType.FIREBALL_COOLDOWN, 0, CityBuilder.getSessionClockMillis(), 4000);
                                    }
                                }
                                break;
                            case RAM:
                                // The RAM status level counts down the boosted hits. With level 2,
                                // the first hit is boosted and drops it to 1; the second is
                                // boosted and drops it to 0, and the status is then removed. A
                                // status found at level 0 is removed with no boost.
                                StatusEffect ramStatus = unit.getStatus(StatusType.RAM);
                                if (ramStatus != null) {
                                    int level = ramStatus.getLevel();
                                    if (level > 0) {
                                        --level;
                                        ramStatus.setLevel(level);
                                        effectStrength *= UnitStats.getDamageMultiplier(unit.getType(), unit.getLevel());
                                    }
                                    if (level <= 0) {
                                        unit.removeStatus(StatusType.RAM);
                                    }
                                }
                            default:
                                break;
                        }
                    }
                    // Single-target hits from any owner type go through applyOnHit once the
                    // specials have run.
                    applyOnHit(owner, target, effectStrength);
                }
            } else {
                if (owner instanceof Building2) {
                    Array<Unit2> targets = new Array<>();
                    
                    Grid g = owner.getGrid();
                    // A building with no grid hits nothing in its splash.
                    if(g != null) {
	                    for(Unit2 unit : g.getUnits()) {
	                        float distance = TargetingRules.distanceTo(dsw, targetLocation, unit);
	                        // The result of distanceTo is scaled by the cell size before it is
	                        // compared. For example, a distance of 1 with a cell size of 10 gives
	                        // 10, which is within a radius of 15.
	                        if (distance * dsw <= rangeInUnits) {
	                            if (!targetFilter.canAttackTarget(unit))
	                                continue;
	                            targets.add(unit);
	                        }
	                    }
	
	                    for (Entity enemy : targets) {
	                        applyOnHit(owner, enemy, effectStrength);
	                    }
	
	                    Board b = owner.getGameState().getBoard();
	                    // Trebuchet hits knock three unit types 3 units directly away from the
	                    // impact point. For example, a unit at (4,0,3) from an impact at the
	                    // origin is sent to (6.4,0,4.8). Their actions are cleared either way, and
	                    // they walk only if both cells exist and the path finder can reach the
	                    // end.
	                    if(((Building2)owner).getBuildingType() == BuildingType.TREBUCHET) {
	                        for (Unit2 enemy : targets) {
	                            switch(enemy.getType()) {
	                                case HALFLING:
	                                case KNIGHT:
	                                case ELVEN_ARCHER:
	                                    Vector3 vec3 = enemy.getPosition();
	                                    tempVector.set(vec3);
	                                    tempVector.sub(targetLocation);
	                                    tempVector.y = 0;
	                                    tempVector.nor();
	                                    tempVector.scl(3);
	                                    tempVector.add(vec3);
	                                    Interval start = b.cellAt(board.toColumn(vec3.x), board.toRow(vec3.z));
	                                    Interval end = b.cellAt(board.toColumn(tempVector.x), board.toRow(tempVector.z));
	                                    boolean moving = (end != null && start != null) ? PathFinder.canReach(b, start, end) : false;
	                                    
	                                    enemy.clearActions();
	                                    
	                                    if(moving) {
	                                    	enemy.addAction(ActionFactory.walkTo(enemy, tempVector, true, 30));
	                                    }
	                                    enemy.addAction(ActionFactory.playAnimation(enemy, AnimState.idle, 0));
	                                    // Stunned units then wait for 500 to 1499, drawn from the
	                                    // game's random source.
	                                    enemy.addAction(ActionFactory.newWait(enemy, enemy.getGameState().getRandom().nextInt(1000) + 500));
	                                    break;
	                                default:
	                                    break;
	                            }
	                        }
	                    }
                    }
                    
                } else if (owner instanceof Unit2) {
                    Unit2 unit = (Unit2)owner;
                    
                    // A stone golem with a target dispatches a scale event and launches a
                    // shockwave if it is off cooldown. It then hits the cardinal line and returns,
                    // so it never reaches the splash below.
                    if(unit.getType() == UnitType.STONE_GOLEM) {
                    	EventBus.dispatch(EventFactory.newScale(0.15f));
                        if (target != null) {
                            if(unit.getStatus(StatusType.SHOCKWAVE_COOLDOWN) == null)
                                triggerShockwave(unit, target);
                            strikeLine(unit);
                            return;
                        }
                    }
                    Array<Entity> targets = new Array<>();
                    // Units that target buildings hit every building in the radius without the
                    // target filter, but grid units still have to pass it.
                    if (unit.targetsBuildings()) {
                        for (Building2 enemy : owner.getGameState().getBuildings()) {
                            float distance = TargetingRules.distanceTo(dsw, targetLocation, enemy);
                            if (distance * dsw <= rangeInUnits)
                                targets.add(enemy);
                        }
                        for (Unit2 enemy : owner.getGrid().getUnits()) {
                            float distance = TargetingRules.distanceTo(dsw, targetLocation, enemy);
                            if (distance * dsw <= rangeInUnits) {
                                if (!targetFilter.canAttackTarget(enemy))
                                    continue;
                                targets.add(enemy);
                            }
                        }
                    } else {
                        Grid g = owner.getGrid();
                        if(g != null) {
	                        for(Unit2 unit2 : g.getUnits()) {
	                            float distance = TargetingRules.distanceTo(dsw, targetLocation, unit2);
	                            if (distance * dsw <= rangeInUnits) {
	                                if (!targetFilter.canAttackTarget(unit2))
	                                    continue;
	                                targets.add(unit2);
	                            }
	                        }
                        }
                    }
                    for (Entity enemy : targets) {
                        applyOnHit(owner, enemy, effectStrength);
                    }
                    
                } else if (owner instanceof Trap2) {
                    // Only traps that are armed and not destroyed act. A flare sets attacksLeft to
                    // 0, so its attack ends when this cycle does.
                    Trap2 trap = (Trap2)owner;
                    if (!trap.isDestroyed()) {
                        if (trap.isArmed()) {
                            Array<Entity> targets = new Array<>();
                            if (trap.getTrapType() == TrapType.FLARE) {
                                attacksLeft = 0;
                            }
                            Grid g = owner.getGrid();
                            if(g != null) {
	                            for(Unit2 unit : g.getUnits()) {
	                                float distance = TargetingRules.distanceTo(dsw, targetLocation, unit);
	                                if (distance * dsw <= rangeInUnits) {
	                                    if (!targetFilter.canAttackTarget(unit))
	                                        continue;
	                                    targets.add(unit);
	                                }
	                            }
                            }
                            for (Entity enemy : targets) {
                                applyOnHit(owner, enemy, effectStrength);
                            }
                            // Ammo is spent only on the first trigger; strikes while the trap is
                            // already triggered spend none.
                            if (!trap.isTriggered()) {
                                trap.setTriggered(true);
                                trap.setAmmo(trap.getAmmo() - 1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Probes one point next to the golem in the snapped direction, one cell size long. The start
     * cell's startPosition and endPosition are added as x and y.
     */
    private void strikeLine(Unit2 unit) {
        Vector2 direction = BoundingBoxPool.obtainVector2().set(target.getPosition().x, target.getPosition().z);
        direction.sub(unit.getPosition().x, unit.getPosition().z);
        snapToCardinal(direction);
        Board board = owner.getGameState().getBoard();

        Interval start = board.cellAt(board.toColumn(unit.getPosition().x), board.toRow(unit.getPosition().z));
        {
            direction.scl(board.getCellSize());
            if (start != null) {
                direction.add(start.startPosition, start.endPosition);
            }
        }
        // Every building whose cell holds the probe point is hit, along with every grid unit that
        // passes the filter, each for the golem's damage.
        Array<Entity> victims = new Array<>();
        for (Building2 enemy : owner.getGameState().getBuildings())
            if (TargetingRules.occupiesCell(board, direction, enemy))
                victims.add(enemy);

        for (Unit2 enemy : owner.getGrid().getUnits())
            if (targetFilter.canAttackTarget(enemy))
                if (TargetingRules.occupiesCell(board, direction, enemy))
                    victims.add(enemy);

        boolean hitTheOriginalTarget = false;
        for (Entity enemy : victims) {
            applyOnHit(owner, enemy, unit.getDamage());
            if (target == enemy)
                hitTheOriginalTarget = true;
        }
        // A miss on the original target sets attacksLeft to 1, so the decrement at the end of the
        // cycle ends the attack.
        if (!hitTheOriginalTarget) {
            attacksLeft = 1;
        }
        // The pooled vector is returned only after the last use of the probe point.
        BoundingBoxPool.freeVector2(direction);
    }

    /**
     * The game state comes from the target parameter and the direction from the target field. The
     * shockwave aims 9 cells from the golem toward the target's cardinal side; for example, a
     * target to the east with a cell size of 10 lands 90 units east. A 5500 ms cooldown status
     * follows.
     */
    private void triggerShockwave(Unit2 unit, Entity target) {
        GameState battle = target.getGameState();
        if (battle != null) {
            float spaceSize = battle.getBoard().getCellSize();
            Vector2 direction = BoundingBoxPool.obtainVector2().set(this.target.getPosition().x, this.target.getPosition().z);
            direction.sub(unit.getPosition().x, unit.getPosition().z);
            snapToCardinal(direction);
            Vector3 targetLoc = BoundingBoxPool.obtainVector();
            targetLoc.set(direction.x, 0, direction.y).scl(spaceSize * 9);
            launchProjectile(ProjectileType.SHOCKWAVE, targetLoc.add(unit.getPosition()));
            BoundingBoxPool.freeVector2(direction);
            BoundingBoxPool.freeVector(targetLoc);
            StatusEffects.apply(unit, unit, StatusType.SHOCKWAVE_COOLDOWN, 0, CityBuilder.getSessionClockMillis(), 5500L);
        }
    }

    /**
     * Adds status effects that depend on the source building or trap type, then always passes the
     * final strength to dealDamage.
     */
    public void applyOnHit(Entity source, Entity target, float effectStrength) {
        if (enabled) {
            if (source instanceof Building) {
                Building att = (Building)source;
                switch (att.getBuildingType()) {
                    case POISON_DART_TOWER:
                        StatusEffect existingPoison = target.getStatus(StatusType.POISON);
                        if (existingPoison instanceof PoisonStatusEffect) {
                            // Existing poison raises the strength by half per stack; for example,
                            // 2 stacks give 0.5 × 2 + 1 = 2, which doubles it.
                            effectStrength *= 0.5f * ((PoisonStatusEffect)existingPoison).getStacks() + 1.0f;
                        }
                        StatusEffects.apply(source, target, StatusType.POISON, att.getLevel(), CityBuilder.getSessionClockMillis(), 1000L);
                        break;
                    case ICE_CATAPULT:
                        StatusEffects.apply(source, target, StatusType.ICE, att.getLevel(), CityBuilder.getSessionClockMillis(), 5000L);
                        break;
                    default:
                        break;
                }
            } else if (source instanceof Trap) {
                Trap trap = (Trap)source;
                switch (trap.getTrapType()) {
                    case HOT_OIL:
                        StatusEffects.apply(source, target, StatusType.HOT_OIL, trap.getLevel(), CityBuilder.getSessionClockMillis(), 15000L);
                        trap.setTriggered(true);
                        break;
                    case SPIKE:
                        // Spike and flare traps replace the strength with the trap's X value. A
                        // spike also runs onAttacked on every battle unit, newest first, with the
                        // trap's linked building as the attacker.
                        effectStrength = TrapStats.getXValue(TrapType.SPIKE, trap.getLevel());
                        trap.setTriggered(true);
                        Building2 building = trap.getGameState().getBuildingById(trap.getBuildingId());
                        for (int i = ((Battle) trap.getGameState()).getUnits().size - 1; i >= 0; --i)
                            TargetingRules.onAttacked((Entity) ((Battle) trap.getGameState()).getUnits().get(i), building);
                        break;
                    case FLARE:
                        effectStrength = TrapStats.getXValue(TrapType.FLARE, trap.getLevel());
                        break;
                    case SCARECROW:
                        if ((target instanceof Unit) && !((Unit)target).isImmune()) {
                            StatusEffects.apply(source, target, StatusType.FEAR, trap.getLevel(), CityBuilder.getSessionClockMillis(), TrapStats.getFearDurationMillis(trap.getTrapType(), trap.getLevel()));
                        }
                    default:
                        break;
                }
            }
            dealDamage(target, effectStrength);
        }
    }

    /**
     * Damage is credited to this behavior's owner, damage type and multiplier, whatever source was
     * passed to applyOnHit.
     */
    public void dealDamage(Entity destination, float effectStrength) {
        applyDamage(owner, destination, effectStrength, damageType, damage);
    }
    
    /**
     * Targets already at zero health are skipped, so a kill is reported once. For example, a
     * strength of 20 with a multiplier of 3 deals 60 to a matching building and 20 to anything
     * else.
     */
    public static void applyDamage(Entity attacker, Entity destination, float effectStrength, PreferredTarget dmgType, int dmg) {
        if(destination.getHealth() <= 0) {
            return;
        } else {
            float dealtDamage = effectStrength;
            if(destination instanceof Building2) {
                Building2 building = (Building2) destination;
                if (dmgType.matchesBuilding(building.getBuildingType())) {
                    dealtDamage *= dmg;
                }
            }
            destination.setHealth(destination.getHealth() - dealtDamage);
            TargetingRules.onAttacked(destination, attacker);
            // The component event fires only on the hit that takes health to zero or below.
            if (destination.getHealth() <= 0) {
                // Killed or destroyed: the battle removes it, counts it and retargets the others.
                EventBus.dispatch(new UnitComponent(destination));
            }
        }
    }

    /**
     * Snaps a direction in place to the nearest axis using the libGDX angle, in degrees from 0 to
     * 360. Example: (1,2) is about 63.4 degrees and becomes (0,1). A bound of exactly 45 goes to
     * +y, and 315 or a zero vector goes to +x.
     */
    public static void snapToCardinal(Vector2 direction) {
        float angle = direction.angle();
        if (angle < 45 || angle >= 315) {
            direction.x = 1;
            direction.y = 0;
        } else if (angle >= 45 && angle < 135) {
            direction.x = 0;
            direction.y = 1;
        } else if (angle >= 135 && angle < 225) {
            direction.x = -1;
            direction.y = 0;
        } else {
            direction.x = 0;
            direction.y = -1;
        }
    }

    /**
     * A negative value keeps the attack repeating until the target dies or the charges run out.
     */
    public void setAttacksLeft(int v) {
        attacksLeft = v;
    }

	@Override
	public void activate() {
		// Activation drops any previous target through the inherited clearTarget.
		clearTarget();
	}

	@Override
	public void deactivate() {
		// Deactivation hands cleanup to the inherited resetState instead of reset.
		resetState();
	}

}
