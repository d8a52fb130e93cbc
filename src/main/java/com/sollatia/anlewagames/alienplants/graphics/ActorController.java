/*
 * Base for per-actor hooks: Actor.triggerCallback calls onTrigger when a script reaches opcode
 * 11001.
 */
package com.sollatia.anlewagames.alienplants.graphics;

public abstract class ActorController {
    protected int timer;
    protected int stage;

    protected Actor actor;

    public ActorController(Actor owner) {
        actor = owner;
    }

    public void onTrigger() {
    }

    public void onDraw() {
    }
}
