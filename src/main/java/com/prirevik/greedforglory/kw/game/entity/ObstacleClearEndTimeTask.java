/*
 * Runnable that Obstacle.setClearEndTime posts with the end time held before its change; running
 * it passes that earlier value back into setClearEndTime.
 */
package com.prirevik.greedforglory.kw.game.entity;

class ObstacleClearEndTimeTask implements Runnable {
    final Obstacle obstacle;
    final long clearEndTime;
    
    ObstacleClearEndTimeTask(Obstacle obstacle, long clearEndTime) {
        this.obstacle = obstacle;
        this.clearEndTime = clearEndTime;
    }
    
    @Override
    public void run() {
        obstacle.setClearEndTime(clearEndTime);
    }
}
