/*
 * Turns server messages into client entities: a player with its optional battle state, plus
 * buildings, units, obstacles and traps. Each entity builder makes a new object for the given game
 * state, copies the message fields across, and places it with toWorldPosition, which maps grid
 * coordinates to world x and z. toGridPosition reverses that mapping. Message times arrive as
 * objects and are copied out as long values with getTime; the battle state is the one input
 * changed in place.
 */
package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.battle.ActionMessage;
import com.prirevik.greedforglory.battle.AvatarSlot;
import com.prirevik.greedforglory.battle.BattleActionMessage;
import com.prirevik.greedforglory.battle.BattleState;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.GridPosition;
import com.prirevik.greedforglory.battle.ObstacleDataMessage;
import com.prirevik.greedforglory.battle.SpawnMessage;
import com.prirevik.greedforglory.battle.UnitDataMessage;
import com.prirevik.greedforglory.assets.GameClock;

import java.util.Map;


public abstract class ModelConverter {

	/**
	 * Builds a loaded player from the battle action message; the given battle state is edited in
	 * place, converted from game time to real time, and then attached to the player.
	 */
	public static Player buildBattleAction(BattleActionMessage actionMessage, BattleState battleState, long itemTime) {
		Player ret = new Player();
		ret.setItemTime(itemTime);
		// Resource setters take an empty string array as their second argument; the message's food
		// value becomes the player's iron.
		ret.setGold(actionMessage.gold.intValue(), new String[0]);
		ret.setLevel(actionMessage.level.intValue());
		ret.setIron(actionMessage.food.intValue(), new String[0]);
		ret.setDiamonds(actionMessage.diamonds.intValue(), new String[0]);
		ret.setXp(actionMessage.experience.intValue());
		ret.setName(actionMessage.name);
		ret.setCreationTime(actionMessage.creationTime.getTime());
		ret.setTrophies(actionMessage.trophies.intValue());
		ret.setId(actionMessage.userId);
		ret.setUnitCounts(actionMessage.unitCounts);
		ret.setSpellCounts(actionMessage.spellCounts);
		// An empty clan name becomes a null kingdom name.
		ret.setKingdomName(actionMessage.clanName.isEmpty() ? null : actionMessage.clanName);
		ret.setAchievements(actionMessage.achievements);
		ret.setTutorialComplete(actionMessage.tutorialComplete);
		ret.setShieldEndTime(actionMessage.shieldEndTime);
		ret.setLastAttackTime(actionMessage.lastAttackTime);
		ret.setUnderAttack(actionMessage.underAttack);
		ret.setSettings(actionMessage.settings);
		// The avatar as last chosen; the items it wears were paid for, so they are the player's.
		ret.setGender(actionMessage.appearance.gender);
		for (Map.Entry<AvatarSlot, String> slotItem : actionMessage.appearance.customizations.entrySet()) {
			ret.setSlotItem(slotItem.getKey(), slotItem.getValue());
			ret.addOwnedItem(slotItem.getValue());
		}
		// Convert the battle state's times to real time
		if (battleState != null) {
			// Each value is replaced under its existing key, so no key is added or removed while
			// the key set is iterated.
			for (EntityId entityId : battleState.entityTimes.keySet()) {
				battleState.entityTimes.put(entityId, GameClock.toRealTime(battleState.entityTimes.get(entityId)));
			}
			battleState.startTime = GameClock.toRealTime(battleState.startTime);
			battleState.endTime = GameClock.toRealTime(battleState.endTime);
			battleState.lastUpdateTime = GameClock.toRealTime(battleState.lastUpdateTime);
		}
		// Attached only after conversion; a null battle state is passed through as null.
		ret.setBattleState(battleState);
		ret.setLoaded(true);
		return ret;
	}

