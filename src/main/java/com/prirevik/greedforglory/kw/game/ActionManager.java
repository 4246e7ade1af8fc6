package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.common.actions.history.ActionRecord;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.Constants;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.battle.ActionBatch;
import com.prirevik.greedforglory.battle.ActionLogEntry;
import com.prirevik.greedforglory.battle.ActionResponseMessage;
import com.prirevik.greedforglory.battle.ActionResults;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.GridPosition;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.ErrorCodes.Messages;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages the actions of a client account.
 */
public abstract class ActionManager {

	public static long nextTime = Long.MAX_VALUE;
	
	/** The current action id. Note the default value of 1 */
	public static final AtomicInteger actionIdCounter = new AtomicInteger(1);
	
	/** The current record being assembled. */
	private static ActionRecord currentRecord;
	
	/** The current action being assembled. */
	private static ActionLogEntry currentAction;
	
	/** The map of pending actions by id. */
	private static final Map<Integer, PendingAction> pendingActions = new HashMap<Integer, PendingAction>();
	
	/** The id of the last action sent. */
	private static int lastSentId = 0;
	
	/** How many times we have gotten an out of sync error */
	private static int desyncCount = 0;
	
	/** The pool of action records used for future actions */
	static final Pool<ActionRecord> actionRecordPool = new ActionRecordPool();
	/** The pool of pending actions, strictly for recycling */
	private static final Pool<PendingAction> pendingActionPool = new PendingActionPool();
	
	/**
	 * Starts the timer task that periodically pushes
	 * pending actions to the server.
	 */
	public static void startScheduler() {
		// libGDX Timer values are in seconds; the first flush waits one interval, then repeats
		// every interval.
		Timer.schedule(new FlushTask(), Constants.ACTION_SEND_INTERVAL, Constants.ACTION_SEND_INTERVAL);
	}
	
	/**
	 * Pushes any local actions that have not yet been sent.
	 */
	public static void flushPending() {
		// Skip if no pending actions to send
		if (pendingActions.size() > 0) {
			// Start building the batch
			final ActionBatch batch = new ActionBatch();
			// Add each action that has not been sent yet to the batch
			for (PendingAction pending : pendingActions.values()) {
				// Entries stay in pendingActions until a result arrives, so only ids above
				// lastSentId are new. This relies on ids rising monotonically from
				// actionIdCounter.
				if (pending.action.id > lastSentId) {
					// HashMap order is arbitrary, so the batch is sorted by id before merging.
					// After sorting, the last entry holds the highest id, which becomes
					// lastSentId.
					batch.actions.add(pending.action);
				}
			}
			// If at least one new action, send the batch
			if (batch.actions.size() > 0) {
				// Sort the actions by client generated id
				Collections.sort(batch.actions, new ActionIdComparator());
				// Merge any possible train requests
				mergeTrainActions(batch.actions);
				// Remember the last id that was sent
				lastSentId = batch.actions.get(batch.actions.size() - 1).id;
				// Send the batch to the server
				((CityBuilder)Gdx.app.getApplicationListener()).getNetwork().send(batch);
			}
		}
	}

	/**
	 * Prepares for a new action to be performed.
	 * 
	 * @param actionType the type of action being performed.
	 * @param entityId the id of the entity the action is performed on.
	 * @param position the position related to the action.
	 * @param data the data associated with the action.
	 */
	public static void beginAction(ActionType actionType, long entityId, GridPosition position, String data) {
		// EventBus.defer below holds events until endAction flushes them or cancelAction discards
		// them.
		currentRecord = actionRecordPool.obtain();
		// defer events to the local queue
		EventBus.defer();
		currentAction = new ActionLogEntry();
		// getAndIncrement makes the first action id 1, and every id stays above the initial
		// lastSentId of 0.
		currentAction.id = actionIdCounter.getAndIncrement();
		currentAction.type = actionType;
		currentAction.entityId = entityId;
		if (position != null) {
			currentAction.position = position;
		}
		if (data != null) {
			currentAction.data = data;
		}
		// actionTime is the current wall clock converted to game time, independent of the entityId
		// argument.
		currentAction.actionTime.setTime(GameClock.toGameTime(System.currentTimeMillis()));
	}
	
