/*
 * Generic event whose value is a Unit2.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Unit2;

public class SelectableComponent extends GenericComponent<Unit2> {

}
