package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.TargetComponent;
import com.prirevik.greedforglory.render.model.LoadMode;
import render.layer.RenderLayer;

class ObstacleEventHandler implements EventHandler<TargetComponent> {
    final BattleScreen screen;
    final CityBuilder kingdom;
    
    ObstacleEventHandler(BattleScreen screen, CityBuilder kingdom) {
        this.screen = screen;
        this.kingdom = kingdom;
    }
    
    @Override
    public void handle(TargetComponent event) {
        // Skips subjects that are not obstacles, and skips the case where the kingdom has no
        // resources yet, because the model load needs them.
        if(screen.isActive() && event.getSubject() instanceof Obstacle
            && kingdom.getResources() != null) {
            screen.modelLoader.loadObstacleModel(((Obstacle)event.getSubject()),
            screen.textureCache, screen.skin, screen.worldGroup,
            kingdom.getResources(), LoadMode.FULL);
                        
            // Redraw the obstacle layer after the load so it shows the newly loaded model.
            screen.spriteRenderer.refresh(RenderLayer.OBSTACLES);
       } 
    }
}
