/*
 * Idle AI that, on each update, rolls a chain of random chances and queues actions on the unit
 * through addAction, to run in the order they were added. Most chances shrink as game density
 * rises, and each has a fixed cap. In order, a roll can send the unit to the town center, stage a
 * training-grounds exercise, or run a type-specific activity. When none of those queues anything
 * and returns, the unit either heads back to its home building or plays the idle animation.
 * performTargetedAction picks a random entity of a given type and builds the path to it, using
 * collectNearbyTiles when a ring of tiles is wanted. All randomness comes from the game state's
 * shared Random.
 */
package com.prirevik.greedforglory.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.assets.BoundingBoxPool;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.combat.Action2;
import com.prirevik.greedforglory.kw.combat.ActionFactory;
import com.prirevik.greedforglory.kw.combat.ActionList;
import com.prirevik.greedforglory.kw.combat.PathFinder;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.Interval;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle2;
import com.prirevik.greedforglory.kw.game.entity.Trap2;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.render.model.AnimState;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Units driven by this AI only queue movement and animations; every event callback below is empty,
 * so contact, sight and projectiles never change the idle plan.
 */
public class IdleBehavior implements UnitAi {
	@Override
	public void onStart(Unit2 unit) {
		// The unit starts by heading to its home building, so it has queued actions before the
		// first update.
		returnToTownCenter(unit);
	}

