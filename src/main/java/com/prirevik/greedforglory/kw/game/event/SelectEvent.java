package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Entity;

/**
 * Unit selection
 * 
 *
 */
public class SelectEvent extends GenericComponent<Entity> {}
