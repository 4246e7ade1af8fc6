/*
 * Generic event whose value is a Building2.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Building2;

public class BuildingComponent extends GenericComponent<Building2> {

}
