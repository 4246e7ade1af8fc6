/*
 * Creates projectiles and gives each one a fresh id from a counter kept per factory instance.
 */
package com.prirevik.greedforglory.kw.game;

import com.prirevik.greedforglory.kw.game.entity.Entity2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Projectile;
import com.prirevik.greedforglory.kw.game.entity.ProjectileFactory;

public class ActionEntityFactory implements ProjectileFactory {
	private int nextId = 0;

	@Override
	public Entity2 create(GameState gameState) {
		Projectile ret = new Projectile(gameState);
		// Pre-increment, so the first id issued is 1.
		ret.setId(++nextId);
		return ret;
	}
}
