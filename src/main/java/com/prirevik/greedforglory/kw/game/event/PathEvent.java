/*
 * Carries a moving Entity in the inherited value plus an array of Vector3 waypoints and an Entity
 * array, both held by reference.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.entity.Entity;

public class PathEvent extends GenericComponent<Entity> {

    private Vector3[] path;
    
    private Entity[] units;
    
    public Vector3[] getPath() {
        return path;
    }
    
    public void setPath(Vector3[] path) {
        this.path = path;
    }
    
    public void setUnits(Entity[] units) {
        this.units = units;
    }
    
    @Override
    public void reset() {
        // super.reset clears the inherited value before the two arrays are dropped.
        super.reset();
        this.path = null;
        this.units = null;
    }
}
