package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.kw.game.TreasureActions;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.entity.Obstacle2;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.assets.GameClock;

/** Support methods for obstacle build timers */
public abstract class BuildTimers {
    
    /** Returns the remaining clear time of the obstacle. Once the timer has run out, the obstacle is completed
     *  if provideBuildTimersSupport is set */
    public static long processBuildTimer(Obstacle2 target, GameState state, Player player, boolean silent,
            boolean provideBuildTimersSupport) {
        // End times are compared in game time, not raw wall-clock time.
        long currentTime = GameClock.toGameTime(System.currentTimeMillis());
        long timeRemaining = 0L;
        
        // An end time of 0 or less means no removal is running, and the method returns 0.
        if (target.getClearEndTime() > 0) {
            timeRemaining = target.getClearEndTime() - currentTime;
            
            // Once expired, the result is always 0, never negative. The obstacle is only completed
            // when provideBuildTimersSupport is set.
            if (timeRemaining <= 0) {
                if (provideBuildTimersSupport) {
                    switch (target.getType()) {
                        case TREASURE_X_LARGE:
                        case TREASURE_X_MEDIUM:
                        case TREASURE_X_SMALL:
                            // Treasure obstacles are dug up instead of going through
                            // completeObstacle.
                            TreasureActions.digTreasure(target, state, player, currentTime);
                            break;
                        default:
                            // Passing -1 lets completeObstacle choose the diamond amount itself.
                            ObstacleManager.completeObstacle(target, state, player, currentTime, silent, -1);
                    }
                }
                timeRemaining = 0L;
            }
        }
          
        return timeRemaining;
    }

    /** Gets the info text key for the obstacle's type */
    public static String getInfoKey(Obstacle obstacle) {
        // The key comes from the enum name, for example INFO_TREASURE_X_SMALL.
        return "INFO_" + obstacle.getType().name();
    }
}
