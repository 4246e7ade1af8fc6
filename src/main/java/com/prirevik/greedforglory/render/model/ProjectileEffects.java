package com.prirevik.greedforglory.render.model;

/** The view of a projectile drawn only by its particle effects. */
public class ProjectileEffects extends Animator {
}
