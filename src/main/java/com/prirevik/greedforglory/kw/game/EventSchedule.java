/*
 * Keeps event time windows and timed-bonus lengths for the game. At class load it fills the window
 * map from fixed calendar values, but only when BuildingFlags is enabled. loadSchedule can later
 * add or overwrite windows from schedule data. Each query about events or bonuses first requires a
 * non-null player to have finished the tutorial. Event checks compare a time against a window,
 * while bonus checks add a DurationMap length to the player's activation time.
 */
package com.prirevik.greedforglory.kw.game;

import com.prirevik.common.util.Pair;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.MinFinder;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.EventScheduleData;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.game.barracks.BuildingFlags;
import com.prirevik.greedforglory.kw.game.entity.Player;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.TimeZone;

public class EventSchedule {

    /**
     * Maps each id to a start and end in epoch milliseconds; both ends are exclusive.
     */
    private static Map<EntityId, Pair<Long, Long>> eventWindows;
    /**
     * A single shared instance; isNoonWindowActive changes its time when it uses it.
     */
    private static final Calendar utcCalendar;
    private static Map<EntityId, Long> durations;
    
    static {
        eventWindows = new EnumMap<>(EntityId.class);
        if (BuildingFlags.isEnabled()) {
            // These calendars use the default time zone. Calendar.set with these fields does not
            // reset seconds or milliseconds, so each window edge keeps the seconds and
            // milliseconds from class load.
            Calendar now = Calendar.getInstance();
            Calendar last = Calendar.getInstance();
            now.set(2014, 2, 28, 6 + 5, 0);
            last.set(2014, 2, 31, 6 + 5, 0);
            // The two calendars are reused for every window, which works because createWindow
            // copies their times out as longs straight away.
            eventWindows.put(EntityId.TREASURE_HUNTER, createWindow(now, last));
            
            now.set(2014, 3, 2, 6 + 5, 0);
            last.set(2014, 3, 3, 6 + 5, 0);
            eventWindows.put(EntityId.BONUS_VIP_DURATION, createWindow(now, last));
    
            now.set(2014, 3, 7, 6 + 5, 0);
            last.set(2014, 3, 9, 6 + 5, 0);
            eventWindows.put(EntityId.CHEAPER_WALLS, createWindow(now, last));

            now.set(2014, 3, 11, 6 + 5, 0);
            last.set(2014, 3, 14, 6 + 5, 0);
            eventWindows.put(EntityId.TRIAL_VIP, createWindow(now, last));

            now.set(2014, 3, 15, 6 + 5, 0);
            last.set(2014, 3, 19, 6 + 5, 0);
            eventWindows.put(EntityId.VIP_DOUBLE_DIAMONDS, createWindow(now, last));

            now.set(2014, 3, 21, 6 + 5, 0);
            last.set(2014, 3, 22, 6 + 5, 0);
            eventWindows.put(EntityId.REFERRAL_BOOST, createWindow(now, last));

            now.set(2014, 3, 25, 6 + 5, 0);
            last.set(2014, 3, 28, 6 + 5, 0);
            eventWindows.put(EntityId.BONUS_DIAMONDS, createWindow(now, last));
        }

        utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        durations = new DurationMap(EntityId.class);
    }

    private static Pair<Long, Long> createWindow(Calendar first, Calendar last) {
        Date firstDate = first.getTime();
        Date lastDate = last.getTime();
        long firstTime = firstDate.getTime();
        long lastTime = lastDate.getTime();
        return new Pair<>(firstTime, lastTime);
    }
    
    public static long getDuration(EntityId eventId) {
        Long result = durations.get(eventId);
        // Ids without an entry give 0, so their bonus end time equals the activation time.
        return result == null ? 0 : result.longValue();
    }

    public static boolean isEventActiveAt(EntityId id, long gameTime, Player player) {
        // A null player skips the tutorial check.
        if (player != null && player.getTutorialStep() != TutorialStep.END) {
            return false;
        }
        Pair<Long, Long> range = eventWindows.get(id);
        // For a window of (100, 200), a time of 100 gives false, 150 gives true and 200 gives
        // false.
        return range == null ? false : range.getFirst().longValue() < gameTime && gameTime < range.getSecond().longValue();
    }

    public static boolean isEventActive(EntityId id, Player player) {
        if (player != null && player.getTutorialStep() != TutorialStep.END) {
            return false;
        }
        // Compares against the current wall-clock time, not game time.
        return isEventActiveAt(id, System.currentTimeMillis(), player);
    }

    public static boolean hasTimedBonusLeft(EntityId id, Player player) {
        // The player must not be null. With activation at 1,000 and a one-hour bonus, the bonus
        // lasts until 3,601,000.
        return player.getTutorialStep() == TutorialStep.END ? player.getActivationTime(id) + getDuration(id) > System.currentTimeMillis() : false;
    }

    public static long getBonusEndTime(EntityId id, Player player) {
        return player.getTutorialStep() == TutorialStep.END ? player.getActivationTime(id) + getDuration(id) : 0;
    }

    public static boolean isNoonWindowActive(EntityId id, Player player) {
        boolean result = false;
        if (isEventActive(id, player)) {
            long gameTime = GameClock.toGameTime(System.currentTimeMillis());
            Calendar cal;
            if (BuildingFlags.isEnabled()) {
                cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            } else {
                cal = utcCalendar;
            }
            cal.setTimeInMillis(gameTime + player.getTimeOffsetMillis());
            // The player's offset is added and the hour is read in UTC, so the window is 12:00 to
            // 14:00 in the player's own time; game time 11:30 with a +1h offset reads 12:30 and
            // gives true.
            result = cal.get(Calendar.HOUR_OF_DAY) >= 12 && cal.get(Calendar.HOUR_OF_DAY) < 14;
        }
        return result;
    }
    
    public static long getEventStart(EntityId id) {
        Pair<Long, Long> range = eventWindows.get(id);
        // Unknown ids give 0 for both start and end.
        return range == null ? 0 : range.getFirst().longValue();
    }

    public static long getEventEnd(EntityId id) {
        Pair<Long, Long> range = eventWindows.get(id);
        return range == null ? 0 : range.getSecond().longValue();
    }

    public static void loadSchedule(EventScheduleData schedule) {
        // Only as many windows as the shortest of the three lists are read: 3 ids, 3 starts and 2
        // ends load two windows.
        int i = ((Integer) MinFinder.min(new Integer[]{schedule.ids.size(), schedule.starts.size(), schedule.ends.size()})).intValue();
        for (int j = 0; j < i; j++) {
            long start = GameClock.toRealTime(schedule.starts.get(j).getTime());
            long end = GameClock.toRealTime(schedule.ends.get(j).getTime());
            // Stored times are converted from game time to real time, and a loaded id replaces any
            // window it already had.
            eventWindows.put(schedule.ids.get(j), new Pair<>(start, end));
        }
    }
}
