/*
 * Callback a projectile's launcher implements so the hit lands only on arrival.
 */
package com.prirevik.greedforglory.kw.combat;

/** What fired a projectile: it strikes when the projectile arrives. */
public interface ProjectileSource {

    void strike();
}
