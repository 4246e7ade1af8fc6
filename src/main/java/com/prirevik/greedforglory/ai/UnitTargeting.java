/*
 * Decides what a unit attacks and queues the moves and attacks needed to reach it. The constructor
 * caches the unit type's preferred building class, range and attack-location filter from
 * UnitStats. update and onStart run seekTarget, which gathers live candidates (matching buildings
 * first, otherwise other buildings and hostile units), attacks the nearest one in range, or paths
 * via PathFinder to a cell of the candidates' attack footprint, attacking any blocking building on
 * the way. onProjectile can redirect the unit onto a hostile unit and marks that unit with
 * BLOODLUST. fillFootprint is the shared step that turns target entities into goal cells.
 */
package com.prirevik.greedforglory.ai;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.combat.Action2;
import com.prirevik.greedforglory.kw.combat.ActionFactory;
import com.prirevik.greedforglory.kw.combat.ActionList;
import com.prirevik.greedforglory.kw.combat.AttackBehavior;
import com.prirevik.greedforglory.kw.combat.Motion;
import com.prirevik.greedforglory.kw.combat.PathFinder;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.Interval;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;
import com.prirevik.greedforglory.kw.game.data.unit.PreferredTarget;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.EventFactory;
import com.prirevik.greedforglory.kw.game.status.FearStatusEffect;
import com.prirevik.greedforglory.kw.game.status.StatusEffect;
import com.prirevik.greedforglory.kw.game.status.StatusEffects;
import com.prirevik.greedforglory.kw.game.status.StatusType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.UnitType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UnitTargeting implements UnitAi {
   private String name = "";
   /**
    * Building class this unit prefers; when it is NONE, seekTarget's first pass finds nothing and
    * the fallback candidates are used.
    */
   private PreferredTarget unitClassFilter;
   private float range;
   /**
    * Not range squared: the constructor stores (range * 5) squared, compared against squared x-z
    * world distances.
    */
   private float rangeSquared;
   private AttackLoc targetFilter;

   public UnitTargeting(UnitType type) {
      this.unitClassFilter = UnitStats.getPreferredTarget(type);
      this.range = UnitStats.getRange(type);
      // Example: range 3 gives 15, then 225 after the squaring below.
      this.rangeSquared = this.range * 5.0F;
      this.rangeSquared *= this.rangeSquared;
      this.targetFilter = UnitStats.getAttackLoc(type);
   }

   /**
    * On touching a building, a unit that was moving drops its queue and re-seeks without events,
    * while a unit attacking a wall is cut to one remaining attack. For an ActionList the first
    * queued action decides.
    */
   @Override
   public void onBuildingContact(Unit2 unit, Building2 building) {
      Action2 action = unit.getCurrentAction();
      if(action != null) {
         if(action instanceof ActionList) {
            Array actions = ((ActionList)action).getActions();
            if(actions.size > 0) {
               action = (Action2)actions.get(0);
            }
         }

         if(action instanceof Motion) {
            unit.clearActions();
            this.seekTarget(unit, false);
         } else if(action instanceof AttackBehavior) {
            AttackBehavior attack = (AttackBehavior)action;
            Entity target = attack.getTarget();
            if(target != null && target instanceof Building2 && ((Building2)target).getBuildingType() == BuildingType.WALL) {
               attack.setAttacksLeft(1);
            }
         }
      }

   }

   @Override
   public void update(Unit2 unit) {
      // Rams get the RAM status (value 3, both times -1) on every update, before targeting runs.
      if(unit.getType() == UnitType.RAM) {
         StatusEffects.apply(unit, unit, StatusType.RAM, 3, -1L, -1L);
      }

      this.seekTarget(unit, true);
   }

   @Override
   public void onUnitContact(Unit2 unit, Unit2 other) {
   }

   @Override
   public void onUnitSight(Unit2 unit, Unit2 other, boolean flag) {
   }

   /**
    * A feared unit spreads fear from the position of its fear target instead of seeking; any other
    * unit seeks without dispatching events.
    */
   @Override
   public void onStart(Unit2 unit) {
      StatusEffect effect = unit.getStatus(StatusType.FEAR);
      if(effect instanceof FearStatusEffect) {
         FearStatusEffect fear = (FearStatusEffect)effect;
         fear.spreadFear(fear.getTarget().getPosition(), unit);
      } else {
         this.seekTarget(unit, false);
      }

   }

   @Override
   public void onUnitProjectile(Unit2 unit, Unit2 other, Entity target) {
      this.onProjectile(unit, target);
   }

   /**
    * If the unit currently attacks the unit that left, zero attacks remain, so that attack ends.
    */
   @Override
   public void onUnitLeave(Unit2 unit, Unit2 lost) {
      Action2 action = unit.getCurrentAction();
      if(action != null && action instanceof AttackBehavior) {
         AttackBehavior attack = (AttackBehavior)action;
         if(attack.getTarget() == lost) {
            attack.setAttacksLeft(0);
         }
      }

   }

   /**
    * Reacts to a projectile event naming a hostile unit: it may replace the unit's queue with a
    * path plus an open-ended attack on that unit, then applies BLOODLUST to the target with this
    * unit as source.
    */
   @Override
   public void onProjectile(Unit2 unit, Entity target) {
      if(target instanceof Unit2 && unit.isHostileTo((Unit2)target)) {
         // Count queued actions ahead of the first one that already attacks a unit.
         Iterator queue = unit.getActionQueue().iterator();
         // actionsBefore counts actions ahead of the first unit-targeting attack, counting the
         // members of nested ActionLists one by one. Example: queue [Motion, Attack(unit)] gives
         // targetingUnit true and actionsBefore 1, so the method continues.
         int actionsBefore = 0;
         boolean targetingUnit = false;
         search:
         while(queue.hasNext()) {
            Action2 action = (Action2)queue.next();
            if(action instanceof ActionList) {
               for(Action2 inner : (Array<Action2>)((ActionList)action).getActions()) {
                  if(this.isTargetedAction(inner)) {
                     targetingUnit = true;
                     break search;
                  }

                  ++actionsBefore;
               }
               continue;
            }

            if(this.isTargetedAction(action)) {
               targetingUnit = true;
               break;
            }

            ++actionsBefore;
         }

         // Already about to attack a unit as the very next action: leave the queue alone and apply
         // no BLOODLUST.
         if(targetingUnit && actionsBefore == 0) {
            return;
         }

         GameState state = unit.getGameState();
         // While any live building of the preferred class remains, the unit ignores the
         // provocation; this return also skips BLOODLUST.
         if(this.unitClassFilter != PreferredTarget.NONE) {
            boolean preferredLeft = false;
            for(Building2 building : state.getBuildings()) {
               if(!(building.getHealth() <= 0.0F) && this.unitClassFilter.matchesBuilding(building.getBuildingType())) {
                  preferredLeft = true;
                  break;
               }
            }

            if(preferredLeft) {
               return;
            }
         }

         PathFinder pathFinder = PathFinder.getInstance();
         Map<Interval, Entity> footprint = new HashMap<>();
         Board board = unit.getGameState().getBoard();
         int groupSize = UnitStats.getGroupSize(unit.getType());
         fillFootprint(target, board, this.range, footprint, groupSize);
         // Picks the footprint cell PathFinder judges closest; null means no approach, though
         // BLOODLUST is still applied below.
         Interval goal = pathFinder.findClosestGoal(state, unit, footprint.keySet());
         if(goal != null) {
            // Default plan; it is replaced below when PathFinder reports an obstacle on the way to
            // the goal.
            ActionList path = RangedAttackAi.approachTarget(unit, goal, (Unit2)target);
            Interval obstacle = pathFinder.findObstacle(goal, groupSize);
            if(obstacle != null) {
               // Small units test the obstacle cell itself, strictly inside rangeSquared, and
               // attack a building there three times; with no building found the approach path
               // stays. Out of range they path to the obstacle instead.
               if(PathFinder.isSmallUnit(groupSize)) {
                  if(TargetingRules.distanceSquaredTo(unit.getPosition(), obstacle) < this.rangeSquared) {
                     Building2 blocker = pathFinder.findBuildingAt(obstacle, unit.getGameState(), groupSize);
                     if(blocker != null) {
                        AttackBehavior<Unit2> attack = ActionFactory.createAttack(unit, blocker, null, 3);
                        path = ActionFactory.createActionList(unit);
                        path.addAction(attack);
                     }
                  } else {
                     path = PathFinder.createPath(unit, obstacle);
                     Array actions = path.getActions();
                     // Drops up to ceil(range) - 1 trailing actions so the unit stops short of the
                     // obstacle. Example: range 3 runs trimmed 1 and 2, removing two actions;
                     // range 1 removes none.
                     for(int trimmed = 1; trimmed < this.range; ++trimmed) {
                        if(actions.size > 0) {
                           actions.removeIndex(actions.size - 1);
                        }
                     }
                  }
               } else {
                  // Larger units check the cell after the obstacle, attacking a building there if
                  // that cell is reachable.
                  Interval beyond = obstacle.next;
                  if(TargetingRules.canReachCell(board, unit, beyond)) {
                     Building2 blocker = pathFinder.findBuildingAt(beyond, unit.getGameState(), groupSize);
                     if(blocker != null) {
                        AttackBehavior<Unit2> attack = ActionFactory.createAttack(unit, blocker, null, 3);
                        path = ActionFactory.createActionList(unit);
                        path.addAction(attack);
                     }
                  } else {
                     path = PathFinder.createPath(unit, obstacle);
                     Array actions = path.getActions();
                     for(int trimmed = 1; trimmed < this.range; ++trimmed) {
                        if(actions.size > 0) {
                           actions.removeIndex(actions.size - 1);
                        }
                     }
                  }
               }
            } else {
               path = RangedAttackAi.approachTarget(unit, goal, (Unit2)target);
            }

            // path may be null. A unit that already had a unit-attack queued further back is only
            // redirected when the target lies within rangeSquared; otherwise any found path gets
            // an unlimited attack appended and replaces the queue.
            if(path != null && (!targetingUnit || distanceSquared2D(unit.getPosition(), target.getPosition()) <= this.rangeSquared)) {
               AttackBehavior<Unit2> attack = ActionFactory.createAttack(unit, target, null, -1);
               path.getActions().add(attack);
               unit.clearActions();
               unit.setAction(path);
            }
         }

         // Reached on every path past the two early returns, including when no goal was found; the
         // start time is the session clock.
         StatusEffects.apply(target, unit, StatusType.BLOODLUST, 0, CityBuilder.getSessionClockMillis(), -1L);
      }
   }

   /**
    * Distance in the x-z plane only; height (y) is ignored.
    */
   private static float distanceSquared2D(Vector3 from, Vector3 to) {
      float dx = from.x - to.x;
      float dz = from.z - to.z;
      return dx * dx + dz * dz;
   }

   /**
    * notify controls whether a subject event is dispatched for the building chosen or found
    * blocking.
    */
   protected void seekTarget(Unit2 unit, boolean notify) {
      List<Entity> candidates = new LinkedList<>();
      for(Building2 building : unit.getGameState().getBuildings()) {
         if(!(building.getHealth() <= 0.0F) && this.unitClassFilter.matchesBuilding(building.getBuildingType())) {
            candidates.add(building);
         }
      }

      // Fallback when no preferred building is alive: bloodlusted units skip buildings entirely,
      // others add every live non-wall building; live hostile units the attack filter allows are
      // added either way.
      if(candidates.isEmpty()) {
         if(unit.getStatus(StatusType.BLOODLUST) == null) {
            for(Building2 building : unit.getGameState().getBuildings()) {
               if(!(building.getHealth() <= 0.0F) && building.getBuildingType() != BuildingType.WALL) {
                  candidates.add(building);
               }
            }
         }

         for(Unit2 other : unit.getGameState().getUnits()) {
            if(!(other.getHealth() <= 0.0F) && unit.isHostileTo(other) && this.targetFilter.canAttackTarget(other)) {
               candidates.add(other);
            }
         }
      }

      if(!candidates.isEmpty()) {
         // For most units chosen ends as the overall nearest candidate if it is within range, else
         // null, and bestDistance as the minimum distance. Example: range 2, distances 5, 1.5, 3:
         // 5 sets best but stays unchosen, 1.5 is chosen, 3 is skipped. Ties go to the later
         // candidate.
         float bestDistance = Float.MAX_VALUE;
         Board board = unit.getGameState().getBoard();
         Iterator<Entity> iterator = candidates.iterator();
         Entity chosen = null;
         Entity target;
         // Closest candidate within range; stone golems take the first one they can reach.
         while(true) {
            if(!iterator.hasNext()) {
               target = chosen;
               break;
            }

            target = iterator.next();
            float distance;
            // Stone golems stop at the first candidate they can reach, storing its x-z distance in
            // cells; if none is reachable the target stays null and bestDistance stays at
            // Float.MAX_VALUE.
            if(unit.getType() == UnitType.STONE_GOLEM) {
               if(TargetingRules.canReach(board, unit, target)) {
                  bestDistance = (float)Math.sqrt(distanceSquared2D(unit.getPosition(), target.getPosition())) / board.getCellSize();
                  break;
               }

               distance = bestDistance;
               target = chosen;
            } else {
               distance = TargetingRules.distanceTo(unit, target);
               if(distance <= bestDistance) {
                  if(!(distance <= this.range)) {
                     target = chosen;
                  }
               } else {
                  distance = bestDistance;
                  target = chosen;
               }
            }

            chosen = target;
            bestDistance = distance;
         }

         // A bloodlusted unit whose nearest candidate is more than 6 beyond its range loses
         // BLOODLUST and does nothing more this call; an unreachable golem always meets this test.
         if(bestDistance - this.range > 6.0F && unit.getStatus(StatusType.BLOODLUST) != null) {
            unit.removeStatus(StatusType.BLOODLUST);
            return;
         }

         int groupSize = UnitStats.getGroupSize(unit.getType());
         if(target != null) {
            // A candidate in range is attacked directly with no limit on attacks.
            TargetingRules.setTarget(unit, target, 9999.0F);
            unit.setAction(ActionFactory.createAttack(unit, target, null, -1));
            if(notify && target instanceof Building2) {
               EventBus.dispatch(EventFactory.newSubject((Building2)target));
            }
            return;
         }

         // Nothing in range: goal cells from all candidates share one map, so a cell in several
         // footprints keeps the candidate added last.
         Map<Interval, Entity> footprint = new HashMap<>();
         for(Entity candidate : candidates) {
            fillFootprint(candidate, board, this.range, footprint, groupSize);
         }

         PathFinder pathFinder = PathFinder.getInstance();
         Interval goal = pathFinder.findClosestGoal(unit.getGameState(), unit, footprint.keySet());
         if(goal != null) {
            Interval obstacle = pathFinder.findObstacle(goal, groupSize);
            if(obstacle != null) {
               if(PathFinder.isSmallUnit(groupSize)) {
                  // Unlike onProjectile, a blocker exactly on the rangeSquared boundary counts as
                  // in range here.
                  if(TargetingRules.distanceSquaredTo(unit.getPosition(), obstacle) <= this.rangeSquared) {
                     Building2 blocker = pathFinder.findBuildingAt(obstacle, unit.getGameState(), groupSize);
                     if(blocker != null) {
                        unit.setAction(ActionFactory.createAttack(unit, blocker, null, 3));
                        if(notify) {
                           EventBus.dispatch(EventFactory.newSubject(blocker));
                        }
                     }
                     // Returns even without a blocker, so the unit's action is left unchanged in
                     // that case.
                     return;
                  }

                  ActionList<Unit2> path = PathFinder.createPath(unit, obstacle);
                  Array actions = path.getActions();
                  for(int trimmed = 1; trimmed < this.range; ++trimmed) {
                     if(actions.size > 0) {
                        actions.removeIndex(actions.size - 1);
                     }
                  }

                  unit.setAction(path);
                  Building2 blocker = pathFinder.findBuildingAt(obstacle, unit.getGameState(), groupSize);
                  if(blocker != null && notify) {
                     EventBus.dispatch(EventFactory.newSubject(blocker));
                  }
                  return;
               }

               // Larger units look one cell past the obstacle; when that cell is reachable only a
               // blocker attack is set, otherwise they path to the obstacle.
               Interval beyond = obstacle.next;
               if(TargetingRules.canReachCell(board, unit, beyond)) {
                  Building2 blocker = pathFinder.findBuildingAt(beyond, unit.getGameState(), groupSize);
                  if(blocker != null) {
                     unit.setAction(ActionFactory.createAttack(unit, blocker, null, 3));
                     if(notify) {
                        EventBus.dispatch(EventFactory.newSubject(blocker));
                     }
                  }
                  return;
               }

               ActionList<Unit2> path = PathFinder.createPath(unit, obstacle);
               Array actions = path.getActions();
               for(int trimmed = 1; trimmed < this.range; ++trimmed) {
                  if(actions.size > 0) {
                     actions.removeIndex(actions.size - 1);
                  }
               }

               unit.setAction(path);
               Building2 blocker = pathFinder.findBuildingAt(beyond, unit.getGameState(), groupSize);
               if(blocker != null && notify) {
                  EventBus.dispatch(EventFactory.newSubject(blocker));
               }
               return;
            }

            // The footprint map holds only candidates, so goalTarget is a Building2 or a Unit2.
            Entity goalTarget = footprint.get(goal);
            if(goalTarget instanceof Building2) {
               ActionList<Unit2> path = PathFinder.createPath(unit, goal);
               Array actions = path.getActions();
               if(actions.size > 0) {
                  Random random = unit.getGameState().getRandom();
                  Action2 last = (Action2)actions.get(actions.size - 1);
                  if(last instanceof Motion) {
                     Vector3 destination = ((Motion)last).getDestination();
                     // Units with range over 1 and group size 0 shift the final destination by a
                     // random offset times up to one cell, only if that cell is free and reachable
                     // from the goal; melee units are instead nudged onto the building's edge.
                     if(UnitStats.getRange(unit.getType()) > 1.0F) {
                        if(groupSize == 0) {
                           // Spread ranged attackers around the building when the shifted cell is free.
                           Vector3 offset = TargetingRules.randomOffset(unit, goalTarget, random);
                           Interval cell = unit.getGameState().getBoard().cornerAt((int)(board.toColumn(destination.x) + offset.x), (int)(board.toRow(destination.z) + offset.z));
                           if(cell != null && cell.startNode == null && PathFinder.canReach(board, goal, cell)) {
                              float scale = random.nextFloat() * board.getCellSize();
                              destination.add(offset.x * scale, offset.y * scale, offset.z * scale);
                           }
                        }
                     } else {
                        this.nudgeInsideBounds((Building2)goalTarget, random, destination);
                     }
                  }

                  if(notify && goalTarget instanceof Building2) {
                     EventBus.dispatch(EventFactory.newSubject((Building2)goalTarget));
                  }
               }

               // The open-ended attack is appended even when the path has no actions.
               path.getActions().add(ActionFactory.createAttack(unit, goalTarget, null, -1));
               unit.setAction(path);
               return;
            }

            // A unit goal is handed to RangedAttackAi for the approach.
            RangedAttackAi.queueApproach(unit, goal, (Unit2)goalTarget);
         }
         return;
      }

      // No candidates at all ends any bloodlust.
      if(unit.getStatus(StatusType.BLOODLUST) != null) {
         unit.removeStatus(StatusType.BLOODLUST);
      }

   }

   /**
    * Uses group size 0.
    */
   static <T extends Entity> void fillFootprint(T entity, Board board, float range, Map<Interval, T> cells) {
      fillFootprint(entity, board, range, cells, 0);
   }

   // Maps every cell from which the entity can be attacked to that entity.
   static <T extends Entity> void fillFootprint(T entity, Board board, float range, Map<Interval, T> cells, int groupSize) {
      // column and row locate the footprint's low-x, low-z corner cell, since the entity position
      // is its centre.
      int size = entity.getSize();
      if(PathFinder.isSmallUnit(groupSize)) {
         int column = board.toColumn(entity.getPosition().x - board.getCellSize() * size / 2.0F);
         int row = board.toRow(entity.getPosition().z - board.getCellSize() * size / 2.0F);

         for(int side = 0; side < size; ++side) {
            // Strips along each side for distances -1 up to below range. Example: range 2 gives
            // -1, 0, 1 on the low-z side, that is rows row + 1, row and row - 1, so cells inside
            // the footprint edge are included too.
            for(int distance = -1; distance < range; ++distance) {
               cells.put(PathFinder.tileAt(board, column + side, row - distance), entity);
               cells.put(PathFinder.tileAt(board, column + side, row + size + distance), entity);
               cells.put(PathFinder.tileAt(board, column - distance, row + side), entity);
               cells.put(PathFinder.tileAt(board, column + size + distance, row + side), entity);
            }
         }

         float rangeSq = range * range;

         // Fills each corner with a quarter disc: offsets with dx and dz below range and dx² + dz²
         // within range². Example: range 2 keeps all of (0,0), (0,1), (1,0), (1,1).
         for(int dx = 0; dx < range; ++dx) {
            for(int dz = 0; dz < range; ++dz) {
               if(!(dx * dx + dz * dz > rangeSq)) {
                  cells.put(PathFinder.tileAt(board, column - dx, row - dz), entity);
                  cells.put(PathFinder.tileAt(board, column + size + dx, row - dz), entity);
                  cells.put(PathFinder.tileAt(board, column - dx, row + size + dz), entity);
                  cells.put(PathFinder.tileAt(board, column + size + dx, row + size + dz), entity);
               }
            }
         }
      } else {
         // Larger groups use corner points, widening each side by groupSize - 1 and shortening
         // reach by half the group. Example: size 2, groupSize 3, range 3 gives span 4 and
         // distances 0 to 2.
         int column = board.toColumn(entity.getPosition().x - board.getCellSize() * size / 2.0F);
         int row = board.toRow(entity.getPosition().z - board.getCellSize() * size / 2.0F);
         int halfGroup = groupSize / 2;
         int margin = groupSize - 1;
         int span = size + margin;

         for(int side = 0; side < span; ++side) {
            for(int distance = 0; distance <= range - halfGroup; ++distance) {
               cells.put(PathFinder.cornerOf(board, column + side - margin, row - distance - margin - 1), entity);
               cells.put(PathFinder.cornerOf(board, column + side - margin, row + span + distance - 1), entity);
               cells.put(PathFinder.cornerOf(board, column - distance - margin - 1, row + side - margin), entity);
               cells.put(PathFinder.cornerOf(board, column + span + distance - 1, row + side - margin), entity);
            }
         }
      }

      // Drops any null key so only real cells remain as goals.
      cells.remove(null);
   }

   /**
    * Keeps a melee destination near the building: bounds are the building square shrunk by 0.1 per
    * side. Example: size 2, cell size 1, centre 0 gives x from -0.9 to 0.9.
    */
   private void nudgeInsideBounds(Building2 building, Random random, Vector3 point) {
      Vector3 center = building.getPosition();
      float cellSize = building.getGameState().getBoard().getCellSize();
      float minX = center.x + 0.1F - building.getSize() * cellSize / 2.0F;
      float innerX = center.x - 0.1F;
      float maxX = building.getSize() * cellSize / 2.0F + innerX;
      float minZ = center.z + 0.1F - building.getSize() * cellSize / 2.0F;
      float maxZ = center.z - 0.1F + building.getSize() * cellSize / 2.0F;
      float offsetX;
      if(point.x < minX) {
         offsetX = point.x - minX;
      } else if(point.x > maxX) {
         offsetX = point.x - maxX;
      } else {
         offsetX = 0.0F;
      }

      float offsetZ;
      if(point.z < minZ) {
         offsetZ = point.z - minZ;
      } else if(point.z > maxZ) {
         offsetZ = point.z - maxZ;
      } else {
         offsetZ = 0.0F;
      }

      // If x already lies within the bounds it is re-rolled anywhere across them, else the same
      // for z; a point outside on both axes moves one random axis toward the building by up to two
      // cells.
      if(offsetX == 0.0F) {
         point.x = random.nextFloat() * (maxX - minX) + minX;
      } else if(offsetZ == 0.0F) {
         point.z = random.nextFloat() * (maxZ - minZ) + minZ;
      } else if(random.nextBoolean()) {
         if(offsetX > 0.0F) {
            point.x -= random.nextFloat() * cellSize * 2.0F;
         } else {
            point.x += random.nextFloat() * cellSize * 2.0F;
         }
      } else if(offsetZ > 0.0F) {
         point.z -= random.nextFloat() * cellSize * 2.0F;
      } else {
         point.z += random.nextFloat() * cellSize * 2.0F;
      }

   }

   /**
    * True only for attacks whose target is a unit; attacks on buildings do not count.
    */
   private boolean isTargetedAction(Action2<?> action) {
      return action instanceof AttackBehavior?((AttackBehavior)action).getTarget() instanceof Unit2:false;
   }
}
