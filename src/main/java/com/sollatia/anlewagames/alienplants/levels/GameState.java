package com.sollatia.anlewagames.alienplants.levels;

public final class GameState
{
	public static int lastMode;
	public static int nextMode;
	/**
	 * ProtoshipManager branches on modes 1, 301 and 10 to 100.
	 */
	public static int mode;
	
	private GameState() { }

}
