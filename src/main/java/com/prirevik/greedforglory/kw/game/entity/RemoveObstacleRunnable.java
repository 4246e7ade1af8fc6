/*
 * Keeps a world and an obstacle, and when run hands the obstacle to the world's addObstacle rather
 * than writing any collection directly.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * Runnable that puts a removed obstacle back into the world.
 */
class RemoveObstacleRunnable implements Runnable {
    final World world;
    final Obstacle2 obstacle;

    RemoveObstacleRunnable(World world, Obstacle2 obstacle) {
        this.world = world;
        this.obstacle = obstacle;
    }

    @Override
    public void run() {
        world.addObstacle(obstacle);
    }
}
