/*
 * Provides the shared state and per-frame behaviour of pickable entities: identity, position and
 * rotation, an optional Animator view, hitpoints, status effects keyed by type and a queue of
 * actions run in order. update advances game logic in milliseconds, ending effects by the session
 * clock and feeding time only to the head action, while tick and draw work on the view in seconds.
 * Only the head of the action queue is active; each later action is activated when it reaches the
 * head. Bounds come from the view when there is one, and otherwise from getSize and the board's
 * cell size.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.combat.Action2;
import com.prirevik.greedforglory.kw.game.status.StatusEffect;
import com.prirevik.greedforglory.kw.game.status.StatusType;
import com.prirevik.greedforglory.render.model.Animator;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of everything in a territory that can be picked and shown: id, position, view, health,
 * status effects and the queue of actions it runs.
 */
public abstract class Selectable implements Entity {

    /** The world the entity is in: the one it was made for, or the one it was last added to (a battle). */
    private GameState gameState;
    protected long id;
    /**
     * getPosition returns this vector itself, so a caller that changes it moves the entity; the
     * setters copy values into it.
     */
    private final Vector3 position = new Vector3();
    /** Where the entity was last placed on the board; moves are undone back to it. */
    private final Vector3 worldPosition = new Vector3();
    private float rotation;
    protected Animator view;
    /** True once persistent: from then on changes are events and undo steps. */
    protected boolean spawned;
    /**
     * Changes only together with spawned, in setPersistent and reset.
     */
    protected boolean initialized;
    private boolean selected;
    private boolean editMode;
    /**
     * setHealth goes through setHitpoints, so a subclass that overrides setHitpoints sees every
     * health change.
     */
    protected float hitpoints;
    protected float previousHitpoints;
    /**
     * The EnumMap holds at most one effect per StatusType.
     */
    private final Map<StatusType, StatusEffect> statusEffects = new EnumMap<>(StatusType.class);
    /**
     * The first element is the running action, and the rest wait in the order they were added.
     */
    private final Array<Action2> actions = new Array<>();

