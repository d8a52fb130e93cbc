package com.sollatia.anlewagames.alienplants.graphics;

/**
 * Hooks that do nothing by default. Subclasses override only the ones they use.
 */
public abstract class Behavior {
    public int count;
    public int height;
    public int layer;
    public int index;
    protected int flags;
    public int width;
    public int frame;

    public void onEnter() {
    }

    public void onTick() {
    }

    public void onExit() {
    }
}