	/** Chooses a random idle activity for the unit. */
	@Override
	public void update(Unit2 u) {
		GameState game = u.getGameState();
		Random random = game.getRandom();

		// Units with a spawn height are placed at that height
		float spawnHeight = PathFinder.getSpeed(u.getType());
		if (spawnHeight != 0) {
			u.getPosition().y = spawnHeight;
		}

		// Ground-attacking units occasionally wander to the town center
		if (u.getType() != UnitType.BRUTE && u.getType() != UnitType.FIRE_DEMON && u.getType() != UnitType.VAMPIRE
				&& u.getType() != UnitType.RAM
		    && u.getType() != UnitType.MARTYR && u.getType() != UnitType.STONE_GOLEM && AttackLoc.GROUND.canAttackTarget(u)
				&& random.nextFloat() < Math.min(0.1f, 1.0f / game.getDensity())) {
			// The chance above is 1/density capped at 0.1: density 20 gives 0.05, and density 5 or
			// less gives 0.1.
			Building2 townHall = findTownCenter(game);

			if (townHall != null) {
				// Every other type queues attack, wait and scout, then returns. A phantom only
				// walks to the town center and waits, then goes on to the later rolls in the same
				// update.
				if (u.getType() != UnitType.PHANTOM) {
					WanderAi.attackBuilding(u, townHall, 1.0f);
					// Wait length is 5000 to 7999, since nextInt(3000) yields 0 to 2999.
					u.addAction(ActionFactory.newWait(u, random.nextInt(3000) + 5000));
					WanderAi.scoutBuilding(u, townHall, 1.0f);
					return;
				} else {
					Vector3 dest = townHall.getPosition();
					u.addAction(ActionFactory.walkTo(u, dest.x, 0, dest.z));
					u.addAction(ActionFactory.newWait(u, random.nextInt(3000) + 5000));
				}
			}
		}

		// Occasionally stage an exercise at the training grounds
		if (random.nextFloat() < Math.min(0.1f, 0.30f / game.getDensity())) {
			Building2 trainingGrounds = findTrainingGrounds(game);
			boolean isLeft = random.nextBoolean();
			float tileSize = u.getGameState().getBoard().getCellSize();
			// With no training grounds, or a unit type not handled by the switch, nothing is
			// queued here and control falls through to the next roll.
			if (trainingGrounds != null) {
				switch (u.getType()) {
					case KNIGHT: {
						// First queues the path to the front spot: half a tile left or right of
						// the building centre and two tiles forward in z.
						orderWalkNearBuilding(u, trainingGrounds, isLeft);

						Vector3 destination = new Vector3(trainingGrounds.getPosition());
						destination.x += (isLeft ? -0.5f : 0.5f) * tileSize;
						destination.z += 0 * tileSize;
						// The attack animation repeats 2 to 5 times.
						int cheer = random.nextInt(4) + 2;

						// Walk behind the training grounds and play the attack animation
						destination.z += 3;
						destination.y += 1.5f;
						u.addAction(ActionFactory.walkTo(u, destination));
						u.addAction(ActionFactory.playAnimation(u, AnimState.attack, cheer));

						// Move back in front of the training grounds
						destination.set(trainingGrounds.getPosition());
						// This sign choice equals the one in orderWalkNearBuilding, so the knight
						// ends on the same front spot it started from.
						destination.x += (!isLeft ? 0.5f : -0.5f) * tileSize;
						destination.z += 2 * tileSize;
						u.addAction(ActionFactory.walkTo(u, destination));
						return;
					}

					case HALFLING: {
						orderWalkNearBuilding(u, trainingGrounds, isLeft);

						Vector3 destination = new Vector3(trainingGrounds.getPosition());
						destination.x += (isLeft ? -0.5f : 0.5f) * tileSize;
						destination.z += 0 * tileSize;
						// The leap is created here, before destination is shifted below. Whether
						// it keeps this vector or copies its values is decided inside
						// ActionFactory.
						Action2 leap = ActionFactory.createLeapAction(u, destination);
						int cheer = random.nextInt(4) + 2;

						// Walk beside the training grounds, leap and play the attack animation
						destination.z += -2;
						destination.y += 1;
						// The walk target sits 2 units further out on the chosen side and 2 units
						// back in z from the leap point.
						destination.x += isLeft ? -2 : 2;
						u.addAction(ActionFactory.walkTo(u, destination));
						u.addAction(leap);
						u.addAction(ActionFactory.playAnimation(u, AnimState.attack, cheer));

						// Move back in front of the training grounds
						destination.set(trainingGrounds.getPosition());
						destination.x += (!isLeft ? 0.5f : -0.5f) * tileSize;
						destination.z += 2 * tileSize;
						u.addAction(ActionFactory.walkTo(u, destination));
						return;
					}

					case WIZARD:
					case ELVEN_ARCHER: {
						orderWalkNearBuilding(u, trainingGrounds, isLeft);

						// Leap onto the training grounds and arc back down
						Vector3 destination = new Vector3(trainingGrounds.getPosition());
						// Both sign choices give the same result, so the leap lands half a tile
						// toward the side the unit walked to.
						destination.x += (!isLeft ? 0.5f : -0.5f) * tileSize;
						destination.y += 2;
						destination.z += 0 * tileSize;
						int cheer = random.nextInt(4) + 2;
						Action2 leap = ActionFactory.createLeapAction(u, destination);
						u.addAction(leap);
						u.addAction(ActionFactory.playAnimation(u, AnimState.idle, 1));
						// The arc takes the random 2 to 5 value as its parameter and is made
						// non-interruptible, so the landing is not cut short.
						u.addAction(ActionFactory.arcTo(u, null, destination, cheer).setInterruptible(false));
						return;
					}
				}
			}
		}

		// Type-specific idle activities
		if (random.nextFloat() < Math.min(0.1f, 3.0f / game.getDensity())) {
			Entity trap2;
			switch (u.getType()) {
				case KNIGHT:
					// A radius of 0 makes performTargetedAction path straight to a random wall. A
					// non-null result means a target was found, and the unit's turn ends here.
					trap2 = performTargetedAction(u, BuildingType.WALL, 0);
					if (trap2 != null) {
						return;
					}
					break;

				case GRIFFIN:
				case DRAGON:
				case HEALER:
					// Fly between two random points outside the board
					Vector3 dest = randomAirSpawnPoint(game);
					Vector3 dest2 = randomAirSpawnPoint(game);
					u.addAction(ActionFactory.walkTo(u, dest));
					u.addAction(ActionFactory.walkTo(u, dest2));
					// Queues the trip home after the two waypoints, so the flyer comes back
					// instead of idling off the board.
					returnToTownCenter(u);
					return;

				case PHANTOM:
					// Walk between two random points outside the board
					Vector3 dest3 = randomGroundSpawnPoint(game);
					Vector3 dest4 = randomGroundSpawnPoint(game);
					u.addAction(ActionFactory.walkTo(u, dest3));
					u.addAction(ActionFactory.walkTo(u, dest4));
					returnToTownCenter(u);
					return;

				case BRUTE:
					// Four equal cases. The first three try a single rock size; if none of that
					// size exists, they break to the final roll.
					switch (random.nextInt(4)) {
						case 0: {
							// Level 3 rock
							trap2 = performTargetedAction(u, ObstacleType.ROCK_3, 0);
							if (trap2 != null) {
								return;
							}
							break;
						}
						case 1: {
							// Level 2 rock
							trap2 = performTargetedAction(u, ObstacleType.ROCK_2, 0);
							if (trap2 != null) {
								return;
							}
							break;
						}
						case 2: {
							// Level 1 rock
							trap2 = performTargetedAction(u, ObstacleType.ROCK_1, 0);
							if (trap2 != null) {
								return;
							}
							break;
						}

						case 3: {
							// Tries larger trees first, then stumps, then bushes, and stops at the
							// first type that has any instance on the board.
							Entity tree3 = performTargetedAction(u, ObstacleType.TREE_3, 0);
							if (tree3 != null) {
								return;
							}
							Entity tree2 = performTargetedAction(u, ObstacleType.TREE_2, 0);
							if (tree2 != null) {
								return;
							}
							Entity tree1 = performTargetedAction(u, ObstacleType.TREE_1, 0);
							if (tree1 != null) {
								return;
							}
							Entity stump2 = performTargetedAction(u, ObstacleType.STUMP_2, 0);
							if (stump2 != null) {
								return;
							}
							Entity stump1 = performTargetedAction(u, ObstacleType.STUMP_1, 0);
							if (stump1 != null) {
								return;
							}
							Entity bush = performTargetedAction(u, ObstacleType.BUSH, 0);
							if (bush != null) {
								return;
							}
						}
					}
					break;

				case ELVEN_ARCHER:
					// Walk to a random archer tower
					trap2 = performTargetedAction(u, BuildingType.ARCHER_TOWER, 0);
					if (trap2 != null) {
						return;
					}
					break;

				case WIZARD: {
					// A radius of 1 sends the wizard to a random free tile in the ring around the
					// spire, not to the spire itself.
					Entity spire = performTargetedAction(u, BuildingType.WIZARD_SPIRE, 1.0f);
					if (spire != null) {
						Vector3 targetPos = new Vector3(spire.getPosition());
						Action2 leap = ActionFactory.createLeapAction(u, targetPos);
						u.addAction(leap);
						// The arc target is 20 units above the spire's position.
						targetPos.y += 20.0f;
						u.addAction(ActionFactory.arcTo(u, null, targetPos, 7).setInterruptible(false));
						return;
					}
				}
				// Without a spire the wizard continues with the druid behavior

				case DRUID: {
					// Leap to a random poison dart tower or snap vines
					boolean tryDart = random.nextBoolean();
					trap2 = performTargetedAction(u, tryDart ? BuildingType.POISON_DART_TOWER : TrapType.SNAP_VINES, 1.0f);
					if (trap2 instanceof Trap2) {
						// A snap-vines trap is replaced by the building found through its building
						// id. If that lookup returns null, nothing more is queued here, although
						// the path to the trap was already added by performTargetedAction.
						trap2 = game.getBuildingById(((Trap2) trap2).getBuildingId());
					}

					if (trap2 != null) {
						Vector3 targetPos = new Vector3(trap2.getPosition());
						Action2 leap = ActionFactory.createLeapAction(u, targetPos);
						u.addAction(leap);
						u.addAction(ActionFactory.arcTo(u, trap2, targetPos, 7).setInterruptible(false));
						return;
					}
					break;
				}

				case HALFLING: {
					boolean onTarget = false;
					// Picks one of four resource building types with equal chance. tryAction is
					// true whenever one of that type exists.
					switch (random.nextInt(4)) {
						case 0:
							onTarget = tryAction(u, BuildingType.GOLD_HOARD);
							break;

						case 1:
							onTarget = tryAction(u, BuildingType.GOLD_MINE);
							break;

						case 2:
							onTarget = tryAction(u, BuildingType.IRON_PIT);
							break;

						case 3:
							onTarget = tryAction(u, BuildingType.IRON_QUARRY);
							break;

						default:
							break;
					}
					if (onTarget) {
						return;
					}
					break;
				}
			}
		}

		// Otherwise return to the unit's building or stay idle
		if (random.nextFloat() < Math.min(.5f, 100.0f / game.getDensity())) {
			returnToTownCenter(u);
		} else {
			// Plays the idle animation 3 to 6 times.
			int cheer = random.nextInt(4) + 3;
			u.addAction(ActionFactory.playAnimation(u, AnimState.idle, cheer));
		}
	}

