/*
 * Builds events for the game: each newX method obtains an instance of one event class, fills its
 * fields and returns it, ready for EventBus.dispatch. Instances come from the libGDX pool for
 * their class and remember that pool, so the bus can return them after delivery. With bypassPool
 * set, they are created by reflection and carry no pool, so release leaves them to the garbage
 * collector.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Config;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Entity2;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Trap2;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.status.StatusEffect;

import java.lang.reflect.Constructor;

/**
 * Factory to create new events
 * 
 *
 */
public class EventFactory {

    /**
     * A global switch read on every obtain. When it is true, events skip pooling altogether, and
     * their release call does nothing.
     */
    public static boolean bypassPool = false;

    @SuppressWarnings("unchecked")
    private static <T extends GameEvent> T obtain(Class<T> clazz) {
        // Pools.get returns the shared pool for the class and creates it on first use; it is
        // looked up even when bypassing.
        Pool pool = Pools.get(clazz);
        GameEvent event;

        if (EventFactory.bypassPool) {
            event = EventFactory.instantiate(clazz);
        } else {
            event = (GameEvent) pool.obtain();
            // Tying the event to its pool is what lets GameEvent.release free it later; without
            // this the instance would never be reused.
            event.setPool(pool);
        }
        return (T) event;
    }

    public static SubjectAmountEvent newSubjectAmount(Building2 subject, float amount) {
        SubjectAmountEvent event = EventFactory.obtain(SubjectAmountEvent.class);
        event.setSubject(subject);
        event.setAmount(amount);
        return event;
    }

    public static SubjectEvent newSubject(Building2 subject) {
        SubjectEvent event = EventFactory.obtain(SubjectEvent.class);
        event.setSubject(subject);
        return event;
    }

    public static ScaleEvent newScale(float scale) {
        ScaleEvent event = EventFactory.obtain(ScaleEvent.class);
        event.setScale(scale);
        return event;
    }

    public static ValueComponent newValueComponent(Entity2 entity) {
        ValueComponent event = EventFactory.obtain(ValueComponent.class);
        event.setValue(entity);
        return event;
    }

    /**
     * The moving unit goes in the inherited value and the target in unit. Position is nulled so
     * handlers can tell a unit target from a position target by which field is set.
     */
    public static TravelEvent newMoveToUnit(Entity unit, Entity target) {
        TravelEvent event = EventFactory.obtain(TravelEvent.class);
        event.setValue(unit);
        event.setUnit(target);
        event.setPosition(null);
        return event;
    }

    /**
     * Mirror of newMoveToUnit: the position is set and unit is nulled, so only the position names
     * the target.
     */
    public static TravelEvent newMoveToPosition(Entity unit, Vector3 target) {
        TravelEvent event = EventFactory.obtain(TravelEvent.class);
        event.setValue(unit);
        event.setPosition(target);
        event.setUnit(null);
        return event;
    }

    /**
     * units is nulled explicitly; only the mover and its waypoint array are supplied, and the
     * array is stored by reference, not copied.
     */
    public static PathEvent newPath(Entity unit, Vector3[] path) {
        PathEvent event = EventFactory.obtain(PathEvent.class);
        event.setValue(unit);
        event.setPath(path);
        event.setUnits(null);
        return event;
    }

    /**
     * Same field layout as newMoveToUnit, but as a ChaseEvent, so it reaches ChaseEvent listeners
     * instead of TravelEvent ones.
     */
    public static ChaseEvent newChaseUnit(Entity unit, Entity target) {
        ChaseEvent event = EventFactory.obtain(ChaseEvent.class);
        event.setValue(unit);
        event.setUnit(target);
        event.setPosition(null);
        return event;
    }

    public static ChaseEvent newChasePosition(Entity unit, Vector3 target) {
        ChaseEvent event = EventFactory.obtain(ChaseEvent.class);
        event.setValue(unit);
        event.setPosition(target);
        event.setUnit(null);
        return event;
    }

    /**
     * The unit goes in the unit field, not the inherited value, unlike the move and chase
     * builders.
     */
    public static StopEvent newStop(Entity unit) {
        StopEvent event = EventFactory.obtain(StopEvent.class);
        event.setUnit(unit);
        return event;
    }

