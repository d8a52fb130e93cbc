/*
 * Base for scripted game objects that move a FrameAnimation body and track health, armor and up to
 * four sprite ids. Each actor steps through a ScriptStep list that setScriptId fetches from
 * WaveSpawner. runScript reads steps from scriptPos until an opcode 1 or the end of the list;
 * those steps compare the body with values in args, change visibility or velocity, or call the
 * controller. pushX and pushY override a velocity for a while, and update restores the old one
 * once tick is far enough past the push start. applyVelocity moves the body, and drawSprite places
 * HudElements from BonusPool around the body's centre. Nothing here assigns body, so it must be
 * set before any method that reads it.
 */
package com.sollatia.anlewagames.alienplants.graphics;

import com.sollatia.anlewagames.alienplants.levels.BonusPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.WaveSpawner;

public abstract class Actor {
    private long pushYStartTime;
    public int health;
    public boolean shotFired;
    public int armor;
    /**
     * Timebase for push expiry: this class only zeroes it in reset and copies it into the push
     * start times, so whatever advances it decides when pushes end.
     */
    public long tick;
    /**
     * Comparison values for opcodes 2001 to 2003, indexed by a step's slot; setSingle, setPair and
     * setTriple each replace the whole array, so a slot past its length throws.
     */
    public int[] args;
    public int scriptId;
    private boolean pushXActive;
    private boolean pushYActive;
    public FrameAnimation body;
    private long pushXStartTime;
    public AnimatedSprite explosion;
    public int objectId;
    /**
     * Base speeds that scaleVelocityX and scaleVelocityY multiply; they stay 0 unless a subclass
     * sets them, and then those opcodes stop the actor on that axis.
     */
    protected int speedX = 0;
    protected int speedY = 0;
    private int savedVelocityX = 0;
    private int savedVelocityY = 0;
    // 1 after reset, 2 once health has reached zero
    public int state;
    public int spawnCol;
    public boolean flashShown;
    /**
     * Four sprite slots where 0 marks an empty slot; a 0 in slot 0 turns drawSprite off entirely.
     */
    private int[] spriteIds;
    private ScriptStep[] script;
    private int scriptLength;
    public long lastShotTime;
    /**
     * Index of the next step in script; reset puts it back to 0 but setScriptId does not.
     */
    public int scriptPos;
    private long lastHitTime;
    public ActorController controller;
    public int layer;
    /**
     * Chooses in drawSprite between a single centred element and a layout of up to four.
     */
    public boolean multiSprite;
    protected int type;
    public long flashStartTime;

    /**
     * aPos and aKey end up in spawnCol and objectId through reset, which also puts sprite 10 in
     * slot 0; slots 1 to 3 start at 0, so a multi-sprite layout shows only slot 0 until they are
     * set.
     */
    protected Actor(int aPos, int aKey) {
        this.multiSprite = false;
        this.spriteIds = new int[4];
        this.speedX = 0;
        this.speedY = 0;
        this.savedVelocityX = 0;
        this.savedVelocityY = 0;
        this.args = null;
        this.controller = null;
        int i = 1;
        while (i < 4) {
            this.spriteIds[i] = 0;
            i++;
        }
        reset(aPos, aKey);
    }

    public final void setTriple(int a, int b, int d) {
        this.args = new int[3];
        this.args[0] = a;
        this.args[1] = b;
        this.args[2] = d;
    }

    public final void setSpriteIds(int a, int b, int c, int d) {
        this.spriteIds[0] = a;
        this.spriteIds[1] = b;
        this.spriteIds[2] = c;
        this.spriteIds[3] = d;
    }

    public final void setPrimarySpriteId(int v) {
        this.spriteIds[0] = v;
    }