    public Selectable(GameState gameState) {
        this.gameState = gameState;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public GameState getGameState() {
        return gameState;
    }

    @Override
    public Grid getGrid() {
        // Returns null when the game state is not a Grid, so callers must check.
        return gameState instanceof Grid ? (Grid) gameState : null;
    }

    /**
     * Later reads such as getPickBounds then use the new world's board.
     */
    public void setWorld(World world) {
        this.gameState = world;
    }

    /** Placed in the world: from now on the entity's changes are dispatched and recorded. */
    public void onPlaced(long timestamp, boolean server) {
        setPersistent(true);
    }

    /**
     * A persistent entity is part of the saved territory: its changes are dispatched as events and
     * recorded as undo steps. While loading it is not, and setters only store.
     */
    public void setPersistent(boolean persistent) {
        this.spawned = persistent;
        this.initialized = persistent;
    }

    public boolean isPersistent() {
        return spawned;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** In edit mode the entity is being moved around in the base editor. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public Vector3 getPosition() {
        return position;
    }

    @Override
    public void setPosition(Vector3 position) {
        // Copies the values, so the caller may reuse its vector afterwards.
        this.position.set(position);
    }

    public void setPosition(float x, float y, float z) {
        position.set(x, y, z);
    }

    public Vector3 getWorldPosition() {
        return worldPosition;
    }

    public void setWorldPosition(Vector3 worldPosition) {
        this.worldPosition.set(worldPosition);
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public Animator getView() {
        return view;
    }

    public void setView(Animator view) {
        this.view = view;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Highlighting marks the picked entity: it shows as selected. */
    public void setHighlighted(boolean highlighted) {
        setSelected(highlighted);
    }

    @Override
    public float getHealth() {
        return hitpoints;
    }

    @Override
    public void setHealth(float health) {
        setHitpoints(health);
    }

    public void setHitpoints(float hitpoints) {
        this.hitpoints = hitpoints;
    }

    @Override
    public StatusEffect getStatus(StatusType type) {
        return statusEffects.get(type);
    }

    @Override
    public void addStatusEffect(StatusEffect effect) {
        // The new effect replaces any effect of the same type before its onApply runs. The
        // replaced effect gets no call here.
        statusEffects.put(effect.getType(), effect);
        effect.onApply(this);
    }

    @Override
    public void removeStatus(StatusType type) {
        // Drops the effect without calling anything on it.
        statusEffects.remove(type);
    }

    @Override
    public void clearActions() {
        // Only unfinished actions are deactivated; finished ones are simply dropped by the clear.
        for (int i = 0; i < actions.size; i++) {
            if (!actions.get(i).isFinished()) {
                actions.get(i).deactivate();
            }
        }
        actions.clear();
    }

    @Override
    public void addAction(Action2 action) {
        // An action keeps an owner it already has, and only an ownerless action is bound to this
        // entity.
        if (action.getOwner() == null) {
            action.setOwner(this);
        }
        actions.add(action);
        // Only an action added to an empty queue starts at once. Later ones are activated by
        // update when they reach the head.
        if (actions.size == 1) {
            action.activate();
        }
    }

    @Override
    public void setAction(Action2 action) {
        // Clearing first leaves the queue empty, so addAction activates the new action at once.
        clearActions();
        addAction(action);
    }

    @Override
    public Action2 getCurrentAction() {
        // Returns null when the queue is empty.
        return actions.size > 0 ? actions.first() : null;
    }

    @Override
    public Iterable<Action2> getActionQueue() {
        // Returns the live queue, so changes made through it affect the entity.
        return actions;
    }

    /**
     * Advances the entity by delta milliseconds: expired status effects end, and the running
     * action gets the time; when it finishes, the next one starts with the time it left over.
     */
    public void update(long delta, boolean onBeat) {
        if (!statusEffects.isEmpty()) {
            long now = CityBuilder.getSessionClockMillis();
            // Removing through the iterator lets entries leave the map during the scan.
            for (Iterator<StatusEffect> it = statusEffects.values().iterator(); it.hasNext();) {
                long end = it.next().getEndTime();
                // An end time of -1 means the effect never expires. Any other effect ends once the
                // session clock reaches its end time.
                if (end != -1 && end <= now) {
                    it.remove();
                }
            }
        }
        // The time budget passed from one action to the next within this call.
        long time = delta;
        while (actions.size > 0) {
            Action2 action = actions.first();
            action.update(time);
            // An unfinished action has used the whole budget, so nothing behind it runs this call.
            if (!action.isFinished()) {
                break;
            }
            // For example, with delta 100 and an action that finishes after 70, the next action is
            // activated and receives the remaining 30.
            time = action.getRemainder();
            // The action may have cleared or replaced the queue itself.
            if (actions.size > 0 && actions.first() == action) {
                actions.removeIndex(0);
                if (actions.size > 0) {
                    actions.first().activate();
                }
            }
            // A spent budget stops the loop even while actions remain. The newly activated head
            // first gets time on the next call.
            if (time <= 0) {
                break;
            }
        }
    }

    /** Moves the view to the entity and advances its animation by delta seconds. */
    public void tick(float delta) {
        if (view != null) {
            // The transform is set on every tick so the view follows position and rotation changes
            // made elsewhere.
            view.setTransform(position, rotation);
            view.update(delta);
        }
    }

    public void draw(DecalBatch decals, Camera camera) {
        if (view != null) {
            view.draw(decals, camera);
        }
    }

    /** The view's bounds, or the footprint when there is no view. */
    public BoundingBox getBounds(BoundingBox out) {
        if (view != null) {
            view.getBounds(out);
            return out;
        }
        return getPickBounds(out);
    }

    /** The box a tap must hit to pick this entity: its footprint, as tall as it is wide. */
    public BoundingBox getPickBounds(BoundingBox out) {
        // Needs a game state with a board. For example, size 2 and cell size 1 give half 1, so the
        // box spans 1 each way in x and z and 2 upward from y.
        float half = getSize() * gameState.getBoard().getCellSize() / 2.0f;
        return out.set(new Vector3(position.x - half, position.y, position.z - half),
                new Vector3(position.x + half, position.y + 2.0f * half, position.z + half));
    }

    /** Back to a fresh state: no effects, no actions, not placed. */
    public void reset() {
        // Id, position, rotation, hitpoints and view are left as they are.
        clearActions();
        statusEffects.clear();
        spawned = false;
        initialized = false;
        selected = false;
    }

    public void dispose() {
        clearActions();
        // Once the view is null, tick and draw do nothing, and getBounds falls back to the pick
        // box.
        if (view != null) {
            view.clearEffects();
            view = null;
        }
    }
}