    public static UnitEvent newUnit(Entity unit) {
        UnitEvent event = EventFactory.obtain(UnitEvent.class);
        event.setUnit(unit);
        return event;
    }

    /**
     * The count is stored as the component's level.
     */
    public static LevelComponent newWithCount(Entity2 unit, int count) {
        LevelComponent event = EventFactory.obtain(LevelComponent.class);
        event.setValue(unit);
        event.setLevel(count);
        return event;
    }
    
    public static ItemTargetEvent newItemTarget(Unit2 cell) {
        ItemTargetEvent event = EventFactory.obtain(ItemTargetEvent.class);
        event.setValue(cell);
        return event;
    }

    public static SelectEvent newSelect(Entity cell) {
        SelectEvent event = EventFactory.obtain(SelectEvent.class);
        event.setValue(cell);
        return event;
    }

    public static DeselectEvent newDeselect(Entity cell) {
        DeselectEvent event = EventFactory.obtain(DeselectEvent.class);
        event.setValue(cell);
        return event;
    }

    public static SourceConfigEvent newSourceConfig(Player source, Config config) {
        SourceConfigEvent event = EventFactory.obtain(SourceConfigEvent.class);
        event.setSource(source);
        event.setConfig(config);
        return event;
    }

    public static EffectToggleEvent newEffectToggle(Trap2 effect, boolean activate) {
        EffectToggleEvent event = EventFactory.obtain(EffectToggleEvent.class);
        event.setEffect(effect);
        event.setActive(activate);
        return event;
    }

    public static ToggleComponent newItemFlag(Unit2 item, boolean activate) {
        ToggleComponent event = EventFactory.obtain(ToggleComponent.class);
        event.setValue(item);
        event.setEnabled(activate);
        return event;
    }

    public static SubjectStateEvent newSubjectState(Building2 building) {
        SubjectStateEvent event = EventFactory.obtain(SubjectStateEvent.class);
        event.setSubject(building);
        return event;
    }
    
    public static SelectableComponent newItemOnly(Unit2 item) {
        SelectableComponent event = EventFactory.obtain(SelectableComponent.class);
        event.setValue(item);
        return event;
    }
    
    /**
     * The caster goes in value and the target in unit, along with the status effect; position is
     * not set here and so stays null.
     */
    public static TargetedEvent newTargetedEvent(Entity unit, Entity target, StatusEffect effect) {
        TargetedEvent event = EventFactory.obtain(TargetedEvent.class);
        event.setValue(unit);
        event.setUnit(target);
        event.setEffect(effect);
        return event;
    }

    public static TargetedUnitEvent newTargetedUnitEvent(Entity unit, StatusEffect effect) {
        TargetedUnitEvent event = EventFactory.obtain(TargetedUnitEvent.class);
        event.setValue(unit);
        event.setEffect(effect);
        return event;
    }
    
    public static BuildingComponent newBuildingComponent(Building2 subject) {
        BuildingComponent event = EventFactory.obtain(BuildingComponent.class);
        event.setValue(subject);
        return event;
    }
    
    /** Creates an event reflectively, falling back to the (possibly non-public) no-arg constructor. */
    @SuppressWarnings("unchecked")
    private static <T extends GameEvent> T instantiate (Class<T> clazz) {
        GameEvent object;
        try {
            // Class.newInstance succeeds only with an accessible no-arg constructor; anything it
            // throws moves on to the explicit constructor lookups below.
            object = clazz.newInstance();
        } catch (Exception ex) {
            Constructor c;
            try {
                // First the public no-arg constructor is tried, then any declared one made
                // accessible; a class with neither ends in RuntimeException.
                c = clazz.getConstructor((Class[]) null);
            } catch (Exception ex2) {
                try {
                    c = clazz.getDeclaredConstructor((Class[]) null);
                    c.setAccessible(true);
                } catch (NoSuchMethodException ex3) {
                    throw new RuntimeException("Class cannot be created (missing no-arg constructor): " + clazz.getName());
                }
            }

            try {
                // A failure to invoke the found constructor is reported as a GdxRuntimeException
                // naming the class.
                object = (GameEvent) c.newInstance();
            } catch (Exception ex2) {
                throw new GdxRuntimeException("Unable to create new instance: " + clazz.getName(), ex);
            }
        }
        
        return (T) object;
    }
    
}