	private void orderWalkNearBuilding(Unit2 u, Building2 building, boolean isLeft) {
		Vector3 attackPoint = building.getPosition();
		float tileSize = u.getGameState().getBoard().getCellSize();
		// Paths to the same front spot the knight and halfling routines return to. When findPath
		// gives null, nothing is queued and the later actions start from wherever the unit stands.
		ActionList<Unit2> m = PathFinder.getInstance().findPath(u.getGameState(), u, attackPoint.x + (isLeft ? -0.5f : 0.5f) * tileSize,
				attackPoint.z + 2 * tileSize);
		if (m != null) {
			u.addAction(m);
		}
	}

	private Vector3 randomAirSpawnPoint(GameState game) {
		Random random = game.getRandom();
		float tileSize = game.getBoard().getCellSize();
		// The range is half the column count times the cell size, plus 5. For example, 40 columns
		// with a cell size of 2 gives 45.
		float xRange = (game.getBoard().getColumns() / 2) * tileSize + 5;
		float zRange = (game.getBoard().getRows() / 2) * tileSize + 5;

		// Each of the four sides is equally likely. That side's coordinate is fixed at ±range, and
		// the other coordinate is uniform in [-range, range).
		int destination = random.nextInt(4);
		Vector3 dest;
		switch (destination) {
			case 0:
				dest = new Vector3(-xRange, 30f, (random.nextFloat() * 2 - 1) * zRange);
				break;
			case 1:
				dest = new Vector3(xRange, 30f, (random.nextFloat() * 2 - 1) * zRange);
				break;
			case 2:
				dest = new Vector3((random.nextFloat() * 2 - 1) * xRange, 30f, -zRange);
				break;
			default:
				dest = new Vector3((random.nextFloat() * 2 - 1) * xRange, 30f, zRange);
				break;
		}

		return dest;
	}

