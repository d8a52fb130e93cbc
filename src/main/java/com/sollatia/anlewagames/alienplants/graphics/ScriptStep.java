/*
 * One instruction for Actor.runScript: opcode picks the action, value is a jump, target,
 * multiplier or flag, and slot indexes Actor.args; omitted values default to 0.
 */
package com.sollatia.anlewagames.alienplants.graphics;

public final class ScriptStep {
    public int opcode;
    public int value;
    public int slot;

    public ScriptStep(int op) {
        opcode = op;
        value = 0;
        slot = 0;
    }

    public ScriptStep(int op, int val) {
        opcode = op;
        value = val;
        slot = 0;
    }

    public ScriptStep(int op, int val, int slot2) {
        opcode = op;
        value = val;
        slot = slot2;
    }
}
