/*
 * Creates or refreshes status effects, which are stored on the source entity. apply turns a
 * duration into an absolute end time. It then either creates a new effect with one stack, adds it
 * to the source and dispatches a targeted event, or refreshes the effect of that type that the
 * source already has. create picks the subclass for each type, with a plain StatusEffect for the
 * rest.
 */
package com.prirevik.greedforglory.kw.game.status;

import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.EventFactory;

public class StatusEffects {

	public static long DEFAULT_DURATION_MS = 3000;

	public static void apply( Entity target, Entity source, StatusType type, int level, long startTime, long duration ) {
		StatusEffect existing = source.getStatus(type);
		// A duration of -1 is passed on unchanged as the end time; otherwise a start time of 1000
		// with a duration of 3000 gives an end time of 4000.
		if ( duration != -1 ) {
			duration = startTime + duration;
		}
		if ( existing == null ) {
			StatusEffect effect = create(target, source, type, 1, level, startTime, duration);
			if ( effect != null ) {
				source.addStatusEffect(effect);

				EventBus.dispatch(EventFactory.newTargetedEvent(target, source, effect));
			}
		} else {
			existing.refresh(level, duration);
		}
	}

	public static StatusEffect create( Entity target, Entity source, StatusType type, int stacks, int level, long startTime, long endTime ) {
		StatusEffect effect;
		switch ( type ) {
		case POISON:
			effect = new PoisonStatusEffect(target, source, type, stacks, level, startTime, endTime);
			break;
		case ICE:
			effect = new IceStatusEffect(target, source, type, stacks, level, startTime, endTime);
			break;
		case FEAR:
			effect = new FearStatusEffect(target, source, type, stacks, level, startTime, endTime);
			break;
		case HOT_OIL:
			effect = new HotOilStatusEffect(target, source, type, stacks, level, startTime, endTime);
			break;
		default:
			effect = new StatusEffect(target, source, type, stacks, level, startTime, endTime);
			break;
		}
		return effect;
	}

}