	/**
	 * Same side-picking as randomAirSpawnPoint, but at height 0 for walkers.
	 */
	private Vector3 randomGroundSpawnPoint(GameState game) {
		Random random = game.getRandom();
		float tileSize = game.getBoard().getCellSize();
		float xRange = (game.getBoard().getColumns() / 2) * tileSize + 5;
		float zRange = (game.getBoard().getRows() / 2) * tileSize + 5;

		int destination = random.nextInt(4);
		Vector3 dest;
		switch (destination) {
			case 0:
				dest = new Vector3(-xRange, 0, (random.nextFloat() * 2 - 1) * zRange);
				break;
			case 1:
				dest = new Vector3(xRange, 0, (random.nextFloat() * 2 - 1) * zRange);
				break;
			case 2:
				dest = new Vector3((random.nextFloat() * 2 - 1) * xRange, 0, -zRange);
				break;
			default:
				dest = new Vector3((random.nextFloat() * 2 - 1) * xRange, 0, zRange);
				break;
		}

		return dest;
	}

	/**
	 * Returns the first town center in building order, or null when there is none.
	 */
	private Building2 findTownCenter(GameState game) {
		for (Building2 building : game.getBuildings()) {
			if (building.getBuildingType() == BuildingType.TOWN_CENTER) {
				return building;
			}
		}
		return null;
	}

	/**
	 * Returns the first training grounds in building order, or null when there is none.
	 */
	private Building2 findTrainingGrounds(GameState game) {
		for (Building2 building : game.getBuildings()) {
			if (building.getBuildingType() == BuildingType.TRAINING_GROUNDS) {
				return building;
			}
		}
		return null;
	}

	/**
	 * True when a target of the type exists, even if no path to it could be built.
	 */
	private boolean tryAction(Unit2 unit, Object type) {
		return performTargetedAction(unit, type, 0) != null;
	}

