/*
 * Holds the live state of one territory: its buildings, units, obstacles, traps, projectiles, wall
 * connectors and effects, plus the counters, levels and timers that travel to and from the server.
 * Entities come in through the add methods, which raise the next-id counters, place them on the
 * Board grid and, once active is set, dispatch EventBus events and post ActionManager runnables
 * given the previous values. Each step, update drives the simulation at game time, updateDisplay
 * advances ticks, views, timers and particle effects by the frame delta, and render draws
 * everything in a fixed order, caching walls, connectors and obstacles in a ModelCache. Traps are
 * stored under the id of the wall they sit on, and each wall gets connector models toward
 * neighbouring wall cells. getSnapshot turns the persistent part of this state back into a
 * WorldDataMessage.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.Log;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.PerfStats;
import com.prirevik.greedforglory.kw.ai.ActiveEntities;
import com.prirevik.greedforglory.kw.ai.TrackedTargets;
import com.prirevik.greedforglory.kw.ai.targeting.TargetCache;
import com.prirevik.greedforglory.ai.TargetingRules;
import com.prirevik.greedforglory.kw.game.ActionEntityFactory;
import com.prirevik.greedforglory.assets.BoundingBoxPool;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.Interval;
import com.prirevik.greedforglory.game.barracks.BuildTimers;
import com.prirevik.greedforglory.game.barracks.ConstructionTime;
import com.prirevik.greedforglory.game.barracks.LeagueUtils;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.event.AbilityEvent;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.TargetComponent;
import com.prirevik.greedforglory.kw.game.event.ToggleEvent;
import com.prirevik.greedforglory.kw.game.event.ToggleItemEvent;
import com.prirevik.greedforglory.kw.game.status.EffectMarker;
import com.prirevik.greedforglory.render.model.Animator;
import com.prirevik.greedforglory.render.model.BuildingView;
import com.prirevik.greedforglory.kw.render.model.EffectView;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.greedforglory.render.model.ModelAttachment;
import com.prirevik.greedforglory.render.model.ModelFactory;
import com.prirevik.greedforglory.render.model.ObstacleView;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.Biome;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.KingdomBuilderMessage;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.battle.ActionMessage;
import com.prirevik.greedforglory.battle.ObstacleDataMessage;
import com.prirevik.greedforglory.battle.SpawnMessage;
import com.prirevik.greedforglory.battle.UnitDataMessage;
import com.prirevik.greedforglory.battle.WorldDataMessage;
import com.prirevik.greedforglory.kw.game.ModelConverter;
import com.prirevik.greedforglory.battle2.AttackType;
import com.prirevik.greedforglory.battle2.BaseGameplayScreen;
import com.prirevik.greedforglory.kw.util.ScreenScale;
import com.prirevik.greedforglory.render.model.ModelCache;
import com.prirevik.greedforglory.render.model.ModelCacheType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class World implements GameState {
    /**
     * A single Random shared by every World, created in the static block at the end of the class
     * and handed out by getRandom.
     */
    private static final Random random;
    private long kingdomBuilderFreeTime;
    private long kingdomBuilderApplyTime;
    private long startTime;
    TrapType researchTrap;
    private boolean shadowMode;
    private boolean showAllUnits;
    private long worldId;
    /** When the server took the snapshot this world was loaded from. */
    private long snapshotTime;
    /** Until when the territory is protected from attack. */
    private long protectionTime;
    /** When the server next refreshes the territory. */
    private long refreshTime;
    /** When each special event's protection runs out. */
    private final Map<EntityId, Long> protectionTimes = new EnumMap<>(EntityId.class);
    /** Resources lying in the territory, and what its stores hold. */
    private final Map<ResourceType, Integer> resources = new EnumMap<>(ResourceType.class);
    private final Map<ResourceType, Integer> storage = new EnumMap<>(ResourceType.class);
    /**
     * Highest barracks level seen: addBuilding and setBarracksLevel only raise it, and clearAll
     * puts it back to 0.
     */
    int barracksLevel;
    /**
     * While false, as when a territory is being loaded, the add, remove and set methods change
     * state without dispatching EventBus events or posting ActionManager runnables; setActive also
     * re-links every trap to nearby walls.
     */
    private boolean active;
    long researchEndTime;
    UnitType researchUnit;
    int playerLevel;
    private long id;
    int researchLevel;
    protected Array<Building> buildings = new Array<>();
    protected Array<Unit> units = new Array<>();
    private Array<WallConnector> wallConnectors = new Array<>();
    private Array<EffectView> effectsList = new Array<>();
    private ObjectMap<EffectMarker, EffectView> overlays = new ObjectMap<>();
    private List<PooledEffect> activeEffects = new ArrayList<>(4);
    private List<PooledEffect> overlayEffects = new ArrayList<>(4);
    private Selectable selectedObject = null;
    /**
     * Preview building: setHoveredBuilding puts it into buildings without placing it on the
     * terrain, so lookups such as getBuildingById and the render loops see it too.
     */
    private Building hoveredBuilding = null;
    /**
     * Kept one above the highest id given to addBuilding since the last clearAll, so ids from
     * loaded buildings and freshly made ones do not collide; the unit, obstacle and trap counters
     * below follow the same rule.
     */
    private long nextBuildingId = 1L;
    int townCenterLevel = 1;
    private long nextUnitId = 1L;
    /**
     * Housing added by war camps: addBuilding sums the capacity of finished camps added while
     * inactive, setWarCampPower overwrites the total, and getHousingCapacity adds it to the
     * player's own capacity.
     */
    int warCampPower = 0;
    /**
     * Housing taken by units, kept in step by addUnit and removeUnit; units owned by the castle
     * count as 0.
     */
    int totalUnitPower = 0;
    /**
     * Level per unit type; getUnitLevel reads a type with no entry as level 1.
     */
    Map<UnitType, Integer> unitLevels = new EnumMap<>(UnitType.class);
    Array<Obstacle> obstacles = new Array<>();
    private long nextObstacleId = 1L;
    /**
     * Builder jobs keyed by the id of the building they work on, filled by addBuilder and copied
     * into the snapshot.
     */
    private Map<Long, KingdomBuilderMessage> jobs = new HashMap<>();
    /**
     * Keyed by the building id of the wall each trap sits on, not by the trap's own id, which
     * getSnapshot uses instead.
     */
    LongMap<Trap> traps = new LongMap<>();
    private Array<Projectile> projectiles = new Array<>();
    private long nextTrapId = 1L;
    Map<TrapType, Integer> trapLevels = new EnumMap<>(TrapType.class);
    /**
     * Sized to the number of unit types; setRetrainQueue swaps in a new array rather than
     * refilling this one.
     */
    Array<BarracksSlot> retrainQueue = new Array<>(UnitType.values().length);
    private Map<Trap2, Building2> trapBuildings = new HashMap<>();
    private boolean headless = false;
    private Biome biome = Biome.DEFAULT;
    /**
     * One bucket per UnitType, all created in the constructor, so get never returns null for a
     * type.
     */
    private final EnumMap<UnitType, UnitBucket> unitBuckets = new EnumMap<>(UnitType.class);
    /**
     * Counts update calls made on a beat; printUpdateTicks prints the total.
     */
    public int updateTicks = 0;
    Board terrain;
    private ProjectileFactory entityFactory;
    protected AssetManager assetManager;
    protected ModelFactory renderer;
    protected TweenManager tweenManager;
    protected Camera camera;
    /**
     * Passed to ConstructionTime in updateDisplay; when false, obstacle views are given a clear
     * time of 0.
     */
    private boolean recording;
    /**
     * Changes to walls, connectors and obstacles call invalidate on this cache with the matching
     * ModelCacheType.
     */
    private ModelCache stats;
    /**
     * Built on the camera in the constructor, set on the DecalBatch at the start of render and
     * renderParticles3D, and disposed in dispose; nothing recreates it.
     */
    private CameraGroupStrategy decalStrategy;
    /** Draws the particle effects at the screen points their world positions project to. */
    private SpriteBatch particleBatch;

    /**
     * Returns the live map, so callers see the counts as the last update left them.
     */
    public EnumMap<UnitType, UnitBucket> getUnitBuckets() {
        return this.unitBuckets;
    }

    public World(final ModelFactory renderer, final AssetManager assetManager, final TweenManager tweenManager, final Camera camera, final ModelCache stats, boolean headless,
                 boolean recording, Biome biome) {
        // Default board of 46 by 46 cells with a tile size of 5.0.
        this(46, 46, 5.0f, renderer, assetManager, tweenManager, camera, stats, headless, recording, biome);
    }

    public World(final int width, final int height, final float tileSize, final ModelFactory renderer, final AssetManager assetManager, final TweenManager tweenManager,
                 final Camera camera, final ModelCache stats, boolean headless, boolean recording, Biome biome) {
        this.terrain = new Board(width, height, tileSize);
        this.entityFactory = new ActionEntityFactory();
        this.assetManager = assetManager;
        this.renderer = renderer;
        this.tweenManager = tweenManager;
        this.camera = camera;
        this.headless = headless;
        this.recording = recording;
        this.stats = stats;
        this.decalStrategy = new CameraGroupStrategy(camera);
        this.biome = biome;
        // Every UnitType gets its bucket up front; update and pickRandomUnit read buckets without
        // null checks.
        for (final UnitType type : UnitType.values()) {
            this.unitBuckets.put(type, new UnitBucket(this));
        }
        // The static ActiveEntities, TrackedTargets and TargetCache lists are emptied so that
        // entries left by an earlier World do not carry into this one.
        ActiveEntities.list.clear();
        TrackedTargets.entries.clear();
        TargetCache.entries.clear();
    }

    /**
     * Raises nextBuildingId past the building's id (id 7 while the counter is 3 makes it 8),
     * updates the per-type counters, links walls to their neighbours, then adds the building to
     * the list and the board; only when active is the addition announced.
     */
    public void addBuilding(final Building b) {
        if (b.getId() >= this.nextBuildingId) {
            this.nextBuildingId = b.getId() + 1L;
        }
        switch (b.getBuildingType()) {
            case TOWN_CENTER: {
                // Overwritten rather than compared, so the last town center added sets the level.
                this.townCenterLevel = b.getLevel();
                break;
            }
            case BARRACKS: {
                if (b.getLevel() > this.barracksLevel) {
                    this.barracksLevel = b.getLevel();
                    break;
                }
                break;
            }
            case WAR_CAMP: {
                // Only finished camps (build end time 0) added while inactive count here; once
                // active, war camp power changes through setWarCampPower.
                if (!this.active && b.getBuildEndTime() == 0L) {
                    this.warCampPower += BuildingStats.getCapacity(b.getBuildingType(), b.getLevel());
                }
                break;
            }
            case WALL: {
                // While inactive the connector models are made with LOAD_ONLY, otherwise with
                // FULL.
                this.addWithConnectors(b, this.active ? LoadMode.FULL : LoadMode.LOAD_ONLY);
                this.stats.invalidate(ModelCacheType.WALLS);
                break;
            }
            default:
                break;
        }
        // The world reference is set before the building goes into the list and onto the terrain.
        b.setWorld(this);
        this.buildings.add(b);
        this.terrain.place(b, true);
        if (this.active) {
            EventBus.dispatch(new ToggleEvent(b, true));
            ActionManager.postRunnable(new AddBuildingRunnable(this, b));
        }
    }

    /**
     * Shows every connector joining the two buildings, in either order; connectors whose view is
     * not a ModelAttachment are skipped, and nothing is hidden here.
     */
    public void refreshConnectorsBetween(final Building b1, final Building b2) {
        for (int i = 0; i < this.wallConnectors.size; ++i) {
            final WallConnector wc = this.wallConnectors.get(i);
            if ((wc.getFirst() != b1 || wc.getSecond() != b2) && (wc.getFirst() != b2 || wc.getSecond() != b1)) {
                continue;
            }
            final Animator view = wc.getView();
            if (!(view instanceof ModelAttachment)) {
                continue;
            }
            ((ModelAttachment)view).setVisible(true);
        }
    }

    public void hideAllConnectors() {
        for (int i = 0; i < this.wallConnectors.size; ++i) {
            final WallConnector wc = this.wallConnectors.get(i);
            final Animator view = wc.getView();
            if (!(view instanceof ModelAttachment)) {
                continue;
            }
            ((ModelAttachment)view).setVisible(false);
        }
    }

    /**
     * Checks one neighbour cell of a wall and, when it holds another wall, creates a connector
     * between the two. The model uses the higher level, so levels 3 and 5 give 5, and the
     * connector sits halfway between them in x and z: walls at x 10 and 15 put it at 12.5.
     */
    private void connectWallAt(final Building first, final int x, final int y, final float rotation, final LoadMode loadMode) {
        final Interval e = this.terrain.cellAt(x, y);
        // Only a cell whose endNode is a Building2 of type WALL gets a connector. Empty cells
        // and other buildings are ignored.
        if (e == null || e.endNode == null || !(e.endNode instanceof Building2)) {
            return;
        }
        // endNode is already known to be a Building2 here; the cast to Building is what gives
        // access to the level and position used below.
        final Building second = (Building)e.endNode;
        if (second.getBuildingType() != BuildingType.WALL) {
            return;
        }
        final WallConnector wc = new WallConnector(this, first, second);
        this.renderer.attachBuildingModel(wc, Math.max(first.getLevel(), second.getLevel()), loadMode);
        wc.position.x = (second.getPosition().x + first.getPosition().x) / 2.0f;
        wc.position.z = (second.getPosition().z + first.getPosition().z) / 2.0f;
        wc.angle = rotation;
        this.wallConnectors.add(wc);
        wc.update(0L, true);
        this.stats.invalidate(ModelCacheType.WALL_CONNECTORS);
    }

    /**
     * Re-attaches the model of every connector with the given load mode, using the higher of its
     * two walls' current levels.
     */
    public void refreshAllWallConnectors(final LoadMode loadMode) {
        for (final WallConnector wc : this.wallConnectors) {
            this.renderer.attachBuildingModel(wc, Math.max(wc.getFirst().getLevel(), wc.getSecond().getLevel()), loadMode);
        }
    }

    /**
     * Removes every connector touching b. After removeIndex the next connector slides into slot i,
     * so the index is stepped back to look at it; the connector cache is invalidated once per
     * removal.
     */
    public void removeConnectorsFor(final Building b) {
        for (int i = 0; i < this.wallConnectors.size; ++i) {
            final WallConnector wc = this.wallConnectors.get(i);
            if (wc.getFirst() == b || wc.getSecond() == b) {
                this.wallConnectors.removeIndex(i);
                --i;
                this.stats.invalidate(ModelCacheType.WALL_CONNECTORS);
            }
        }
    }

    /**
     * Converts the wall's x and z to a grid cell and tries its four neighbours: left and right get
     * 90-degree connectors, above and below get 0-degree ones. Only walls already on the board are
     * found, so a wall added later makes the connector from its own side.
     */
    public void addWithConnectors(final Building b, final LoadMode loadMode) {
        final int x = this.terrain.toColumn(b.getPosition().x);
        final int y = this.terrain.toRow(b.getPosition().z);
        this.connectWallAt(b, x - 1, y, 90.0f, loadMode);
        this.connectWallAt(b, x + 1, y, 90.0f, loadMode);
        this.connectWallAt(b, x, y - 1, 0.0f, loadMode);
        this.connectWallAt(b, x, y + 1, 0.0f, loadMode);
    }

    /**
     * Adds the building, then looks up a trap stored under its id. If one exists it is set one
     * bounding-box height below the building's position and given a tween toward 0 over 0.25
     * seconds through the tween manager.
     */
    @Override
    public void addBuilding(final Building2 building) {
        final Building b = (Building)building;
        this.addBuilding(b);
        final Trap t = (Trap)this.getTrap(b.getId());
        if (t != null) {
            // The pooled box is filled by getBounds only to read its height.
            final BoundingBox tb = BoundingBoxPool.obtain();
            t.getBounds(tb);
            t.setPosition(b.getPosition().x, -tb.getHeight(), b.getPosition().z);
            // The temporary box must go back to BoundingBoxPool once its height is read.
            BoundingBoxPool.free(tb);
            this.tweenManager.add(Tween.to(t, 2, 0.25F).target(0.0F));
        }
    }

    /**
     * Undoes addBuilding: the building leaves the list and the terrain, is announced when active,
     * is disposed, and for a wall its connectors go and the wall cache is invalidated. Counters
     * such as townCenterLevel and warCampPower are left as they are.
     */
    @Override
    public void removeBuilding(final Building2 building) {
        final Building b = (Building)building;
        this.buildings.removeValue(b, true);
        this.terrain.remove(b);
        if (this.getTrap(building.getId()) != null) {}
        if (this.active) {
            EventBus.dispatch(new ToggleEvent(b, false));
            ActionManager.postRunnable(new RemoveBuildingRunnable(this, b));
        }
        b.dispose();
        if (b.getBuildingType() == BuildingType.WALL) {
            this.removeConnectorsFor(b);
            this.stats.invalidate(ModelCacheType.WALLS);
        }
    }

    /**
     * Same removal as removeBuilding but silent: no ToggleEvent and no runnable are sent, whatever
     * active is.
     */
    public void discardBuilding(final Building2 building) {
        final Building b2 = (Building)building;
        this.buildings.removeValue(b2, true);
        this.terrain.remove(b2);
        b2.dispose();
        if (b2.getBuildingType() == BuildingType.WALL) {
            this.removeConnectorsFor(b2);
            this.stats.invalidate(ModelCacheType.WALLS);
        }
    }

    /**
     * Builds the full view first so that addBuilding works on a building that already has one. For
     * a wall, the connectors addBuilding made are then removed and made again with FULL load mode
     * by rebuildWallConnectors.
     */
    public void placeBuilding(final Building b, final AttackType bt, final AssetManager2 uiAssets, final Group obstacleRoot, final BaseGameplayScreen screen) {
        this.renderer.createBuildingView(b, bt, uiAssets, uiAssets, obstacleRoot, screen, LoadMode.FULL);
        this.addBuilding(b);
        if (b.getBuildingType() == BuildingType.WALL) {
            this.rebuildWallConnectors(b);
            this.stats.invalidate(ModelCacheType.WALLS);
        }
    }

    /**
     * Only creates the trap's model; the trap itself is not added to traps here.
     */
    public void attachTrapView(final Trap trap) {
        this.renderer.createTrap(trap, LoadMode.FULL);
    }

    /**
     * Raises nextUnitId past the unit's id (id 4 while the counter is 4 makes it 5). Castle-owned
     * units take no housing; the same capacity value goes to the runnable, so a later undo can
     * subtract the exact amount.
     */
    public void addUnit(final Unit2 unit) {
        final Unit u = (Unit)unit;
        if (u.getId() >= this.nextUnitId) {
            this.nextUnitId = u.getId() + 1L;
        }
        u.setWorld(this);
        this.units.add(u);
        final int capacity = (u.getOwnerId() == LeagueUtils.getCastleId(this)) ? 0 : UnitStats.getHousingSpace(u.getType());
        this.totalUnitPower += capacity;
        if (this.active) {
            EventBus.dispatch(new ToggleItemEvent(u, true));
            ActionManager.postRunnable(new AddUnitRunnable(this, capacity, u));
        }
    }

    /**
     * Capacity is worked out the same way as in addUnit, so totalUnitPower stays balanced as long
     * as a unit's owner and type do not change between adding and removing it.
     */
    @Override
    public void removeUnit(final Unit2 unit) {
        final Unit u = (Unit)unit;
        this.units.removeValue(u, true);
        final int capacity = (u.getOwnerId() == LeagueUtils.getCastleId(this)) ? 0 : UnitStats.getHousingSpace(u.getType());
        this.totalUnitPower -= capacity;
        if (this.active) {
            EventBus.dispatch(new ToggleItemEvent(u, false));
            ActionManager.postRunnable(new RemoveUnitRunnable(this, capacity, u));
        }
        u.dispose();
    }

    /**
     * Effects added here are ticked in updateDisplay, drawn by renderParticles3D and freed to
     * their pool once complete.
     */
    public void addEffect(final PooledEffect effect) {
        this.activeEffects.add(effect);
    }

    /**
     * The effect is freed to its pool even if it was not in the list.
     */
    public void removeParticleEffect(final PooledEffect effect) {
        this.activeEffects.remove(effect);
        effect.free();
    }

    /**
     * Overlay effects are drawn in screen space by renderParticles2D and freed when complete, like
     * the 3D ones.
     */
    public void addOverlayEffect(final PooledEffect effect) {
        this.overlayEffects.add(effect);
    }

    /**
     * Advances what is shown by the frame delta: units, then buildings with their timers,
     * obstacles, projectiles, connectors, pooled effects, effect views and overlays. Anything that
     * reads the application listener or sets view timers is skipped when headless.
     */
    public void updateDisplay(final float delta) {
        PerfStats.begin("World.updateDisplay");
        // Every unit ticks.
        for (int i = 0; i < this.units.size; ++i) {
            this.units.get(i).tick(delta);
        }
        for (int i = 0; i < this.buildings.size; ++i) {
            final Building building = this.buildings.get(i);
            building.tick(delta);
            // Each building's view is updated with the camera so it can face or scale to it.
            building.updateView(delta, this.camera);
            if (!this.headless) {
                final Animator view = building.getView();
                try {
                    // If the remaining time throws GameException, the view keeps its
                    // previous value. Battle views (SimpleBuildingView) show no timers.
                    long remaining = ConstructionTime.getRemainingTime(building, this, ((CityBuilder)Gdx.app.getApplicationListener()).getPlayerData(), false, this.recording);
                    if (view instanceof BuildingView) {
                        ((BuildingView) view).setRemainingTime(remaining);
                    }
                }
                catch (GameException ex) {}
            }
            // A wall ticks the view of the trap stored under the wall's id.
            if (building.getBuildingType() == BuildingType.WALL) {
                final Trap2 trap = this.getTrap(building.getId());
                if (trap != null) {
                    final Animator trapView = ((Trap)trap).getView();
                    if (trapView != null) {
                        trapView.update(delta);
                    }
                }
            }
        }
        // Walking the list from the end keeps the loop correct if an obstacle is removed from it
        // during its own tick.
        for (int i = this.obstacles.size - 1; i >= 0; --i) {
            final Obstacle o = this.obstacles.get(i);
            o.tick(delta);
            if (!this.headless) {
                // The clear time comes from BuildTimers before the recording check, so the timer
                // is processed even when the value shown is then forced to 0.
                long clearTime = BuildTimers.processBuildTimer(o, this, ((CityBuilder)Gdx.app.getApplicationListener()).getPlayerData(), false, true);
                if (!this.recording) {
                    clearTime = 0L;
                }
                final ObstacleView obstacleView = (ObstacleView)o.getView();
                if (obstacleView != null) {
                    obstacleView.setClearTime(clearTime);
                    obstacleView.update(delta, this.camera);
                }
            }
        }
        for (int i = 0; i < this.projectiles.size; ++i) {
            this.projectiles.get(i).tick(delta);
        }
        for (int i = 0; i < this.wallConnectors.size; ++i) {
            this.wallConnectors.get(i).tick(delta);
        }
        // A finished effect is removed at i and freed, and i is stepped back so the effect that
        // slides into its place is not skipped.
        for (int i = 0; i < this.activeEffects.size(); ++i) {
            final PooledEffect effect = this.activeEffects.get(i);
            effect.update(delta);
            if (effect.isComplete()) {
                this.activeEffects.remove(i);
                effect.free();
                --i;
            }
        }
        // Same removal pattern as the active effects above.
        for (int i = 0; i < this.overlayEffects.size(); ++i) {
            final PooledEffect effect = this.overlayEffects.get(i);
            effect.update(delta);
            if (effect.isComplete()) {
                this.overlayEffects.remove(i);
                effect.free();
                --i;
            }
        }
        for (int i = 0; i < this.effectsList.size; ++i) {
            this.effectsList.get(i).update(delta);
        }
        for (final EffectView overlay : this.overlays.values()) {
            overlay.update(delta);
        }
        PerfStats.end("World.updateDisplay");
    }

    /** Brings the view of every building and unit up to date with its tint and dimming. */
    public void refresh() {
        for (int i = 0; i < this.buildings.size; ++i) {
            final Animator view = this.buildings.get(i).getView();
            if (view != null) {
                view.refresh();
            }
        }
        for (int i = 0; i < this.units.size; ++i) {
            final Animator view = this.units.get(i).getView();
            if (view != null) {
                view.refresh();
            }
        }
    }

    public void printUpdateTicks() {
        System.out.println("Num update ticks=" + this.updateTicks);
    }

    /**
     * One simulation step at the given game time. onBeat both counts ticks and is passed on to
     * every entity. Order: unit buckets, units, buildings, the shared active entities, traps,
     * obstacles from the end, projectiles, then wall connectors.
     */
    public void update(final long time, final boolean onBeat) {
        PerfStats.begin("World.update");
        if (onBeat) {
            ++this.updateTicks;
        }
        // With audio on, each UnitType bucket is rebuilt every update: its count and unit are
        // reset, then every non-stunned unit of that type is counted. The last such unit becomes
        // the bucket's representative, which pickRandomUnit reads.
        if (!this.headless && ((CityBuilder)Gdx.app.getApplicationListener()).getAudio().isSoundPlayable()) {
            for (final UnitType type : UnitType.values()) {
                final UnitBucket bucket = this.unitBuckets.get(type);
                bucket.count = 0;
                bucket.unit = null;
            }
            for (int i = 0; i < this.units.size; ++i) {
                final Unit unit = this.units.get(i);
                if (!unit.isStunned()) {
                    final UnitBucket bucket = this.unitBuckets.get(unit.getType());
                    bucket.unit = unit;
                    ++bucket.count;
                }
            }
        }
        // Every unit acts, deployed (stunned) ones too; the buckets only pick each type's voice.
        for (int i = 0; i < this.units.size; ++i) {
            this.units.get(i).update(time, onBeat);
        }
        for (int i = 0; i < this.buildings.size; ++i) {
            this.buildings.get(i).update(time, onBeat);
        }
        // The items array and size are read once between begin and end, so the loop covers the
        // entries as they stood when begin was called.
        final Object[] items = ActiveEntities.list.begin();
        final int size = ActiveEntities.list.size;
        for (int j = 0; j < size; ++j) {
            ((Selectable)items[j]).update(time, onBeat);
        }
        ActiveEntities.list.end();
        for (final Trap trap : this.traps.values()) {
            trap.update(time, onBeat);
        }
        // Reverse order, as in updateDisplay, keeps the loop safe if an obstacle removes itself.
        for (int i = this.obstacles.size - 1; i >= 0; --i) {
            this.obstacles.get(i).update(time, onBeat);
        }
        for (int i = 0; i < this.projectiles.size; ++i) {
            this.projectiles.get(i).update(time, onBeat);
        }
        for (int i = 0; i < this.wallConnectors.size; ++i) {
            this.wallConnectors.get(i).update(time, onBeat);
        }
        PerfStats.end("World.update");
    }

    /**
     * While set, render draws walls and connectors directly instead of from the model cache.
     */
    public void setShadowMode(final boolean shadowMode) {
        this.shadowMode = shadowMode;
    }

    /**
     * Draws the territory in a fixed order: units with their decals, walls, other buildings,
     * obstacles, obstacle decals, connectors, projectiles, traps, effect views and overlays. Wall
     * and connector caching is decided once per call and used for both.
     */
    public void render(final Matrix4 modelView, final ShaderProgram lastLoadedShader, final ModelCache cache, final DecalBatch decalBatcher) {
        PerfStats.begin("World.render");
        decalBatcher.setGroupStrategy(this.decalStrategy);
        // The shader's u_diffuse sampler reads texture unit 0.
        lastLoadedShader.setUniformi("u_diffuse", 0);
        boolean doWallCaching = true;
        // Each unit renders its model and decals.
        for (int i = 0; i < this.units.size; ++i) {
            final Unit u = this.units.get(i);
            final Animator view = u.getView();
            if (view != null) {
                view.render(cache);
            }
            u.draw(decalBatcher, this.camera);
        }
        // Walls are drawn from the model cache unless one is being edited or the cache is still fresh
        if (this.shadowMode) {
            doWallCaching = false;
        }
        else if (this.hoveredBuilding instanceof Building && this.hoveredBuilding.getBuildingType() == BuildingType.WALL) {
            doWallCaching = false;
        }
        else if (this.selectedObject instanceof Building && ((Building)this.selectedObject).getBuildingType() == BuildingType.WALL) {
            doWallCaching = false;
        }
        else if (cache.getAge(ModelCacheType.WALLS) < 500L) {
            doWallCaching = false;
        }
        // When caching, walls are rendered into the cache only while it is stale, and the cached
        // result is drawn every frame; otherwise every wall view renders directly.
        if (doWallCaching) {
            if (cache.isStale(ModelCacheType.WALLS)) {
                PerfStats.begin("ModelCacheType.WALLS");
                cache.beginCaching(ModelCacheType.WALLS);
                for (int j = 0; j < this.buildings.size; ++j) {
                    if (this.buildings.get(j).getBuildingType() == BuildingType.WALL) {
                        final Animator view = this.buildings.get(j).getView();
                        if (view != null) {
                            view.render(cache);
                        }
                    }
                }
                cache.endCaching();
                PerfStats.end("ModelCacheType.WALLS");
            }
            cache.drawCached(ModelCacheType.WALLS);
        }
        else {
            for (int j = 0; j < this.buildings.size; ++j) {
                if (this.buildings.get(j).getBuildingType() == BuildingType.WALL) {
                    final Animator view = this.buildings.get(j).getView();
                    if (view != null) {
                        view.render(cache);
                    }
                }
            }
        }
        // Wall models were handled above, so walls only draw their decals here; every other
        // building renders its view and decals.
        for (int k = 0; k < this.buildings.size; ++k) {
            final Building building = this.buildings.get(k);
            if (building.getBuildingType() == BuildingType.WALL) {
                building.draw(decalBatcher, this.camera);
            }
            else {
                final Animator view = building.getView();
                if (view != null) {
                    view.render(cache);
                }
                building.draw(decalBatcher, this.camera);
            }
        }
        // With an obstacle selected and more than four obstacles, every obstacle view renders
        // directly and the obstacle cache is neither rebuilt nor drawn.
        if (this.selectedObject instanceof Obstacle && this.obstacles.size > 4) {
            for (int l = 0; l < this.obstacles.size; ++l) {
                final Animator view = this.obstacles.get(l).getView();
                if (view != null) {
                    view.render(cache);
                }
            }
        }
        else {
            if (cache.isStale(ModelCacheType.OBSTACLES)) {
                PerfStats.begin("ModelCacheType.OBSTACLES");
                cache.beginCaching(ModelCacheType.OBSTACLES);
                for (int l = 0; l < this.obstacles.size; ++l) {
                    final Obstacle obstacle = this.obstacles.get(l);
                    // Snow trees for this biome stay out of the cache and are rendered directly
                    // each frame after the cached draw.
                    if (!ObstacleStats.isSnowTree(this.biome, obstacle.getType())) {
                        final Animator view = obstacle.getView();
                        if (view != null) {
                            view.render(cache);
                        }
                    }
                }
                cache.endCaching();
                PerfStats.end("ModelCacheType.OBSTACLES");
            }
            cache.drawCached(ModelCacheType.OBSTACLES);
            for (int l = 0; l < this.obstacles.size; ++l) {
                final Obstacle obstacle = this.obstacles.get(l);
                if (ObstacleStats.isSnowTree(this.biome, obstacle.getType())) {
                    final Animator view = obstacle.getView();
                    if (view != null) {
                        view.render(cache);
                    }
                }
            }
        }
        // Obstacle decals are drawn in every case, cached or not.
        for (int l = 0; l < this.obstacles.size; ++l) {
            final Animator view = this.obstacles.get(l).getView();
            if (view != null) {
                view.draw(decalBatcher, this.camera);
            }
        }
        // Connectors follow the same caching choice as the walls they join.
        if (doWallCaching) {
            if (cache.isStale(ModelCacheType.WALL_CONNECTORS)) {
                PerfStats.begin("ModelCacheType.WALL_CONNECTORS");
                cache.beginCaching(ModelCacheType.WALL_CONNECTORS);
                for (int m = 0; m < this.wallConnectors.size; ++m) {
                    final Animator view = this.wallConnectors.get(m).getView();
                    if (view != null) {
                        view.render(cache);
                    }
                }
                cache.endCaching();
                PerfStats.end("ModelCacheType.WALL_CONNECTORS");
            }
            cache.drawCached(ModelCacheType.WALL_CONNECTORS);
        }
        else {
            for (int m = 0; m < this.wallConnectors.size; ++m) {
                final Animator view = this.wallConnectors.get(m).getView();
                if (view != null) {
                    view.render(cache);
                }
            }
        }
        for (int m = 0; m < this.projectiles.size; ++m) {
            final Animator view = this.projectiles.get(m).getView();
            if (view != null) {
                view.render(cache);
                view.draw(decalBatcher, this.camera);
            }
        }
        // A trap is drawn, extras included, only when it is armed or showAllUnits is set.
        for (final Trap trap : this.getTraps()) {
            if (this.showAllUnits || trap.isArmed()) {
                final Animator view = trap.getView();
                if (view != null) {
                    view.render(cache);
                    view.draw(decalBatcher, this.camera);
                }
                trap.renderExtras(cache);
            }
        }
        for (final EffectView effect : this.effectsList) {
            effect.render(cache);
        }
        for (final EffectView overlay : this.overlays.values()) {
            overlay.render(cache);
        }
        PerfStats.end("World.render");
    }

    /**
     * The SpriteBatch is made on the first call and reused after that; dispose frees it. The decal
     * batch is flushed after the particles are drawn.
     */
    public void renderParticles3D(final DecalBatch decalBatcher) {
        decalBatcher.setGroupStrategy(this.decalStrategy);
        if (this.particleBatch == null) {
            this.particleBatch = new SpriteBatch();
        }
        this.particleBatch.begin();
        for (int i = 0; i < this.activeEffects.size(); ++i) {
            this.activeEffects.get(i).draw(this.particleBatch);
        }
        this.particleBatch.end();
        decalBatcher.flush();
    }

    /**
     * Matrix4.scale and translate both post-multiply, so the offset is applied before the scale: a
     * scale of 2 with offsetX 10 shifts effects by 20 pixels. The identity matrix is set back
     * afterwards so later drawing on sb is not moved.
     */
    public void renderParticles2D(final SpriteBatch sb) {
        final Matrix4 matrix = new Matrix4();
        matrix.scale(ScreenScale.scale, ScreenScale.scale, 1.0f);
        matrix.translate(ScreenScale.offsetX, ScreenScale.offsetY, 0.0f);
        sb.setTransformMatrix(matrix);
        for (int i = 0; i < this.overlayEffects.size(); ++i) {
            this.overlayEffects.get(i).draw(sb);
        }
        sb.setTransformMatrix(new Matrix4());
    }

    /**
     * Building ray hits are checked first, then obstacles, and the first hit in list order wins,
     * not the closest. Failing that, the ray meets a plane, and among buildings and obstacles with
     * max health of at most 1 the one with the smallest squared distance under 56.25 is taken: one
     * at distance 5 (25) beats one at 6 (36).
     */
    public Selectable pickAt(final Ray r) {
        Selectable foundObject = null;
        // One box is refilled for each candidate instead of making a new one.
        final BoundingBox bb = new BoundingBox();
        for (final Building b : this.buildings) {
            b.getPickBounds(bb);
            if (Intersector.intersectRayBoundsFast(r, bb)) {
                foundObject = b;
                break;
            }
        }
        if (foundObject == null) {
            for (final Obstacle o : this.obstacles) {
                o.getPickBounds(bb);
                if (Intersector.intersectRayBoundsFast(r, bb)) {
                    foundObject = o;
                    break;
                }
            }
        }
        if (foundObject == null) {
            // Nothing hit directly: take the nearest small object within 7.5 units of the ground point
            float nearest = 56.25f;
            final Vector3 intersection = BoundingBoxPool.obtainVector();
            if (Intersector.intersectRayPlane(r, new Plane(Vector3.Y, 1.0f), intersection)) {
                for (final Building b : this.buildings) {
                    // Objects with more than 1 max health are skipped, so only small objects are
                    // found by nearness.
                    if (b.getMaxHealth() > 1) {
                        continue;
                    }
                    final float squaredDist = b.getPosition().dst2(intersection);
                    if (squaredDist >= nearest) {
                        continue;
                    }
                    nearest = squaredDist;
                    foundObject = b;
                }
                for (final Obstacle o : this.obstacles) {
                    if (o.getMaxHealth() > 1) {
                        continue;
                    }
                    final float squaredDist = o.getPosition().dst2(intersection);
                    if (squaredDist >= nearest) {
                        continue;
                    }
                    nearest = squaredDist;
                    foundObject = o;
                }
            }
            // The vector is returned to BoundingBoxPool even when the plane is missed.
            BoundingBoxPool.freeVector(intersection);
        }
        return foundObject;
    }

    public Selectable getSelectedObject() {
        return this.selectedObject;
    }

    /**
     * The new object is highlighted before the old one is cleared, and the old one is cleared only
     * if it differs, so selecting the same object again keeps its highlight; null just clears the
     * current one.
     */
    public void setSelectedObject(final Selectable selectedObject) {
        if (selectedObject != null) {
            selectedObject.setHighlighted(true);
        }
        if (this.selectedObject != null && this.selectedObject != selectedObject) {
            this.selectedObject.setHighlighted(false);
        }
        this.selectedObject = selectedObject;
    }

    public Building getHoveredBuilding() {
        return this.hoveredBuilding;
    }

    /**
     * The old preview is unhighlighted, dropped from buildings, stripped of any wall connectors
     * and disposed. A new one goes into buildings and gets connectors if it is a wall, but is
     * never placed on the terrain or announced.
     */
    public void setHoveredBuilding(final Building hoveredBuilding) {
        if (this.hoveredBuilding != null) {
            this.hoveredBuilding.setHighlighted(false);
            this.buildings.removeValue(this.hoveredBuilding, true);
            if (this.hoveredBuilding.getBuildingType() == BuildingType.WALL) {
                this.removeConnectorsFor(this.hoveredBuilding);
            }
            this.hoveredBuilding.dispose();
        }
        if ((this.hoveredBuilding = hoveredBuilding) != null) {
            this.hoveredBuilding.setHighlighted(true);
            this.buildings.add(this.hoveredBuilding);
            if (this.hoveredBuilding.getBuildingType() == BuildingType.WALL) {
                this.addWithConnectors(this.hoveredBuilding, LoadMode.FULL);
            }
        }
    }

    /**
     * Clears the building's pending cells and asks the board whether it fits; if not, false is
     * returned and nothing else changes. On success the runnable is posted before setWorldPosition
     * updates the world position, the building is re-placed on the board, and a wall also moves
     * its trap, re-links traps and rebuilds its connectors.
     */
    public boolean moveBuilding(final Building b) {
        System.out.println("Building Moved " + b);
        this.terrain.resetPendingFor(b);
        if (this.terrain.canPlace(b)) {
            if (this.active) {
                final Vector3 newPosition = b.getWorldPosition();
                ActionManager.postRunnable(new MoveBuildingRunnable(this, b, newPosition));
            }
            b.setWorldPosition(b.getPosition());
            this.terrain.remove(b);
            this.terrain.place(b, false);
            if (b.getBuildingType() == BuildingType.WALL) {
                final Trap2 trap = this.getTrap(b.getId());
                if (trap != null) {
                    trap.setPosition(b.getPosition());
                }
                this.refreshTraps();
                this.rebuildWallConnectors(b);
                this.stats.invalidate(ModelCacheType.WALLS);
            }
            return true;
        }
        return false;
    }

    /**
     * Drag step: sets the position and marks pending cells at it but never checks placement, and
     * always returns true; the board's occupancy only changes once moveBuilding succeeds.
     */
    public boolean moveTo(final Building b, final float x, final float y, final float z) {
        b.setPosition(x, y, z);
        this.terrain.resetPendingFor(b);
        this.terrain.setPendingAtWorldPosition(b, false);
        if (b.getBuildingType() == BuildingType.WALL) {
            this.rebuildWallConnectors(b);
            this.stats.invalidate(ModelCacheType.WALLS);
        }
        return true;
    }

    /**
     * Each trap loses its wall links and is re-linked to every wall within the trigger radius for
     * its trap type, each link getting an overlay; the work grows with traps times buildings.
     */
    public void refreshTraps() {
        for (final Trap trap : this.traps.values()) {
            trap.clearAll();
            for (final Building2 b : this.buildings) {
                if (b.getBuildingType() != BuildingType.WALL || TargetingRules.distance(trap, b) > TrapStats.getTriggerRadius(trap.getTrapType())) {
                    continue;
                }
                trap.addWall(b);
                this.renderer.createTrapOverlay(trap, b, LoadMode.FULL);
            }
        }
    }

    /**
     * Drops the wall's connectors and rebuilds them against its current neighbours, always with
     * FULL load mode.
     */
    public void rebuildWallConnectors(final Building b) {
        this.removeConnectorsFor(b);
        this.addWithConnectors(b, LoadMode.FULL);
    }

    /**
     * Highlighting is switched off and on again for each building so it is applied afresh, and
     * connectors whose two ends are both in the collection are shown.
     */
    public void refreshCollection(final Collection<Building> buildings) {
        for (final Building b : buildings) {
            b.setHighlighted(false);
            b.setHighlighted(true);
        }
        for (int i = 0; i < this.wallConnectors.size; ++i) {
            final WallConnector wc = this.wallConnectors.get(i);
            if (buildings.contains(wc.getFirst()) && buildings.contains(wc.getSecond())) {
                final Animator view = wc.getView();
                if (!(view instanceof ModelAttachment)) {
                    continue;
                }
                ((ModelAttachment)view).setVisible(true);
            }
        }
    }

    @Override
    public Iterable<Building> getBuildings() {
        return this.buildings;
    }

    @Override
    public Array<Unit> getUnits() {
        return this.units;
    }

    public long getNextBuildingId() {
        return this.nextBuildingId;
    }

    @Override
    public int getTownCenterLevel() {
        return this.townCenterLevel;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Traps are re-linked to walls whenever active is set, whether to true or false.
     */
    public void setActive(final boolean active) {
        this.active = active;
        this.refreshTraps();
    }

    @Override
    public void setTownCenterLevel(final int townCenterLevel) {
        final int old = this.townCenterLevel;
        this.townCenterLevel = townCenterLevel;
        if (this.active) {
            ActionManager.postRunnable(new TownCenterLevelRunnable(this, old));
        }
    }

    @Override
    public int getBarracksLevel() {
        return this.barracksLevel;
    }

    /**
     * Values at or below the current level are ignored, so the barracks level never goes down
     * here.
     */
    @Override
    public void setBarracksLevel(final int barracksLevel) {
        if (barracksLevel > this.barracksLevel) {
            final int old = this.barracksLevel;
            this.barracksLevel = barracksLevel;
            if (this.active) {
                ActionManager.postRunnable(new BarracksLevelRunnable(this, old));
            }
        }
    }

    public long getNextUnitId() {
        return this.nextUnitId;
    }

    @Override
    public int getHousingCapacity(final Player p) {
        // Army capacity counts only for the signed-in player: with capacity 20 and war camp power
        // 30 that player gets 50, any other player or null gets 30.
        return ((p != null && p.getId() == ((CityBuilder)Gdx.app.getApplicationListener()).getPlayerData().getId()) ? p.getArmyCapacity() : 0) + this.warCampPower;
    }

    @Override
    public void setWarCampPower(final int warCampPower) {
        final int oldValue = this.warCampPower;
        this.warCampPower = warCampPower;
        if (this.active) {
            ActionManager.postRunnable(new WarCampPowerRunnable(this, oldValue));
        }
    }

    public void setWorldId(final long worldId) {
        this.worldId = worldId;
    }

    public long getWorldId() {
        return this.worldId;
    }

    /**
     * Deselects, clears every entity, then frees the decal strategy and the particle batch;
     * neither is recreated afterwards.
     */
    public void dispose() {
        this.setSelectedObject(null);
        this.clearAll();
        this.decalStrategy.dispose();
        if (this.particleBatch != null) {
            this.particleBatch.dispose();
        }
    }

    /**
     * Drops views but leaves every entity in its list; effect views are disposed and the list is
     * emptied, and the selection is cleared.
     */
    public void clearUnitsExceptRemote(final boolean remote) {
        for (final Building building : this.buildings) {
            building.setView((Animator) null);
        }
        for (final Unit unit : this.units) {
            // With remote set, flag units keep their views.
            // All other views are dropped.
            if (remote && UnitStats.isFlagUnit(unit.getType())) {
                continue;
            }
            unit.setView((Animator) null);
        }
        for (final Obstacle o : this.obstacles) {
            o.setView((Animator) null);
        }
        for (final EffectView effect : this.effectsList) {
            effect.dispose();
        }
        this.effectsList.clear();
        this.setSelectedObject(null);
    }

    /**
     * Disposes every building, unit, obstacle, trap, effect view and overlay, empties the
     * collections, resets counters and levels to their starting values, and rebuilds the board's
     * tiles.
     */
    public void clearAll() {
        for (final Building building : this.buildings) {
            building.dispose();
        }
        for (final Unit unit : this.units) {
            unit.dispose();
        }
        for (final Obstacle o : this.obstacles) {
            o.dispose();
        }
        for (final Trap t : this.traps.values()) {
            t.dispose();
        }
        for (final EffectView effect : this.effectsList) {
            effect.dispose();
        }
        for (final EffectView overlay : this.overlays.values()) {
            overlay.dispose();
        }
        this.overlays.clear();
        this.buildings.clear();
        this.units.clear();
        this.obstacles.clear();
        this.traps.clear();
        this.wallConnectors.clear();
        this.activeEffects.clear();
        this.overlayEffects.clear();
        this.unitLevels.clear();
        this.jobs.clear();
        this.trapLevels.clear();
        this.effectsList.clear();
        this.trapBuildings.clear();
        this.worldId = 0L;
        this.selectedObject = null;
        this.hoveredBuilding = null;
        this.nextBuildingId = 1L;
        this.townCenterLevel = 1;
        this.barracksLevel = 0;
        this.active = false;
        this.nextUnitId = 1L;
        this.warCampPower = 0;
        this.totalUnitPower = 0;
        this.researchEndTime = 0L;
        this.researchUnit = null;
        this.researchLevel = 0;
        this.playerLevel = 0;
        this.nextObstacleId = 1L;
        this.kingdomBuilderFreeTime = 0L;
        this.kingdomBuilderApplyTime = 0L;
        this.startTime = 0L;
        this.nextTrapId = 1L;
        this.researchTrap = null;
        this.terrain.createTiles();
    }

    @Override
    public Board getBoard() {
        return this.terrain;
    }

    @Override
    public long getResearchEndTime() {
        return this.researchEndTime;
    }

    /**
     * The AbilityEvent is dispatched even while inactive, unlike the runnable.
     */
    @Override
    public void setResearchEndTime(final long researchEndTime) {
        final long oldValue = this.researchEndTime;
        this.researchEndTime = researchEndTime;
        EventBus.dispatch(new AbilityEvent(this, Effect.RESEARCH_END_TIME));
        if (this.active) {
            ActionManager.postRunnable(new EventTimeRunnable(this, oldValue));
        }
    }

    @Override
    public UnitType getResearchUnit() {
        return this.researchUnit;
    }

    @Override
    public void setResearchUnit(final UnitType researchUnit) {
        final UnitType oldValue = this.researchUnit;
        this.researchUnit = researchUnit;
        if (this.active) {
            ActionManager.postRunnable(new ModeRunnable(this, oldValue));
        }
    }

    @Override
    public int getPlayerLevel() {
        return this.playerLevel;
    }

    @Override
    public void setPlayerLevel(final int playerLevel) {
        final int oldValue = this.playerLevel;
        this.playerLevel = playerLevel;
        if (this.active) {
            ActionManager.postRunnable(new PlayerLevelRunnable(this, oldValue));
        }
    }

    @Override
    public void setUnitLevel(final UnitType type, final int count) {
        // oldValue is null when the type had no level before; the runnable receives it as is.
        final Integer oldValue = this.unitLevels.get(type);
        this.unitLevels.put(type, count);
        if (this.active) {
            ActionManager.postRunnable(new UnitCountRunnable(this, type, oldValue));
        }
    }

    @Override
    public int getUnitLevel(final UnitType type) {
        final Integer count = this.unitLevels.get(type);
        // A type never set reads as level 1.
        return (count == null) ? 1 : count;
    }

    @Override
    public Random getRandom() {
        return World.random;
    }

    /**
     * A linear scan of buildings, which includes a hovered preview building.
     */
    @Override
    public Building2 getBuildingById(final long id) {
        for (final Building building : this.buildings) {
            if (building.getId() == id) {
                return building;
            }
        }
        return null;
    }

    @Override
    public Iterable<Obstacle> getObstacles() {
        return this.obstacles;
    }

    /**
     * Unlike addBuilding, nothing is announced here whatever active is; the obstacle cache is
     * invalidated so it gets rebuilt.
     */
    public void addObstacle(final Obstacle2 obstacle) {
        if (obstacle.getId() >= this.nextObstacleId) {
            this.nextObstacleId = obstacle.getId() + 1L;
        }
        this.obstacles.add((Obstacle)obstacle);
        this.terrain.place(obstacle, true);
        this.stats.invalidate(ModelCacheType.OBSTACLES);
    }

    /**
     * A selected obstacle is deselected before it is disposed, so the selection never points at a
     * disposed obstacle.
     */
    @Override
    public void removeObstacle(final Obstacle2 obstacle) {
        this.obstacles.removeValue((Obstacle)obstacle, true);
        this.terrain.remove(obstacle);
        if (obstacle == this.selectedObject) {
            this.setSelectedObject(null);
        }
        if (this.active) {
            ActionManager.postRunnable(new RemoveObstacleRunnable(this, obstacle));
        }
        ((Obstacle)obstacle).dispose();
        this.stats.invalidate(ModelCacheType.OBSTACLES);
    }

    public long getNextObstacleId() {
        // The next free obstacle id, which spawnObstacles uses as its first id.
        return this.nextObstacleId;
    }

    public int getBuildingCount() {
        return this.buildings.size;
    }

    /**
     * The projectile leaves the list only; it is not disposed here.
     */
    @Override
    public void removeProjectile(final Entity2 projectile) {
        this.projectiles.removeValue((Projectile)projectile, true);
    }

    @Override
    public void addProjectile(final Entity2 projectile) {
        this.projectiles.add((Projectile)projectile);
        ((Projectile)projectile).setWorld(this);
    }

    @Override
    public ProjectileFactory getProjectileFactory() {
        return this.entityFactory;
    }

    @Override
    public Obstacle2 getObstacleById(final long id) {
        for (final Obstacle obstacle : this.obstacles) {
            if (obstacle.getId() == id) {
                return obstacle;
            }
        }
        return null;
    }

    @Override
    public int getDensity() {
        // The density is simply the number of units.
        return this.units.size;
    }

    public void logCounts() {
        Log.log(World.class.toString(), this.buildings.size + " buildings, " + this.units.size + " units, " + this.obstacles.size + " obstacles");
    }

    @Override
    public int getUsedHousing() {
        return this.totalUnitPower;
    }

    @Override
    public void setKingdomBuilderFreeTime(final long kingdomBuilderFreeTime) {
        this.kingdomBuilderFreeTime = kingdomBuilderFreeTime;
    }

    @Override
    public long getKingdomBuilderFreeTime() {
        return this.kingdomBuilderFreeTime;
    }

    @Override
    public void setKingdomBuilderApplyTime(final long kingdomBuilderApplyTime) {
        this.kingdomBuilderApplyTime = kingdomBuilderApplyTime;
    }

    public long getKingdomBuilderApplyTime() {
        return this.kingdomBuilderApplyTime;
    }

    @Override
    public KingdomBuilderMessage getBuilderFor(final long id) {
        return this.jobs.get(id);
    }

    @Override
    public void removeBuilder(final Long id) {
        this.jobs.remove(id);
    }

    /**
     * A job for a building that already has one replaces it. The job is stored even if no building
     * has that id; the view is only told when both the building and its view exist.
     */
    @Override
    public void addBuilder(final KingdomBuilderMessage job) {
        this.jobs.put(job.buildingId, job);
        final Building building = (Building)this.getBuildingById(job.buildingId);
        if (building != null) {
            final BuildingView view = (BuildingView)building.getView();
            if (view != null) {
                view.onJobAdded();
            }
        }
    }

    @Override
    public Map<Long, KingdomBuilderMessage> getBuilders() {
        return this.jobs;
    }

    @Override
    public long getStartTime() {
        return this.startTime;
    }

    @Override
    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    @Override
    public Trap2 getTrap(final long id) {
        return this.traps.get(id);
    }

    /**
     * nextTrapId follows the trap's own id while the map key is its wall's id, so a second trap
     * for the same wall replaces the first entry in the map.
     */
    @Override
    public void addTrap(final Trap2 trap) {
        if (trap.getId() >= this.nextTrapId) {
            this.nextTrapId = trap.getId() + 1L;
        }
        // Traps are stored under the id of the wall they sit on, which getTrap and removeTrap are
        // given.
        this.traps.put(trap.getBuildingId(), (Trap)trap);
        if (this.active) {
            ActionManager.postRunnable(new AddTrapRunnable(this, trap));
            this.refreshTraps();
        }
    }

    /**
     * id is the wall's building id used as the key; an unknown id does nothing.
     */
    @Override
    public void removeTrap(final long id) {
        final Trap t = this.traps.remove(id);
        if (t != null) {
            if (this.active) {
                ActionManager.postRunnable(new RemoveTrapRunnable(this, t));
            }
            t.dispose();
        }
    }

    @Override
    public Iterable<Trap> getTraps() {
        return this.traps.values();
    }

    public long getNextTrapId() {
        return this.nextTrapId;
    }

    @Override
    public TrapType getResearchTrap() {
        return this.researchTrap;
    }

    @Override
    public void setResearchTrap(final TrapType researchTrap) {
        final TrapType oldValue = this.researchTrap;
        this.researchTrap = researchTrap;
        if (this.active) {
            ActionManager.postRunnable(new SeasonRunnable(this, oldValue));
        }
    }

    @Override
    public void setTrapLevel(final TrapType type, final int count) {
        // oldValue may be null for a trap type never set.
        final Integer oldValue = this.trapLevels.get(type);
        this.trapLevels.put(type, count);
        if (this.active) {
            ActionManager.postRunnable(new TrapCountRunnable(this, type, oldValue));
        }
    }

    @Override
    public int getTrapLevel(final TrapType type) {
        final Integer count = this.trapLevels.get(type);
        // A trap type never set reads as level 1.
        return (count == null) ? 1 : count;
    }

    public void setShowAllUnits(final boolean showAllUnits) {
        this.showAllUnits = showAllUnits;
    }

    public void addEffectView(final EffectView view) {
        this.effectsList.add(view);
    }

    /**
     * The view is disposed even if it was not in the list.
     */
    public void removeEffectView(final EffectView view) {
        this.effectsList.removeValue(view, true);
        view.dispose();
    }

    /**
     * One overlay per marker: an existing overlay for the same marker is disposed before the new
     * one is stored.
     */
    public void addOverlay(final EffectMarker effect, final EffectView overlay) {
        this.removeOverlay(effect);
        this.overlays.put(effect, overlay);
    }

    public void removeOverlay(final EffectMarker effect) {
        final EffectView overlay = this.overlays.remove(effect);
        if (overlay != null) {
            overlay.dispose();
        }
    }

    /**
     * With sound off, any unit is picked uniformly. With sound on, one of the bucket
     * representatives set in update is picked: if three types have a representative and nextInt
     * gives 1, the second of them in enum order is returned. Returns null when there are no units
     * or no representatives.
     */
    public Unit pickRandomUnit() {
        if (this.units.size == 0) {
            return null;
        }
        // A fresh Random is made on each call rather than using the shared one.
        final Random r = new Random();
        if (!((CityBuilder)Gdx.app.getApplicationListener()).getAudio().isSoundPlayable()) {
            final int index = r.nextInt(this.units.size);
            return this.units.get(index);
        }
        int count = 0;
        for (final UnitType type : UnitType.values()) {
            final UnitBucket bucket = this.unitBuckets.get(type);
            if (bucket.unit != null) {
                ++count;
            }
        }
        if (count == 0) {
            return null;
        }
        final int desiredIndex = r.nextInt(count);
        count = 0;
        for (final UnitType type : UnitType.values()) {
            final UnitBucket bucket = this.unitBuckets.get(type);
            if (bucket.unit != null) {
                if (count == desiredIndex) {
                    return bucket.unit;
                }
                ++count;
            }
        }
        return null;
    }

    @Override
    public Iterable<BarracksSlot> getRetrainQueue() {
        return this.retrainQueue;
    }

    /**
     * The given slots are copied into a new array; the previous queue is handed to the runnable.
     */
    @Override
    public void setRetrainQueue(final Iterable<BarracksSlot> retrainQueue) {
        final Array<BarracksSlot> oldQueue = this.retrainQueue;
        this.retrainQueue = new Array<>(UnitType.values().length);
        for (final BarracksSlot slot : retrainQueue) {
            this.retrainQueue.add(slot);
        }
        if (this.active) {
            ActionManager.postRunnable(new CostsRunnable(this, oldQueue));
        }
    }

    /**
     * Adds to the slot of that unit type if there is one, otherwise appends a new slot: a slot
     * with 3 given 2 more holds 5.
     */
    @Override
    public void addRetrainedUnits(final UnitType unitType, final int cost) {
        boolean added = false;
        for (final BarracksSlot slot : this.retrainQueue) {
            if (slot.unitType != unitType) {
                continue;
            }
            slot.count += cost;
            if (this.active) {
                ActionManager.postRunnable(new AddCostRunnable(this, slot, cost));
            }
            added = true;
            break;
        }
        if (!added) {
            final BarracksSlot slot = new BarracksSlot();
            slot.unitType = unitType;
            slot.count = cost;
            this.retrainQueue.add(slot);
            if (this.active) {
                ActionManager.postRunnable(new NewCostRunnable(this, slot, cost));
            }
        }
    }

    /**
     * Only the first slot of the type is touched: with count 5, removing 2 leaves 3, while
     * removing 5 or more drops the slot. An unknown type changes nothing.
     */
    @Override
    public void removeRetrainedUnits(final UnitType unitType, final int cost) {
        for (final BarracksSlot slot : this.retrainQueue) {
            if (slot.unitType != unitType) {
                continue;
            }
            if (slot.count <= cost) {
                this.retrainQueue.removeValue(slot, true);
            }
            else {
                slot.count -= cost;
            }
            if (!this.active) {
                break;
            }
            ActionManager.postRunnable(new RemoveCostRunnable(this, unitType, cost));
            break;
        }
    }

    @Override
    public Biome getMap() {
        // The map is the biome set in the constructor or by setBiome.
        return this.biome;
    }

    public void setBiome(final Biome biome) {
        this.biome = biome;
    }

    /**
     * Returns the first kingdom castle's id, or -1 when there is none.
     */
    private long findKingdomCastleId() {
        for (final Building building : this.buildings) {
            if (building.getBuildingType() == BuildingType.KINGDOM_CASTLE) {
                return building.getId();
            }
        }
        return -1L;
    }

    /**
     * With no castle the id is -1, so only units whose owner id is -1 can match; the first match
     * in list order is returned.
     */
    public Unit2 findKingdomUnit(final UnitType type, final int level) {
        final long castleId = this.findKingdomCastleId();
        for (final Unit u : this.units) {
            if (u.getOwnerId() == castleId && u.getType() == type && u.getLevel() == level) {
                return u;
            }
        }
        return null;
    }

    @Override
    public List<Obstacle2> addObstacles(final ObstacleType type, final Iterable<Vector3> positions) {
        // Ids start at the next free obstacle id.
        return this.addObstacles(this.getNextObstacleId(), type, positions);
    }

    /**
     * Ids run on from firstId, one per position: firstId 12 with three positions gives 12, 13 and
     * 14, and addObstacle then leaves nextObstacleId at 15. Every obstacle is marked persistent
     * and announced with a TargetComponent event.
     */
    @Override
    public List<Obstacle2> addObstacles(final long firstId, final ObstacleType type, final Iterable<Vector3> positions) {
        final List<Obstacle2> foundObstacles = new ArrayList<>();
        long offset = firstId;
        for (final Vector3 vec : positions) {
            final Obstacle o = new Obstacle(this);
            o.setId(offset);
            o.setType(type);
            o.setPosition(vec);
            o.setPersistent(true);
            this.addObstacle(o);
            EventBus.dispatch(new TargetComponent(o));
            foundObstacles.add(o);
            ++offset;
        }
        return foundObstacles;
    }

    @Override
    public Building2 getTrapBuilding(final Trap2 trap) {
        return this.trapBuildings.get(trap);
    }

    @Override
    public void setTrapBuilding(final Trap2 trap, final Building2 building) {
        // This map is separate from traps and is not touched by addTrap or removeTrap.
        this.trapBuildings.put(trap, building);
    }

    public void setSnapshotTime(final long snapshotTime) {
        this.snapshotTime = snapshotTime;
    }

    public void setProtectionTime(final long protectionTime) {
        this.protectionTime = protectionTime;
    }

    /**
     * Entries are merged in: keys missing from the new map keep their earlier values. The resource
     * and storage methods below merge the same way.
     */
    public void applyProtectionState(final Map<EntityId, Long> protectionState) {
        this.protectionTimes.putAll(protectionState);
    }

    public void setRefreshTime(final long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void applyResourceState(final Map<ResourceType, Integer> resourceState) {
        this.resources.putAll(resourceState);
    }

    public void applyStorageState(final Map<ResourceType, Integer> storageState) {
        this.storage.putAll(storageState);
    }

    /** The research under way: the unit type and the level it is brought to. */
    public void applyResearchState(final Map<UnitType, Integer> researchState) {
        for (final Map.Entry<UnitType, Integer> entry : researchState.entrySet()) {
            this.researchUnit = entry.getKey();
            this.researchLevel = entry.getValue();
        }
    }

    /**
     * The territory as it stands now, in the form the server sends it (the inverse of
     * BaseGameplayScreen.initWorld): what the player has placed, without the preview of a building
     * being placed or the villagers the screen adds.
     */
    @Override
    public WorldDataMessage getSnapshot() {
        final WorldDataMessage snapshot = new WorldDataMessage();
        snapshot.worldId = this.worldId;
        for (final Building building : this.buildings) {
            // Non-persistent buildings are left out; obstacles and traps below are written without
            // that check.
            if (!building.isPersistent()) {
                continue;
            }
            final ActionMessage data = new ActionMessage();
            data.id = building.getId();
            data.position = ModelConverter.toGridPosition(building.getPosition());
            data.level = building.getLevel();
            data.buildingType = building.getBuildingType();
            // Each time is wrapped in a Date from its millisecond value, so a time of 0 becomes
            // the epoch date.
            data.boostEndTime = new Date(building.getBoostEndTime());
            data.buildEndTime = new Date(building.getBuildEndTime());
            data.lastCollectionTime = new Date(building.getLastCollectionTime());
            data.upgradeEndTime = new Date(building.getUpgradeEndTime());
            data.timerTotalTime = building.getTimerTotalTime();
            data.trainStartTime = new Date(building.getTrainStartTime());
            if (building.unitQueue != null) {
                for (final BarracksSlot slot : building.unitQueue) {
                    data.queuedUnits.add(slot);
                }
            }
            data.pendingCount = building.getPendingCount();
            data.storedResources = building.getStoredResources();
            data.overtimeEndTime = new Date(building.getOvertimeEndTime());
            data.overtimeResources = building.isOvertimeResources();
            snapshot.buildings.add(data);
        }
        snapshot.kingdomBuilders.putAll(this.jobs);
        for (final Unit unit : this.units) {
            if (!unit.isPersistent()) {
                continue;
            }
            final UnitDataMessage data = new UnitDataMessage();
            data.unitType = unit.getType();
            data.id = unit.getId();
            data.position = ModelConverter.toGridPosition(unit.getPosition());
            data.level = unit.getLevel();
            data.timestamp = unit.getTimestamp();
            data.buildingId = unit.getOwnerId();
            snapshot.units.add(data);
        }
        for (final Obstacle obstacle : this.obstacles) {
            final ObstacleDataMessage data = new ObstacleDataMessage();
            data.id = obstacle.getId();
            data.obstacleType = obstacle.getType();
            data.position = ModelConverter.toGridPosition(obstacle.getPosition());
            data.totalTime = obstacle.getTotalTime();
            data.clearEndTime = new Date(obstacle.getClearEndTime());
            snapshot.obstacles.add(data);
        }
        for (final Trap trap : this.traps.values()) {
            final SpawnMessage data = new SpawnMessage();
            data.trapType = trap.getTrapType();
            data.id = trap.getId();
            data.position = ModelConverter.toGridPosition(trap.getPosition());
            data.level = trap.getLevel();
            data.timestamp = trap.getTimestamp();
            data.count = trap.getAmmo();
            data.buildingId = trap.getBuildingId();
            // In the snapshot traps are keyed by their own id, while this world keys them by wall
            // id.
            snapshot.traps.put(data.id, data);
        }
        // The snapshot time is the current game time, not the snapshotTime this world was loaded
        // with.
        snapshot.snapshotTime = new Date(this.getCurrentTime());
        snapshot.resourceState.putAll(this.resources);
        snapshot.storageState.putAll(this.storage);
        snapshot.unitCounts.putAll(this.unitLevels);
        if (this.researchUnit != null) {
            snapshot.researchState.put(this.researchUnit, this.researchLevel);
        }
        snapshot.trapCounts.putAll(this.trapLevels);
        for (final BarracksSlot slot : this.retrainQueue) {
            snapshot.extraState.add(slot);
        }
        snapshot.protectionTime = new Date(this.protectionTime);
        snapshot.protectionState.putAll(this.protectionTimes);
        snapshot.refreshTime = new Date(this.refreshTime);
        return snapshot;
    }

    /** The id the server gives this territory. */
    @Override
    public long getId() {
        return this.id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    /** The territory belongs to the signed-in player. */
    @Override
    public Player getPlayer() {
        return ((CityBuilder)Gdx.app.getApplicationListener()).getPlayerData();
    }

    @Override
    public long getCurrentTime() {
        // Each call reads the system clock again and converts it with GameClock.
        return GameClock.toGameTime(System.currentTimeMillis());
    }

    @Override
    public int getResearchLevel() {
        return this.researchLevel;
    }

    @Override
    public void setResearchLevel(final int researchLevel) {
        // Unlike the other research setters, no runnable is posted.
        this.researchLevel = researchLevel;
    }

    static {
        // Created once when the class loads and shared by every World.
        random = new Random();
    }
}
