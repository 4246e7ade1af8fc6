/*
 * Runnable posted by Obstacle.setTotalTime with the previous total time; run feeds that value back
 * into setTotalTime.
 */
package com.prirevik.greedforglory.kw.game.entity;

class ObstacleTotalTimeTask implements Runnable {
    final Obstacle obstacle;
    final long totalTime;
    
    ObstacleTotalTimeTask(Obstacle obstacle, long totalTime) {
        this.obstacle = obstacle;
        this.totalTime = totalTime;
    }
    
    @Override
    public void run() {
        obstacle.setTotalTime(totalTime);
    }
}