	/**
	 * Accepts a BuildingType, ObstacleType or TrapType; any other type finds no target and returns
	 * null. Picks uniformly in two passes: count the matches, draw r, then skip r matches. For
	 * example, with 3 walls and r = 2, the third wall is chosen. The chosen entity is returned
	 * even when no path to it was built.
	 */
	private Entity performTargetedAction(Unit2 unit, Object type, float radius) {
		Entity result = null;

		ActionList<Unit2> m = null;
		GameState game = unit.getGameState();
		Random random = game.getRandom();
		int potentialTargets = 0;
		if (type instanceof BuildingType) {
			for (Building2 building : game.getBuildings()) {
				potentialTargets += building.getBuildingType() == type ? 1 : 0;
			}
		} else if (type instanceof ObstacleType) {
			for (Obstacle2 o : game.getObstacles()) {
				potentialTargets += o.getType() == type ? 1 : 0;
			}
		} else if (type instanceof TrapType) {
			for (Trap2 o : game.getTraps()) {
				potentialTargets += o.getTrapType() == type ? 1 : 0;
			}
		}
		if (potentialTargets > 0) {
			int r = random.nextInt(potentialTargets);
			if (type instanceof BuildingType) {
				for (Building2 building : game.getBuildings()) {
					if (building.getBuildingType() == type) {
						if (r > 0) {
							r--;
						} else {
							result = building;
							break;
						}
					}
				}
			} else if (type instanceof ObstacleType) {
				for (Obstacle2 obstacle : game.getObstacles()) {
					if (obstacle.getType() == type) {
						if (r > 0) {
							r--;
						} else {
							result = obstacle;
							break;
						}
					}
				}
			} else if (type instanceof TrapType) {
				for (Trap2 o : game.getTraps()) {
					if (o.getTrapType() == type) {
						if (r > 0) {
							r--;
						} else {
							result = o;
							break;
						}
					}
				}
			}
		}

		// Build the movement toward the chosen target
		if (result != null) {
			if (radius > 0) {
				// Collect free grid tiles in a ring around the target and pick one at random
				Map<Interval, Entity> tiles = new HashMap<Interval, Entity>();
				// The ring runs from radius to radius + 1 cells out from the target's footprint.
				collectNearbyTiles(result, unit.getGameState().getBoard(), radius, 1 + radius, tiles);
				int numTiles = tiles.size();
				if (numTiles > 0) {
					// Picks the t-th key in the map's iteration order: t = 0 takes the first key,
					// t = n - 1 the last.
					int t = random.nextInt(numTiles);
					for (Interval tile : tiles.keySet()) {
						if (--t < 0) {
							Interval path2 = PathFinder.getInstance().findNearestInterval(game, unit, tile.startPosition, tile.endPosition);
							if (path2 != null) {
								m = PathFinder.createPath(unit, path2);
							}
							break;
						}
					}
				}
			} else {
				// A radius of 0 or less paths straight to the entity.
				m = PathFinder.moveToEntity(game, unit, result);
			}

			// Start the action
			if (m != null) {
				unit.addAction(m);
				// Queued after the movement: a 30% chance of 1 to 3 cheers, otherwise a single
				// idle.
				if (random.nextFloat() < 0.30f) {
					unit.addAction(ActionFactory.playAnimation(unit, AnimState.cheer, random.nextInt(3) + 1));
				} else {
					unit.addAction(ActionFactory.playAnimation(unit, AnimState.idle));
				}
			}
		}
		return result;
	}

