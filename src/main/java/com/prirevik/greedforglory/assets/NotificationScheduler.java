/*
 * Static helper that records pending local notifications in the "notification_prefs" Preferences
 * and passes the earliest due time to a platform NotificationHandler. Each schedule method
 * converts a game time to real time with GameClock, stores an entry keyed by notification kind
 * (and building id for per-building kinds), and then calls scheduleNextTime, which keeps only the
 * earliest pending time and asks the handler to schedule it. Cancel methods remove the entry only;
 * they do not change the stored next time or the handler. Almost every method returns early, or
 * returns a fixed value, while BuildingFlags.isEnabled() is true; storeNextTime, setHandler and
 * getNotificationTypeKey have no such check.
 */
package com.prirevik.greedforglory.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.game.barracks.BuildingFlags;
import com.prirevik.greedforglory.kw.game.entity.Building2;

import java.util.concurrent.TimeUnit;

/** Delivers local notifications */
public class NotificationScheduler {
	/**
	 * Shared by all calls and null until setHandler runs; every use checks for null, so without a
	 * handler the entries and times are still written to the preferences but nothing is scheduled
	 * on the platform.
	 */
	private static NotificationHandler handler;
	
    /**
     * Eight hours in milliseconds (28,800,000); only scheduleSaleEnd uses it.
     */
    private final static long snoozeMillis = TimeUnit.MILLISECONDS.convert(8, TimeUnit.HOURS);
	
	public static void setHandler(NotificationHandler newHandler) {
		NotificationScheduler.handler = newHandler;
	}
	
	/**
	 * Writes true only when the key is absent, so a choice the player already stored, including
	 * false, is kept.
	 */
	public static void enableDefaultPrefs() {
	    if (BuildingFlags.isEnabled()) {
	        return;
	    }
	    
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		if(!prefs.contains("notifsEnabled")) {
			prefs.putBoolean("notifsEnabled", true);
			prefs.flush();
		}
	}

	/** Enables or disables notifications globally */
	public static void setNotificationsEnabled(boolean isOn) {
	    // Turning on asks the handler for the stored next time, which is Long.MAX_VALUE when none
	    // is stored. Turning off cancels everything on the handler but leaves the stored entries
	    // and next time in place.
	    if (BuildingFlags.isEnabled()) {
	        return;
	    }
	    
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		prefs.putBoolean("notifsEnabled", isOn);
		if(handler != null) {
			if(isOn) {
				handler.scheduleAt(getNextNotificationTime());
			} else {
				handler.cancelAll();
			}
		}
		prefs.flush();
	}
	
	/** Ask if notifications are enabled */
	public static boolean isNotificationsEnabled() {
	    // While the flag is set this reports disabled whatever is stored; with no stored key it
	    // reports enabled.
	    if (BuildingFlags.isEnabled()) {
	        return false;
	    }
	    
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		return prefs.getBoolean("notifsEnabled", true);
	}
	
	/**
	 * Keeps the earliest pending time in "nofisNextTime" and reschedules the handler only when
	 * that stored value changes.
	 */
	private static void scheduleNextTime(long targetTime) {
	    if (BuildingFlags.isEnabled()) {
	        return;
	    }
	    
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		long nextTime = prefs.getLong("nofisNextTime", Long.MAX_VALUE);
		// With the stored time at now+2h, a target of now+1h replaces it, while now+3h is ignored
		// unless the stored time has already passed. A missing key reads as Long.MAX_VALUE, so the
		// first call always stores its target.
		if(targetTime < nextTime || nextTime < System.currentTimeMillis()) {
			prefs.putLong("nofisNextTime", targetTime);
			prefs.flush();
			if(handler != null) {
				handler.scheduleAt(targetTime);
			}
		}
	}
	
	/**
	 * Same earliest-time rule as scheduleNextTime, but the caller supplies the Preferences and
	 * nextTime is used as given, with no game-time conversion and no flag check.
	 */
	public static void storeNextTime(long nextTime, Preferences prefs) {
		long currentNextTime = prefs.getLong("nofisNextTime", Long.MAX_VALUE);
		if(nextTime < currentNextTime || currentNextTime < System.currentTimeMillis()) {
			prefs.putLong("nofisNextTime", nextTime);
			prefs.flush();
			if(handler != null) {
				handler.scheduleAt(nextTime);
			}
		}
	}
	
	public static long getNextNotificationTime() {
	    if (BuildingFlags.isEnabled()) {
	        return Long.MAX_VALUE;
	    }
	    
	    Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		return prefs.getLong("nofisNextTime", Long.MAX_VALUE);
	}
	
	public static void scheduleBuildingUpgrade(Building2 building) {
	    // Walls never get an upgrade notification.
	    if (BuildingType.WALL == building.getBuildingType() || BuildingFlags.isEnabled()) {
	        return;
	    }
	    
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		long realTime = GameClock.toRealTime(building.getUpgradeEndTime());
		// One entry per building id, so upgrades of different buildings coexist and a new upgrade
		// of the same building overwrites its entry. The value is "name:nextLevel:realTime"; a
		// level 3 building stores 4.
		prefs.putString("upgrBld" + building.getId(), Localizer.getBuildingName(building.getBuildingType()) + ":" + (building.getLevel() + 1) + ":" + realTime);
		// scheduleNextTime flushes only when it changes the next time, so the flush below is what
		// saves the entry string in every case.
		scheduleNextTime(realTime);
		prefs.flush();
	}
	
	public static void cancelBuildingUpgrade(Building2 building) {
	    if (BuildingFlags.isEnabled()) {
	        return;
	    }
	    
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		// Only the entry goes; a next time that was set for this upgrade stays stored and
		// scheduled.
		prefs.remove("upgrBld" + building.getId());
		prefs.flush();
	}
	