    /**
     * Health is clamped at 0, so a call when health is already 0 takes the death branch again: any
     * remaining velocity is halved once more and onDeath runs again. A negative n raises health.
     */
    public final void decreaseHealth(int n) {
        this.health -= n;
        if (this.health < 0) {
            this.health = 0;
        }
        if (this.health == 0) {
            this.state = 2;
            // Integer halving truncates toward zero: 5 becomes 2 and -5 becomes -2, so a speed of
            // 1 stops.
            if (this.body.velocityX != 0) {
                setVelocityX(this.body.velocityX / 2);
            }
            if (this.body.velocityY != 0) {
                setVelocityY(this.body.velocityY / 2);
            }
            onDeath();
        }
    }

    /**
     * Caches the length so runScript need not read it on each step; scriptPos is not rewound, so a
     * new script continues from the old index.
     */
    public final void setScriptId(int id) {
        this.scriptId = id;
        this.script = WaveSpawner.getSpawnGroup(id);
        this.scriptLength = this.script.length;
    }

    public float getCenterY() {
        return this.body.y + this.body.height / 2f;
    }

    /**
     * Unlike setX, which places the left edge, this centres the body: with width 20,
     * setCenterX(100) gives x 90.
     */
    public void setCenterX(float x) {
        this.body.setX(x);
    }

    public void setX(float x) {
        this.body.x = x;
    }

    public void setVelocityX(int value) {
        this.body.velocityX = value;
    }

    public void setCenterY(float y) {
        // Converts a centre into a top edge: height 30 and a centre of 100 give body.y 85.
        this.body.y = y - this.body.height / 2f;
    }

    public void setY(float y) {
        this.body.y = y;
    }

    public final void setVelocityY(int value) {
        this.body.velocityY = value;
    }

    public void setVisible(boolean v) {
        this.body.visible = v;
    }

    public int getHeight() {
        return this.body.height;
    }

    /**
     * Clears the push flags without restoring their saved velocities. Slot 0 goes
     * back to sprite 10.
     */
    public void reset(int x, int y) {
        this.spawnCol = x;
        this.objectId = y;
        this.state = 1;
        this.tick = 0;
        this.lastHitTime = 0;
        this.lastShotTime = GameRenderer.gameTime;
        this.flashShown = false;
        this.shotFired = false;
        this.explosion = null;
        this.spriteIds[0] = 10;
        this.scriptPos = 0;
        this.pushXActive = false;
        this.pushYActive = false;
    }

    /**
     * A push ends once tick is 1000 past its start, and the velocity from before
     * it is put back.
     */
    public void update() {
        // The frame advances before the push checks, and each axis expires against its own start
        // time, so a later push on Y outlives an earlier one on X.
        this.body.advanceFrame();
        if (this.pushXActive && this.tick - this.getPushXStartTime() >= 1000) {
            this.pushXActive = false;
            setVelocityX(this.getSavedVelocityX());
        }
        if (this.isPushYActive() && this.tick - this.getPushYStartTime() >= 1000) {
            this.setPushYActive(false);
            setVelocityY(this.getSavedVelocityY());
        }
    }

    public final int getSpriteId(int slot) {
        return this.spriteIds[slot];
    }

    public final void setSpriteId(int slot, int id) {
        this.spriteIds[slot] = id;
    }

    public void draw() {
        this.body.draw();
    }

    public final void setPushXStartTime(long time) {
        this.pushXStartTime = time;
    }

    public final void setPushYActive(boolean active) {
        this.pushYActive = active;
    }

    public final void setPushYStartTime(long time) {
        this.pushYStartTime = time;
    }

    public final void setPushXActive(boolean active) {
        this.pushXActive = active;
    }

    public final void setSavedVelocityX(int value) {
        this.savedVelocityX = value;
    }

    public final void setSavedVelocityY(int value) {
        this.savedVelocityY = value;
    }

    /**
     * Saves the velocity only on the first call. A repeat while active restarts the timer but
     * keeps the first saved value: base 4, push 1, push 0 still restores 4.
     */
    public final void pushX(int velocity) {
        if (!this.pushXActive) {
            this.pushXActive = true;
            this.savedVelocityX = this.body.velocityX;
        }
        this.pushXStartTime = this.tick;
        setVelocityX(velocity);
    }

    protected void onDeath() {
    }

    public final boolean isPushXActive() {
        return this.pushXActive;
    }

