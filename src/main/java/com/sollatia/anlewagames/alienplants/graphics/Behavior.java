/*
 * Holds weapon settings with empty hooks for auto shots, extra shots and the muzzle flash; nothing
 * here reads or sets these fields.
 */
package com.sollatia.anlewagames.alienplants.graphics;

public abstract class Behavior {
    public int rechargeInterval;
    public int overheatRecoveryLevel;
    public int weaponType;
    public int bulletPoolSize;
    protected int autoShotInterval;
    public int maxExtraShotPower;
    public int extraShotInterval;

    public void fireAutoShot() {
    }

    public void drawFlash() {
    }

    public void fireExtraShot() {
    }
}
