/*
 * Builds the view for an obstacle when a target event arrives, but only while the screen is
 * active, the target is an Obstacle and the kingdom's assets are non-null. The view factory gets
 * the screen's skin twice, the world group and the screen itself. After that, the OBSTACLES sprite
 * cache is marked invalid.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.TargetComponent;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.greedforglory.render.model.ModelCacheType;

class ObstacleEventHandler implements EventHandler<TargetComponent> {
    final EditorHelper screen;
    final CityBuilder kingdom;
    
    ObstacleEventHandler(EditorHelper screen, CityBuilder kingdom) {
        this.screen = screen;
        this.kingdom = kingdom;
    }
    
    @Override
    public void handle(TargetComponent event) {
        if(screen.isActive() && event.getTarget() instanceof Obstacle
            && kingdom.getAssets() != null) {
            screen.viewFactory.buildObstacle(((Obstacle)event.getTarget()),
            screen.uiSkin, screen.uiSkin, screen.worldGroup,
            screen, LoadMode.FULL);
                        
            screen.spriteRenderer.invalidate(ModelCacheType.OBSTACLES);
       } 
    }
}