    /**
     * Same rule as pushX, but for Y velocity.
     */
    public final void pushY(int velocity) {
        if (!this.isPushYActive()) {
            this.setPushYActive(true);
            this.savedVelocityY = this.body.velocityY;
        }
        this.setPushYStartTime(this.tick);
        setVelocityY(velocity);
    }

    public final long getPushXStartTime() {
        return this.pushXStartTime;
    }

    public final int getSavedVelocityX() {
        return this.savedVelocityX;
    }

    public final boolean isPushYActive() {
        return this.pushYActive;
    }

    public final long getPushYStartTime() {
        return this.pushYStartTime;
    }

    public final int getSavedVelocityY() {
        return this.savedVelocityY;
    }

    /**
     * Only sets positions on the pooled elements; nothing is drawn here.
     */
    public final void drawSprite() {
        HudElement[] bonusRefs;
        // A 0 in slot 0 hides every slot, even when later slots are set.
        if (this.spriteIds[0] == 0) {
            return;
        }
        if (this.multiSprite) {
            bonusRefs = new HudElement[4];
            int c = 0;
            // Counts leading non-zero slots; a 0 stops the count, so ids after a gap are ignored:
            // ids 5, 0, 7 give c = 1.
            while (c < 4 && this.spriteIds[c] != 0) {
                bonusRefs[c] = BonusPool.obtain(this.spriteIds[c]);
                c++;
            }
            // Elements sit 1 pixel either side of the body's centre, leaving a 2-pixel gap: with
            // centre x 50 and width 10, the left one gets x 39 and the right one starts at 51. Two
            // form a row, three put the third centred below the pair, and four make a 2 by 2 grid.
            switch (c) {
                case 1: {
                    // A null element from BonusPool is left unplaced; break leaves the switch,
                    // which ends the method.
                    if (bonusRefs[0] == null) {
                        break;
                    }
                    bonusRefs[0].setX(this.body.getCenterX());
                    bonusRefs[0].setY(this.getCenterY());
                    return;
                }
                case 2: {
                    if (bonusRefs[0] != null) {
                        bonusRefs[0].x = this.body.getCenterX() - bonusRefs[0].width - 1f;
                        bonusRefs[0].setY(this.getCenterY());
                    }
                    if (bonusRefs[1] == null) {
                        break;
                    }
                    bonusRefs[1].x = this.body.getCenterX() + 1f;
                    bonusRefs[1].setY(this.getCenterY());
                    return;
                }
                case 3: {
                    if (bonusRefs[0] != null) {
                        bonusRefs[0].x = this.body.getCenterX() - bonusRefs[0].width - 1f;
                        bonusRefs[0].y = this.getCenterY() - bonusRefs[0].height - 1f;
                    }
                    if (bonusRefs[1] != null) {
                        bonusRefs[1].x = this.body.getCenterX() + 1f;
                        bonusRefs[1].y = this.getCenterY() - bonusRefs[1].height - 1f;
                    }
                    if (bonusRefs[2] == null) {
                        break;
                    }
                    bonusRefs[2].setX(this.body.getCenterX());
                    bonusRefs[2].y = this.getCenterY() + 1f;
                    return;
                }
                case 4: {
                    if (bonusRefs[0] != null) {
                        bonusRefs[0].x = this.body.getCenterX() - bonusRefs[0].width - 1f;
                        bonusRefs[0].y = this.getCenterY() - bonusRefs[0].height - 1f;
                    }
                    if (bonusRefs[1] != null) {
                        bonusRefs[1].x = this.body.getCenterX() + 1f;
                        bonusRefs[1].y = this.getCenterY() - bonusRefs[1].height - 1f;
                    }
                    if (bonusRefs[2] != null) {
                        bonusRefs[2].x = this.body.getCenterX() - bonusRefs[2].width - 1f;
                        bonusRefs[2].y = this.getCenterY() + 1f;
                    }
                    if (bonusRefs[3] == null) break;
                    // The column of slot 1 and the row of slot 2, even when either pool was empty.
                    bonusRefs[3].x = this.body.getCenterX() + 1f;
                    bonusRefs[3].y = this.getCenterY() + 1f;
                    return;
                }
                default: {
                    return;
                }
            }
        } else {
            HudElement single = BonusPool.obtain(this.spriteIds[0]);
            if (single == null) return;
            single.setX(this.body.getCenterX());
            single.setY(this.getCenterY());
            return;
        }
    }

