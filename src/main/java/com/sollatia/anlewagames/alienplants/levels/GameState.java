/*
 * Holds three global integer states that other classes read and set.
 */
package com.sollatia.anlewagames.alienplants.levels;

public final class GameState
{
	public static int dialogState;
	public static int screenState;
	public static int pageState;
	
	private GameState() { }

}