	public static void scheduleOverTimeFinish(Building2 building) {
	    if (BuildingFlags.isEnabled()) {
	        return;
	    }
	    
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		long realTime = GameClock.toRealTime(building.getOvertimeEndTime());
		prefs.putString("ovrtBld" + building.getId(), Localizer.getBuildingName(building.getBuildingType()) + ":" + realTime);
		scheduleNextTime(realTime);
		prefs.flush();
	}
	
	public static void cancelOverTimeFinish(Building2 building) {
	    if (BuildingFlags.isEnabled()) {
	        return;
	    }
	    
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		prefs.remove("ovrtBld" + building.getId());
		prefs.flush();
	}
	
	public static void scheduleBuildingFinish(Building2 building) {
	    if (BuildingFlags.isEnabled()) {
	        return;
	    }
	    
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		long realTime = GameClock.toRealTime(building.getBuildEndTime());
		prefs.putString("bldBld" + building.getId(), Localizer.getBuildingName(building.getBuildingType()) + ":" + realTime);
		scheduleNextTime(realTime);
		prefs.flush();
	}
	
	public static void cancelBuildingFinish(Building2 building) {
	    if (BuildingFlags.isEnabled()) {
	        return;
	    }
	    
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		prefs.remove("bldBld" + building.getId());
		prefs.flush();
	}
	
	public static void scheduleMineFull(long endTime) {
	    if (BuildingFlags.isEnabled()) {
	        return;
	    }
	    
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		long realEndTime = GameClock.toRealTime(endTime);
		// A single fixed key, so only one mine-full time is kept and each call overwrites the
		// previous one.
		prefs.putString("mineFull", Long.toString(realEndTime));
		scheduleNextTime(realEndTime);
		prefs.flush();
	}
	
	public static void cancelMineFull() {
	    if (BuildingFlags.isEnabled()) {
	        return;
	    }
	    
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		prefs.remove("mineFull");
		prefs.flush();
	}

	public static void scheduleWarCampFull(long endTime) {
        if (BuildingFlags.isEnabled()) {
            return;
        }
        
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		long realEndTime = GameClock.toRealTime(endTime);
		prefs.putString("warFull", Long.toString(realEndTime));
		scheduleNextTime(realEndTime);
		prefs.flush();
	}
	
	public static void cancelWarCampFull() {
        if (BuildingFlags.isEnabled()) {
            return;
        }
        
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		prefs.remove("warFull");
		prefs.flush();
	}
	
	public static void scheduleShieldWarning(long endTime) {
        if (BuildingFlags.isEnabled()) {
            return;
        }
        
        Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		long realEndTime = GameClock.toRealTime(endTime);
		prefs.putString("shieldWarning", Long.toString(realEndTime));
		scheduleNextTime(realEndTime);
		prefs.flush();
	}
	
	public static void cancelShieldWarning() {
        if (BuildingFlags.isEnabled()) {
            return;
        }
        
        Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		prefs.remove("shieldWarning");
		prefs.flush();
	}

	public static void scheduleWarShieldWarning(long endTime) {
        if (BuildingFlags.isEnabled()) {
            return;
        }
        
		Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		long realEndTime = GameClock.toRealTime(endTime);
		prefs.putString("warShieldWarning", Long.toString(realEndTime));
		scheduleNextTime(realEndTime);
		prefs.flush();
	}
	
	public static void cancelWarShieldWarning() {
        if (BuildingFlags.isEnabled()) {
            return;
        }
        
        Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		prefs.remove("warShieldWarning");
		prefs.flush();
	}
	
	public static void schedulePlayerInactive(long endTime, long extendedEndTime) {
        if (BuildingFlags.isEnabled()) {
            return;
        }
        
        Preferences prefs = Gdx.app.getPreferences("notification_prefs");
		long realEndTime = GameClock.toRealTime(endTime);
		long realExtendedEndTime = GameClock.toRealTime(extendedEndTime);
		// Both times are stored, but only the first one is passed to scheduleNextTime.
		prefs.putString("playerInactive", Long.toString(realEndTime));
		prefs.putString("playerExtendedInactive", Long.toString(realExtendedEndTime));
		scheduleNextTime(realEndTime);
		prefs.flush();
	}
	
    public static void scheduleKdBuilderReady(long readyTime) {
        if (BuildingFlags.isEnabled()) {
            return;
        }
        
        Preferences prefs = Gdx.app.getPreferences("notification_prefs");
        long realEndTime = GameClock.toRealTime(readyTime);
        prefs.putString("kdBldr", Long.toString(realEndTime));
        scheduleNextTime(realEndTime);
        prefs.flush();
    }
    
    public static void scheduleSaleEnd(long endTime) {
        if (BuildingFlags.isEnabled()) {
            return;
        }
         
        Preferences prefs = Gdx.app.getPreferences("notification_prefs");
        // notify 8 hours before the sale ends
        long realEndTime = GameClock.toRealTime(endTime - snoozeMillis);
        prefs.putString("saleEndTime", Long.toString(realEndTime));
        scheduleNextTime(realEndTime);
        prefs.flush();
    }
	
	/**
	 * Maps numeric type codes to string keys; any code not in the switch, such as 0 or 8, gives
	 * "other".
	 */
	public static String getNotificationTypeKey(int notificationType) {
		switch(notificationType) {
            case 1 : return "upgrade_finish";
            case 2 : return "building_finish";
            case 3 : return "mine_full";
            case 4 : return "war_camp_full";
            case 5 : return "shield_hour";
            case 6 : return "inactive";
            case 7 : return "attack";
            case 11 : return "war_shield_hour";
            case 12 : return "overtime_finish";
        }
		return "other";
	}
}