	/**
	 * Gathers grid intervals around a square footprint of getSize() cells into tiles, mapping each
	 * to attackTarget. baseColumn and baseRow are the cells under the footprint's lower corner.
	 * The map keeps each interval once however many loops reach it. With minDist 1 and maxDist 2,
	 * the edge loop uses only j = 1.
	 */
	static void collectNearbyTiles(Entity attackTarget, Board board, float minDist, float maxDist, Map<Interval, Entity> tiles) {
		float minSqDist = minDist * minDist;
		float maxSqDist = maxDist * maxDist;
		int baseColumn = board.toColumn(attackTarget.getPosition().x - board.getCellSize() * attackTarget.getSize() / 2);
		int baseRow = board.toRow(attackTarget.getPosition().z - board.getCellSize() * attackTarget.getSize() / 2);
		for (int i = 0; i < attackTarget.getSize(); i++) {
			for (int j = (int) minDist; j < maxDist; j++) {
				// Tiles along each edge
				addTile(tiles, PathFinder.cornerOf(board, baseColumn + i, baseRow - j), attackTarget);
				addTile(tiles, PathFinder.cornerOf(board, baseColumn + i, baseRow + attackTarget.getSize() + j), attackTarget);
				addTile(tiles, PathFinder.cornerOf(board, baseColumn - j, baseRow + i), attackTarget);
				addTile(tiles, PathFinder.cornerOf(board, baseColumn + attackTarget.getSize() + j, baseRow + i), attackTarget);
			}
		}
		// Corner offsets (i, j) are kept only when i*i + j*j falls between minDist² and maxDist².
		// With 1 and 2 this keeps (0,1), (1,0) and (1,1), and drops (0,0).
		for (int i = 0; i < maxDist; i++) {
			for (int j = 0; j < maxDist; j++) {
				// Tiles off each corner within the distance ring
				float sqDist = (i * i + j * j);
				if (sqDist < minSqDist || sqDist > maxSqDist) {
					continue;
				}
				addTile(tiles, PathFinder.cornerOf(board, baseColumn - i, baseRow - j), attackTarget);
				addTile(tiles, PathFinder.cornerOf(board, baseColumn + attackTarget.getSize() + i, baseRow - j), attackTarget);
				addTile(tiles, PathFinder.cornerOf(board, baseColumn - i, baseRow + attackTarget.getSize() + j), attackTarget);
				addTile(tiles, PathFinder.cornerOf(board, baseColumn + attackTarget.getSize() + i, baseRow + attackTarget.getSize() + j),
						attackTarget);
			}
		}
		tiles.remove(null);
	}

	private static void addTile(Map<Interval, Entity> tiles, Interval tile, Entity attackTarget) {
		// Only non-null intervals whose startNode is null enter the map.
		if (tile != null && tile.startNode == null) {
			tiles.put(tile, attackTarget);
		}
	}

	/** Moves the unit near the building looked up by its id, then cheers or idles. */
	private void returnToTownCenter(Unit2 u) {
		GameState game = u.getGameState();
		Random random = game.getRandom();
		
		// Looks up the unit's home building (its owner id). When there is none, the unit only plays the
		// cheer or idle animation below.
		Building2 building = game.getBuildingById(u.getOwnerId());
		if(building != null) {
			// The vector comes from a shared pool and must be freed on every path through this
			// block. moveToPosition receives plain float coordinates, so returning the vector
			// right after does not affect the queued move.
			Vector3 positionToAttack = BoundingBoxPool.obtainVector();
			// computeHomePosition writes the target point into positionToAttack.
			TargetingRules.computeHomePosition(game, building, u, positionToAttack);
			Interval nearest = PathFinder.getInstance().findNearestInterval(u.getGameState(), u, positionToAttack.x, positionToAttack.z);
			if (nearest != null) {
				u.addAction(PathFinder.moveToPosition(u, nearest, positionToAttack.x, positionToAttack.z));
			}
			BoundingBoxPool.freeVector(positionToAttack);
		}

		// Runs whether or not a home building was found: a 30% chance of a single cheer, otherwise
		// idle 3 to 6 times.
		if (random.nextFloat() < 0.30f) {
			u.addAction(ActionFactory.playAnimation(u, AnimState.cheer, 1));
		} else {
			u.addAction(ActionFactory.playAnimation(u, AnimState.idle, random.nextInt(4) + 3));
		}
	}

	@Override
	public void onBuildingContact(Unit2 u, Building2 building) {
	}

	@Override
	public void onProjectile(Unit2 u, Entity entity) {
	}

	@Override
	public void onUnitSight(Unit2 unit, Unit2 target, boolean isTarget) {
	}

	@Override
	public void onUnitContact(Unit2 unit, Unit2 other) {
	}

	@Override
	public void onUnitLeave(Unit2 unit, Unit2 u) {
	}

	@Override
	public void onUnitProjectile(Unit2 unit, Unit2 other, Entity damaged) {
	}
}