	/**
	 * Health is set from getMaxHealth only after position, level and type are copied, so the new
	 * building starts at that maximum.
	 */
	public static Building buildActionEntity(ActionMessage actionMessage, GameState gameState) {
		Building ret = new Building(gameState);
		ret.setId(actionMessage.id);
		ret.setPosition(toWorldPosition(actionMessage.position.x, actionMessage.position.y));
		ret.setLevel(actionMessage.level);
		ret.setBuildingType(actionMessage.buildingType);
		ret.setBoostEndTime(actionMessage.boostEndTime.getTime());
		ret.setBuildEndTime(actionMessage.buildEndTime.getTime());
		ret.setLastCollectionTime(actionMessage.lastCollectionTime.getTime());
		ret.setUpgradeEndTime(actionMessage.upgradeEndTime.getTime());
		ret.setTimerTotalTime(actionMessage.timerTotalTime);
		ret.setTrainStartTime(actionMessage.trainStartTime.getTime());
		ret.addQueuedUnits(actionMessage.queuedUnits);
		ret.setHealth((float) ret.getMaxHealth());
		ret.setPendingCount(actionMessage.pendingCount);
		ret.setStoredResources(actionMessage.storedResources);
		ret.setOvertimeEndTime(actionMessage.overtimeEndTime.getTime());
		ret.setOvertimeResources(actionMessage.overtimeResources);

		return ret;
	}

	/**
	 * Builds a unit of the message's type; the message's building id becomes the unit's owner id,
	 * and health starts at the maximum.
	 */
	public static Unit buildUnitMoveEntity(UnitDataMessage unit, GameState gameState) {
		Unit ret = new Unit(gameState, unit.unitType);
		ret.setId(unit.id);
		ret.setPosition(toWorldPosition(unit.position.x, unit.position.y));
		ret.setLevel(unit.level);
		ret.setTimestamp(unit.timestamp);
		ret.setOwnerId(unit.buildingId);
		ret.setHealth((float) ret.getMaxHealth());
		return ret;
	}

	/** Grid cells are 5 world units wide. */
	public static Vector3 toWorldPosition(float x, float y) {
		// Grid x maps to world x and grid y maps to world z, with height 0; grid (2, 3) becomes
		// (10, 0, 15).
		return new Vector3(x * 5.0F, 0, 5.0F * y);
	}

	/**
	 * Inverse of toWorldPosition; world y is ignored and results stay fractional, so world (12, 4,
	 * 15) gives grid (2.4, 3).
	 */
	public static GridPosition toGridPosition(Vector3 position) {
		GridPosition ret = new GridPosition();
		ret.x = position.x / 5.0F;
		ret.y = position.z / 5.0F;
		return ret;
	}

	/**
	 * Builds an obstacle; its total and clear end times are copied as given, and no level or
	 * health is set.
	 */
	public static Obstacle buildObstacleEntity(ObstacleDataMessage obstacleMsg, GameState gameState) {
		Obstacle ret = new Obstacle(gameState);
		ret.setId(obstacleMsg.id);
		ret.setType(obstacleMsg.obstacleType);
		ret.setPosition(toWorldPosition(obstacleMsg.position.x, obstacleMsg.position.y));
		ret.setTotalTime(obstacleMsg.totalTime);
		ret.setClearEndTime(obstacleMsg.clearEndTime.getTime());
		return ret;
	}

	/**
	 * Builds a trap from a spawn message; the message count becomes the trap's ammo and its
	 * building id is copied.
	 */
	public static Trap buildSpawnEntity(SpawnMessage spawnMessage, GameState gameState) {
		Trap ret = new Trap(gameState, spawnMessage.trapType);
		ret.setId(spawnMessage.id);
		ret.setPosition(toWorldPosition(spawnMessage.position.x, spawnMessage.position.y));
		ret.setLevel(spawnMessage.level);
		ret.setTimestamp(spawnMessage.timestamp);
		ret.setAmmo(spawnMessage.count);
		ret.setBuildingId(spawnMessage.buildingId);
		return ret;
	}

}