	/**
	 * Ends the current action. If an exception was not thrown during
	 * it, add the pending action to the map and continue.
	 */
	public static void endAction() {
		// Flush local queue
		EventBus.flush();
		// If not cleared or cancelled, queue for desync checking
		if (currentAction != null && currentRecord != null) {
			// An action cleared by clearCurrentAction or takeCurrentAction is never queued, sent
			// or checked for desync.
			final PendingAction pending = pendingActionPool.obtain();
			pending.action = currentAction;
			pending.record = currentRecord;
			pendingActions.put(currentAction.id, pending);
		}
		// Clear for next action
		currentRecord = null;
		currentAction = null;
	}
	
	/**
	 * Cancels the current action, clean up without sending anything
	 * to the server.
	 */
	public static void cancelAction() {
		// Only valid after beginAction, while currentRecord is set. undo must run before free,
		// because the pool clears the record.
		currentRecord.undo();
		actionRecordPool.free(currentRecord);
		currentRecord = null;
		// Discard queued messages
		EventBus.discardQueued();
	}
	
	/**
	 * Merges all possible consecutively queued train actions.
	 * 
	 * @param actions the list of actions to merge.
	 */
	private static void mergeTrainActions(final List<ActionLogEntry> actions) {
		// Action data is "unit,count,building". Consecutive TRAIN_UNIT or UNTRAIN_UNIT entries
		// with the same type, unit and building, with the same entityId as the entry before,
		// collapse into the first entry of the run. Example: "u,2,b" then "u,3,b" become one
		// "u,5,b".
		if (actions.size() > 1) {
			final LinkedList<ActionLogEntry> group = new LinkedList<ActionLogEntry>();
			final List<ActionLogEntry> merged = new LinkedList<ActionLogEntry>();
			
			ActionType type = null;
			String unit = null;
			String building = null;
			long previousEntityId = 0L;
			
			String[] args;
			for (ActionLogEntry action : actions) {
				if (action.type == ActionType.TRAIN_UNIT || action.type == ActionType.UNTRAIN_UNIT) {
					args = action.data.split(",");
					if (type == null) {
						type = action.type;
						unit = args[0];
						building = args[2];
						group.add(action);
					} else if (type != action.type || !args[0].equals(unit) || !args[2].equals(building) || action.entityId != previousEntityId) {
						merged.addAll(mergeActionGroup(group));
						group.clear();
						type = action.type;
						unit = args[0];
						building = args[2];
						group.add(action);
					} else {
						group.add(action);
					}
				} else if (type != null) {
					merged.addAll(mergeActionGroup(group));
					group.clear();
					type = null;
					unit = null;
					building = null;
				}
				// Updated for every entry, so a run breaks when entityId differs from the
				// immediately preceding action.
				previousEntityId = action.entityId;
			}
			
			if (type != null) {
				merged.addAll(mergeActionGroup(group));
			}
			
			// The first entry of each group stays in the batch with rewritten data. The absorbed
			// entries leave both the batch and pendingActions, so lastSentId never causes them to
			// be resent.
			actions.removeAll(merged);
		}
	}
	
	/**
	 * Merges all actions in the given linked list of actions.
	 * 
	 * @param group the group of actions to merge.
	 * @return a list of merged actions.
	 */
	private static List<ActionLogEntry> mergeActionGroup(LinkedList<ActionLogEntry> group) {
		List<ActionLogEntry> ret;
		// A group of one is left unchanged.
		if (group.size() > 1) {
			ret = new LinkedList<ActionLogEntry>();
			final ActionLogEntry first = group.getFirst();
			final PendingAction pending = pendingActions.get(first.id);
			String unit = "";
			String building = "";
			int total = 0;
			String[] args;
			for (ActionLogEntry action : group) {
				args = action.data.split(",");
				unit = args[0];
				building = args[2];
				// A non-numeric count makes Integer.parseInt throw NumberFormatException.
				total += Integer.parseInt(args[1]);
				if (action != first) {
					ret.add(action);
					// Join all the handlers
					final PendingAction other = pendingActions.remove(action.id);
					// Add all runnables to the pending that was kept
					for (Runnable runnable : other.record.getRunnables()) {
						// Runnables must be copied before other is freed, because freeing resets
						// it and clears its record. The kept action then undoes the whole group on
						// failure.
						pending.record.addRunnable(runnable);
					}
					pendingActionPool.free(other);
				}
			}
			first.data = unit + "," + total + "," + building;
		} else {
			ret = Collections.emptyList();
		}
		return ret;
	}
	
