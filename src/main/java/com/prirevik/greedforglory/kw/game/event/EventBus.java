/*
 * Static publish/subscribe hub: handlers are registered under a name for one event class. dispatch
 * delivers an event to each handler listed for its exact runtime class, or, after defer, queues it
 * until flush. Delivery runs the handlers in insertion order for that class and then releases the
 * event to its pool, so handlers must not keep the event. All state is static and shared; clear
 * resets it.
 */
package com.prirevik.greedforglory.kw.game.event;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Event dispatch system.
 * 
 *
 */
public abstract class EventBus {

    /**
     * Insertion-ordered map from event class to handler names. Each set is copy-on-write, so a
     * handler can register or unregister while its class is being iterated.
     */
    private static final Map<Class<? extends GameEvent>, Set<String>> listenerNames = new LinkedHashMap<Class<? extends GameEvent>, Set<String>>();
    /**
     * Names are global: registering one name for a second event type replaces its handler under
     * both types, and unregister removes it for all of them.
     */
    private static final Map<String, EventHandler<? extends GameEvent>> handlers = new HashMap<String, EventHandler<? extends GameEvent>>();
    private static final List<GameEvent> queue = new LinkedList<GameEvent>();
    private static boolean deferred = false;

    public static <E extends GameEvent> void register(String name, Class<E> eventType, EventHandler<E> handler) {
        EventBus.handlers.put(name, handler);
        Set<String> register = EventBus.listenerNames.get(eventType);
        if (null == register) {
            register = new CopyOnWriteArraySet<String>();
            EventBus.listenerNames.put(eventType, register);
        }
        register.add(name);
    }

    public static void unregister(String name, Class<? extends GameEvent> eventType) {
        EventBus.handlers.remove(name);
        Set<String> register = EventBus.listenerNames.get(eventType);
        if (null != register) {
            register.remove(name);
        }
    }

    public static void dispatch(GameEvent event) {
        if (EventBus.deferred) {
            EventBus.queue.add(event);
        } else {
            EventBus.deliver(event);
        }
    }

    private static void deliver(GameEvent event) {
        // Lookup uses the exact class, so a StopEvent does not reach listeners registered for
        // UnitPositionEvent.
        Set<String> registered = EventBus.listenerNames.get(event.getClass());
        if (null != registered) {
            for (String name : registered) {
                EventHandler<?> handler = EventBus.handlers.get(name);
                @SuppressWarnings("unchecked")
                EventHandler<GameEvent> finalHandler = (EventHandler<GameEvent>) handler;
                finalHandler.handle(event);
            }
            event.release();
        }
    }

    /** Starts deferring dispatched events until flush is called. */
    public static void defer() {
        EventBus.deferred = true;
    }

    /** Flushes deferred events. */
    public static void flush() {
        // The flag is cleared before the loop, so events dispatched by handlers during flush are
        // delivered at once instead of being added to the list being iterated.
        EventBus.deferred = false;
        for (GameEvent event : EventBus.queue) {
            EventBus.deliver(event);
        }
        EventBus.queue.clear();
    }

    /** Stops deferring and discards queued events without delivering them. */
    public static void discardQueued() {
        EventBus.deferred = false;
        EventBus.queue.clear();
    }

    /** Delivers an event immediately, even while events are deferred. */
    public static void sendNow(GameEvent event) {
        EventBus.deliver(event);
    }

    public static void clear() {
        EventBus.listenerNames.clear();
        EventBus.handlers.clear();
        EventBus.queue.clear();
        EventBus.deferred = false;
    }
}
