/*
 * Carries a Player source and a Config, both set by EventFactory.newSourceConfig. Only the config
 * has a getter, and reset nulls both before the pool reuses the instance.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Config;
import com.prirevik.greedforglory.kw.game.entity.Player;

/**
 * Event wrapping a source and config
 * 
 *
 */
public class SourceConfigEvent extends GameEvent {

    private Player source;
    private Config config;

    public Config getConfig() {
        return this.config;
    }

    public void setSource(Player source) {
        this.source = source;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    @Override
    public void reset() {
        this.source = null;
        this.config = null;
    }
}
