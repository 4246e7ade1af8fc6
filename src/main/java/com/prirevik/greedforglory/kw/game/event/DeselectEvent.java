package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Entity;

/**
 * Unit deselection
 * 
 *
 */
public class DeselectEvent extends GenericComponent<Entity> {}