	/**
	 * Adds the given runnable to the current record if an action
	 * is being performed. Otherwise, discards the call.
	 * 
	 * @param runnable the runnable to add.
	 */
	public static void postRunnable(Runnable runnable) {
		// Outside beginAction/endAction, the runnable is dropped.
		if (currentRecord != null) {
			currentRecord.addRunnable(runnable);
		}
	}
	
	/**
	 * Handles the results of submitted actions.
	 * 
	 * @param actionResults the results from an action submit.
	 */
	public static void handleResults(ActionResults actionResults) {
		for (ActionResponseMessage result : actionResults.results) {
			// Results for ids no longer pending are ignored, including ids absorbed by a merge.
			final PendingAction pending = pendingActions.remove(result.actionId);
			if (pending != null) {
				if (!result.success) {
					// It was an error of some sort
					desyncCount++;
					// desyncCount only ever grows in this class. The first failure rolls back;
					// every later failure shows the reload popup instead, without undo.
					if (desyncCount >= 2) {
						((CityBuilder)Gdx.app.getApplicationListener()).showReloadPopup(Localizer.getGenericText("OUT_OF_SYNC"), Messages.getMessage(Localizer.getCurrentLanguage(), ErrorCode.TOO_MANY_ERRORS), "desync");
					} else {
						// It failed. Roll back the action that failed.
						EventBus.defer();
						// undo runs between defer and flush, so the events it produces go out
						// together after the rollback.
						pending.record.undo();
						// Flush queued messages
						EventBus.flush();
					}
				}
				// return the PendingAction to the pool.
				pendingActionPool.free(pending);
			} 
		}
	}
	
	/**
	 * Sets the current target for the current action, if
	 * one exists. Otherwise it does nothing.
	 * 
	 * @param position the position the action targets.
	 */
	public static void setCurrentTarget(GridPosition position) {
		if (currentAction != null) {
			currentAction.position = position;
		}
	}
	
	/**
	 * Sets the data that goes with the current action.
	 * 
	 * @param data the data to add to the current action.
	 */
	public static void setCurrentData(String data) {
		if (currentAction != null) {
			currentAction.data = data;
		}
	}
	
	/**
	 * Clears the current action.
	 */
	public static void clearCurrentAction() {
		currentAction = null;
	}
	
	/**
	 * Returns the current action, and clears it.
	 * 
	 * @return the current action.
	 */
	public static ActionLogEntry takeCurrentAction() {
		// The caller now owns the entry, and endAction will not queue it.
		final ActionLogEntry ret = currentAction;
		currentAction = null;
		return ret;
	}
	
	/**
	 * Returns the time on the current action.
	 * By convention, if there is no action this
	 * call is a bug.
	 * 
	 * @return the time on the current action.
	 */
	public static long getCurrentActionTime() {
		if (currentAction == null) {
			throw new IllegalStateException("Can not call getCUrrentActionTime with no current action");
		}
		return currentAction.actionTime.getTime();
	}
	
	/**
	 * Overrides the time on the current action.
	 * By convention, if there is no action this
	 * call is a bug.
	 * 
	 * @param time the new time for the action.
	 */
	public static void setCurrentActionTime(long time) {
		if (currentAction == null) {
			throw new IllegalStateException("Can not call overrideCurrentActionTime with no current action");
		}
		currentAction.actionTime.setTime(time);
	}
	
	/**
	 * Returns the action id of the current action.
	 * By convention, if there is no action this
	 * call is a bug.
	 * 
	 * @return the action id of the currenty action.
	 */
	public static int getCurrentActionID() {
		if (currentAction == null) {
			throw new IllegalStateException("Can not call getCurrentActionID with no current action");
		}
		return currentAction.id;
	}

}