    public void runScript() {
        // opcode 1 ends this run; every other step goes on to the next one
        while (this.scriptPos < this.scriptLength) {
            ScriptStep step = this.script[this.scriptPos];
            switch (step.opcode) {
                case 1:
                    this.scriptPos++;
                    break;
                // Absolute jump: value becomes the new index.
                case 11:
                    this.scriptPos = step.value;
                    continue;
                // Relative jump by value, which may be negative to loop back.
                case 12:
                    this.scriptPos += step.value;
                    continue;
                // Branches while the body's bottom edge is less than args[slot]: with y 150,
                // height 40 and args[slot] 200, the bottom is 190, so scriptPos moves value steps
                // ahead; at a bottom of 200 or more it goes to the next step.
                case 2001:
                    if (this.body.y + this.getHeight() < this.args[step.slot]) {
                        this.scriptPos += step.value;
                        continue;
                    }
                    this.scriptPos++;
                    continue;
                // Branches while the centre lies right of args[slot]; 2003 below does the mirror
                // test for left.
                case 2002:
                    if (this.body.getCenterX() > this.args[step.slot]) {
                        this.scriptPos += step.value;
                        continue;
                    }
                    this.scriptPos++;
                    continue;
                case 2003:
                    if (this.body.getCenterX() < this.args[step.slot]) {
                        this.scriptPos += step.value;
                        continue;
                    }
                    this.scriptPos++;
                    continue;
                // Only a value of 1 shows the body; any other value hides it.
                case 10001:
                    this.setVisible(step.value == 1);
                    this.scriptPos++;
                    continue;
                case 10101:
                    // Sets X velocity to speedX times value: base 6 and value 2 gives 12.
                    this.scaleVelocityX(step.value);
                    this.scriptPos++;
                    continue;
                case 10102:
                    this.scaleVelocityY(step.value);
                    this.scriptPos++;
                    continue;
                // The run continues after the callback, so steps after it run in the same call.
                case 11001:
                    this.triggerCallback();
                    this.scriptPos++;
                    continue;
                default:
                    this.scriptPos++;
                    continue;
            }
            // Reached only through opcode 1, after scriptPos has moved past it, so the next call
            // resumes at the following step.
            return;
        }
    }

    protected final void triggerCallback() {
        if (this.controller != null) {
            this.controller.onTrigger();
        }
    }

    public final void scaleVelocityX(float m) {
        setVelocityX((int) ((float) this.speedX * m));
    }

    /**
     * The cast truncates toward zero: speedY 3 and m 0.5 give 1.
     */
    public final void scaleVelocityY(float m) {
        setVelocityY((int) ((float) this.speedY * m));
    }

    /**
     * Moves by velocity times fadeAlpha on each call, then keeps the explosion centred on the body.
     */
    public void applyVelocity() {
        if (this.body.velocityX != 0) {
            // velocityX 4 with fadeAlpha 0.5 moves 2 pixels; the explosion follows only on an axis
            // that moved.
            setX(this.body.x + this.body.velocityX * GameRenderer.fadeAlpha);
            if (this.explosion != null) {
                this.explosion.setX(this.body.getCenterX());
            }
        }
        if (this.body.velocityY != 0) {
            setY(this.body.y + this.body.velocityY * GameRenderer.fadeAlpha);
            if (this.explosion != null) {
                this.explosion.setY(this.getCenterY());
            }
        }
    }

    /**
     * Replaces args with two values for slots 0 and 1.
     */
    public final void setPair(int a, int b) {
        this.args = new int[2];
        this.args[0] = a;
        this.args[1] = b;
    }

    public final void setSingle(int n) {
        this.args = new int[1];
        this.args[0] = n;
    }

}
