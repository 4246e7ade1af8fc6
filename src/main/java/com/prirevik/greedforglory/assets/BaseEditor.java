/*
 * Runs a base-layout editing session. startEditing freezes units, puts buildings and obstacles in
 * edit mode and groups buildings and traps by type, then either restores a crash-saved layout or
 * records the current one. While editing, register and absorbWall move entities off the world into
 * the editor maps and groups, and relocateBuilding and convertToTrap put them back. Each move is
 * mirrored into a Preferences store so an interrupted session can be recovered. The session ends
 * with save, which sends the placed layout over the network, or revert, which restores the
 * starting layout; both clear the store and release units.
 */
package com.prirevik.greedforglory.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.common.util.Pair;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.attack.EditorRecoveryPopup;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.EditorSaveData;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.kw.combat.Action2;
import com.prirevik.greedforglory.kw.game.ModelConverter;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.World;
import com.prirevik.greedforglory.battle2.AttackType;
import com.prirevik.greedforglory.battle2.EditorHelper;
import com.prirevik.greedforglory.render.model.Animator;
import com.prirevik.greedforglory.render.model.BuildingView;
import com.prirevik.greedforglory.render.model.ObstacleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BaseEditor {

    private AssetManager2 context;
    private Group parentGroup;
    private EditorHelper helper;
    private Button buildButton;

    /**
     * Copies of each building's position taken when editing starts; revert puts buildings back at
     * these.
     */
    private Map<Building, Vector3> originalPositions = new HashMap<>();
    /**
     * Id of the wall building each trap sat on when editing started, used by revert to reattach
     * it.
     */
    private Map<Trap, Long> trapPositions = new HashMap<>();

    /**
     * Buildings held by the editor and not placed in the world, keyed by id; the build button
     * stays disabled while this map or trapsById is non-empty.
     */
    private Map<Long, Building> buildingsById = new HashMap<>();
    private Map<Long, Trap> trapsById = new HashMap<>();

    // Buildings and traps waiting to be placed, grouped by type and level
    private Map<Pair<BuildingType, Integer>, BuildingGroup> buildingGroups = new TreeMap<>();
    /**
     * A TreeMap keyed by the TrapType enum, so getTrapGroups lists groups in the enum's
     * declaration order.
     */
    private Map<TrapType, TrapGroup> trapGroups = new TreeMap<>();

    /**
     * Crash-recovery store: key "<buildingId>" holds "x,y,z" of a placed building and key
     * "trap_<trapId>" holds the wall id the trap sits on. For example, building 42 at (3.0, 0.0,
     * 5.0) is stored as "42" -> "3.0,0.0,5.0".
     */
    private Preferences prefs = Gdx.app.getPreferences("baseEditorSaveKey");

    public BaseEditor(AssetManager2 context, Group parentGroup, EditorHelper helper) {
        this.context = context;
        this.parentGroup = parentGroup;
        this.helper = helper;
    }

    /**
     * True when the store holds any entry, meaning positions were written and neither save nor
     * revert has since cleared them.
     */
    public boolean hasSavedState() {
        return prefs.get().size() > 0;
    }

    public void startEditing(World world, EditorCallback callback) {
        // Resets every map and group so nothing from an earlier session lingers.
        originalPositions.clear();
        buildingsById.clear();
        buildingGroups.clear();
        trapGroups.clear();
        trapPositions.clear();
        trapsById.clear();
        // Each unit is silenced, its queued actions are run once with the largest possible delta,
        // and a do-nothing EditorUnitLock is queued after them.
        for (Unit unit : world.getUnits()) {
            unit.setSilenced(true);
            unit.refreshState();
            for (Action2 action : unit.getActionQueue()) {
                action.update(Long.MAX_VALUE);
            }
            unit.addAction(new EditorUnitLock(this, unit));
        }
        for (Building building : world.getBuildings()) {
            // A copy is kept, so later changes to the vector the building returns cannot alter the
            // remembered position.
            originalPositions.put(building, new Vector3(building.getPosition()));
            // Create building groups by type and level
            if (buildingGroups.get(new Pair<>(building.getBuildingType(), building.getLevel())) == null) {
                BuildingGroup group = new BuildingGroup(building);
                // The constructor puts the building in the group and pollBuilding takes it
                // straight out, so each group starts empty here; register and absorbWall fill it
                // later.
                group.pollBuilding();
                buildingGroups.put(new Pair<>(building.getBuildingType(), building.getLevel()), group);
            }
            building.setEditMode(true);
            Animator animator = building.getView();
            if (animator instanceof BuildingView) {
                ((BuildingView) animator).refresh();
            }
        }
        for (Trap trap : world.getTraps()) {
            // Stores the id of the wall building the trap currently sits on.
            trapPositions.put(trap, trap.getBuildingId());
            // Create trap groups by type
            if (trapGroups.get(trap.getTrapType()) == null) {
                TrapGroup group = new TrapGroup(trap);
                group.pollTrap();
                trapGroups.put(trap.getTrapType(), group);
            }
        }
        setObstaclesEditMode(world, true);
        // Leftover entries are replayed and a recovery popup is shown. Otherwise buildingsById and
        // trapsById were just cleared, so saveBuilding and saveTrap write every position instead
        // of removing keys.
        if (prefs.get().size() > 0) {
            applySaved(world);
            new EditorRecoveryPopup(context).show(((CityBuilder) Gdx.app.getApplicationListener()).getStage());
        } else {
            // Record the current layout
            for (Building building : world.getBuildings()) {
                saveBuilding(building);
            }
            for (Trap trap : world.getTraps()) {
                saveTrap(trap);
            }
        }
    }

    private void applySaved(World world) {
        // Pulls everything into the editor without touching the store, then places back only the
        // entities the store names.
        register(world, false);
        List<Building> movedBuildings = new ArrayList<>();
        for (Building building : buildingsById.values()) {
            if (prefs.contains(String.valueOf(building.getId()))) {
                // Restore the saved position
                String[] coordinates = prefs.getString(String.valueOf(building.getId())).split(",");
                building.setPosition(Float.valueOf(coordinates[0]), Float.valueOf(coordinates[1]), Float.valueOf(coordinates[2]));
                world.getBoard().remove(building);
                movedBuildings.add(building);
            }
        }
        for (Building building : movedBuildings) {
            // Buildings are placed one at a time, and one whose saved area is not free stays in
            // the editor for the player to place.
            if (world.getBoard().isAreaFree(building.getPosition().x, building.getPosition().z, building.getSize())) {
                relocateBuilding(building, world, building.getPosition(), false);
            }
        }
        // Move traps to their respective positions
        Map<Trap, Building> walls = new HashMap<>();
        // Trap entries are first paired with their saved wall; a wall id the world does not
        // resolve drops the entry.
        for (Trap trap : trapsById.values()) {
            if (prefs.contains(String.valueOf("trap_" + trap.getId()))) {
                Building building = (Building) world.getBuildingById(prefs.getLong(String.valueOf("trap_" + trap.getId())));
                if (building != null) {
                    walls.put(trap, building);
                }
            }
        }
        for (Map.Entry<Trap, Building> entry : walls.entrySet()) {
            // A trap is attached only to a wall that has no trap yet. If two traps were saved on
            // one wall, only the first in HashMap order is attached.
            if (entry.getValue().getBuildingType() == BuildingType.WALL && !isOccupied(entry.getValue().getId(), world)) {
                convertToTrap(entry.getKey(), entry.getValue(), world, false);
            }
        }
    }

    /**
     * Takes everything into the editor and deletes the store entries of what it took.
     */
    public void registerAll(World world) {
        register(world, true);
    }
    /**
     * With updatePrefs true, each entity enters its id map before saveBuilding or saveTrap runs,
     * so the save deletes its key instead of writing a position.
     */
    public void register(World world, boolean updatePrefs) {
        // Take all buildings and traps off the map into the editor
        List<Building> buildings = new ArrayList<>();
        for (Building building : world.getBuildings()) {
            buildings.add(building);
        }
        List<Trap> traps = new ArrayList<>();
        for (Trap trap : world.getTraps()) {
            traps.add(trap);
        }
        for (Building building : buildings) {
            world.removeBuilding(building);
            buildingsById.put(building.getId(), building);
            if (updatePrefs) {
                saveBuilding(building);
            }

            // A missing group is created holding the building; an existing one gets the building
            // added, or its same-id entry replaced.
            BuildingGroup group = buildingGroups.get(new Pair<>(building.getBuildingType(), building.getLevel()));
            if (group == null) {
                group = new BuildingGroup(building);
                buildingGroups.put(new Pair<>(building.getBuildingType(), building.getLevel()), group);
            } else {
                group.updateBuilding(building);
            }
        }
        for (Trap trap : traps) {
            trapsById.put(trap.getId(), trap);
            if (updatePrefs) {
                saveTrap(trap);
            }
            // Traps are removed from the world by the id of the wall they sit on.
            world.removeTrap(trap.getBuildingId());
            TrapGroup group = trapGroups.get(trap.getTrapType());
            if (group == null) {
                group = new TrapGroup(trap);
                trapGroups.put(trap.getTrapType(), group);
            } else {
                group.updateTrap(trap);
            }
        }
    }

    /**
     * Lists groups in the TreeMap's ascending key order; a group may be empty once its buildings
     * are placed.
     */
    public List<BuildingGroup> getBuildingGroups() {
        List<BuildingGroup> groupsByLevel = new ArrayList<>();
        for (Map.Entry<Pair<BuildingType, Integer>, BuildingGroup> e : buildingGroups.entrySet()) {
            groupsByLevel.add(e.getValue());
        }
        return groupsByLevel;
    }

    public List<TrapGroup> getTrapGroups() {
        List<TrapGroup> groupsByLevel = new ArrayList<>();
        for (Map.Entry<TrapType, TrapGroup> e : trapGroups.entrySet()) {
            groupsByLevel.add(e.getValue());
        }
        return groupsByLevel;
    }

    /**
     * A building held by the editor has its key removed, and a placed one has its position written
     * as "x,y,z". Each call flushes, so the store is written out after every move.
     */
    public void saveBuilding(Building building) {
        // Save in case of crash during editing
        if (buildingsById.containsKey(building.getId())) {
            prefs.remove(String.valueOf(building.getId()));
        } else {
            Vector3 coordinates = building.getPosition();
            prefs.putString(String.valueOf(building.getId()), coordinates.x + "," + coordinates.y + ","  + coordinates.z);
        }
        prefs.flush();
    }

    /**
     * Same rule as saveBuilding: key "trap_<id>" is removed while the trap is in the editor, and
     * otherwise set to the id of the wall it sits on.
     */
    public void saveTrap(Trap trap) {
        if (trapsById.containsKey(trap.getId())) {
            prefs.remove("trap_" + trap.getId());
        } else {
            long cell = trap.getBuildingId();
            prefs.putLong("trap_" + trap.getId(), cell);
        }
        prefs.flush();
    }

    /**
     * Places a new building or relocates a preexisting building
     * @param building the building to be positioned
     * @param world the world it is placed in
     * @param position the position for the new building
     * @param updatePrefs whether the new position is saved in the preferences
     */
    public void relocateBuilding(Building building, World world, Vector3 position, boolean updatePrefs) {
        building.setPosition(position);
        building.setPosition(position);
        world.placeBuilding(building, AttackType.BUILD, context, parentGroup, helper);

        // Takes the building out of the editor map and its group. A group for its type and level
        // must already exist, as startEditing, register or absorbWall create it.
        buildingsById.remove(building.getId());
        buildingGroups.get(new Pair<>(building.getBuildingType(), building.getLevel())).removeBuilding(building);
        if (updatePrefs) {
            saveBuilding(building);
        }
        // The build button is enabled only once the editor holds nothing.
        if (buildButton != null) {
            buildButton.setDisabled(!isEditorEmpty());
        }
    }

    public void convertToTrap(Trap trap, Building building, World world, boolean updatePrefs) {
        // The trap takes the wall's position and id, gets a view, enters the world and leaves
        // trapsById.
        trap.setPosition(building.getPosition());
        trap.setBuildingId(building.getId());
        trap.setBuildingId(building.getId());
        trap.setPosition(building.getPosition());
        world.attachTrapView(trap);
        world.addTrap(trap);
        trapsById.remove(trap.getId());
        if (updatePrefs) {
            saveTrap(trap);
        }
        if (buildButton != null) {
            buildButton.setDisabled(!isEditorEmpty());
        }
    }

    /**
     * pos is a building id, since the world looks up traps by the id of their wall.
     */
    public boolean isOccupied(long pos, World world) {
        return world.getTrap(pos) != null;
    }

    // Takes a building back into the editor; a wall also gives back the trap on it
    public void absorbWall(Building building, World world) {
        // A wall carrying a trap first returns that trap to the editor, its group and the store.
        if (building.getBuildingType() == BuildingType.WALL && isOccupied(building.getId(), world)) {
            Trap trap = (Trap) world.getTrap(building.getId());
            // Add to traps again
            trapsById.put(trap.getId(), trap);
            world.removeTrap(trap.getBuildingId());

            TrapGroup group = trapGroups.get(trap.getTrapType());
            if (group == null) {
                group = new TrapGroup(trap);
                trapGroups.put(trap.getTrapType(), group);
            } else {
                group.updateTrap(trap);
            }
            saveTrap(trap);
        }
        world.removeBuilding(building);
        // The building enters buildingsById before saveBuilding runs, so the save deletes its key.
        buildingsById.put(building.getId(), building);

        BuildingGroup group = buildingGroups.get(new Pair<>(building.getBuildingType(), building.getLevel()));
        if (group == null) {
            group = new BuildingGroup(building);
            buildingGroups.put(new Pair<>(building.getBuildingType(), building.getLevel()), group);
        } else {
            group.updateBuilding(building);
        }
        saveBuilding(building);
        if (buildButton != null) {
            buildButton.setDisabled(!isEditorEmpty());
        }
    }

    public boolean isEditorEmpty() {
        return buildingsById.isEmpty() && trapsById.isEmpty();
    }

    public void revert(World world) {
        // registerAll empties the world into the editor and drops the store keys. Then each
        // building recorded at startEditing is placed at its copied position, and each trap is
        // reattached to its original wall.
        registerAll(world);

        for (Building building : originalPositions.keySet()) {
            setMovable(building);
            building.setPosition(originalPositions.get(building));
            relocateBuilding(building, world, building.getPosition(), false);
        }
        for (Trap trap : trapPositions.keySet()) {
            trap.setBuildingId(trapPositions.get(trap));
            // The trap takes the position of its original wall, looked up by the id stored at
            // startEditing.
            trap.setPosition(world.getBuildingById(trapPositions.get(trap)).getPosition());
            if (trap instanceof Trap) {
                world.attachTrapView(trap);
            }
            world.addTrap(trap);
        }
        setObstaclesEditMode(world, false);
        clearSaved(world);
    }

    /**
     * Only buildings and traps placed in the world are sent; anything still in the editor is
     * absent from the message.
     */
    public void save(World world) {
        EditorSaveData message = new EditorSaveData();
        for (Building building : world.getBuildings()) {
            setMovable(building);
            // Positions go out as grid coordinates from ModelConverter, keyed by building id;
            // traps go out as trap id to wall id.
            message.buildingPositions.put(building.getId(), ModelConverter.toGridPosition(building.getPosition()));
        }
        for (Trap trap : world.getTraps()) {
            message.trapWalls.put(trap.getId(), trap.getBuildingId());
        }
        ((CityBuilder) Gdx.app.getApplicationListener()).getNetwork().send(message);
        setObstaclesEditMode(world, false);
        clearSaved(world);
    }

    /** Puts every obstacle of the world in or out of edit mode, and refreshes its view. */
    private static void setObstaclesEditMode(World world, boolean editMode) {
        for (Obstacle obstacle : world.getObstacles()) {
            obstacle.setEditMode(editMode);
            Animator animator = obstacle.getView();
            if (animator instanceof ObstacleView) {
                ((ObstacleView) animator).refresh();
            }
        }
    }

    private void clearSaved(World world) {
        // Un-silences units and wipes the whole store, so hasSavedState then returns false.
        for (Unit unit : world.getUnits()) {
            unit.setSilenced(false);
            unit.refreshState();
        }
        prefs.clear();
        prefs.flush();
    }

    private void setMovable(Building building) {
        building.setEditMode(false);
    }

    /**
     * Puts an entity back into the editor without touching the world or the store; its group must
     * already exist.
     */
    public void returnBuilding(Building building) {
        buildingGroups.get(new Pair<>(building.getBuildingType(), building.getLevel())).updateBuilding(building);
        buildingsById.put(building.getId(), building);
    }

    public void returnTrap(Trap trap) {
        trapGroups.get(trap.getTrapType()).updateTrap(trap);
        trapsById.put(trap.getId(), trap);
    }

    public void setButton(Button button) {
        // The button state is set at once, then kept in sync by each placement, conversion or
        // absorb.
        buildButton = button;
        if (buildButton != null) {
            buildButton.setDisabled(!isEditorEmpty());
        }
    }
}
