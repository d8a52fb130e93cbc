/*
 * Holds the app's private SharedPreferences file and one shared editor, and writes or clears the
 * resume snapshot of a running level. beginEdit must come before commitEdit, which commits
 * synchronously and then drops the editor. saveResume passes one editor through every subsystem,
 * so all their keys are committed together.
 */
package com.sollatia.anlewagames.alienplants.levels;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class ResumeStorage
{
   private static SharedPreferences prefs;
   private static SharedPreferences.Editor editor;
   
   private ResumeStorage()
   {
   }
   
   /**
    * After this call, init must run again before beginEdit or getPrefs is useful.
    */
   public static void clearHandles()
   {
      prefs = null;
      editor = null;
   }
   
   public static void init(Context context)
   {
      // Also drops any editor from before, so an edit that was never committed is lost.
      prefs = context.getSharedPreferences("AlienPlantsData", Activity.MODE_PRIVATE);
      editor = null;
   }
   
   public static SharedPreferences getPrefs()
   {
      return prefs;
   }
   
   public static SharedPreferences.Editor beginEdit()
   {
      // Each call starts a new editor and replaces the stored one, so calling it twice before
      // commitEdit commits only the second.
      editor = prefs.edit();
      return editor;
   }
   
   public static boolean commitEdit()
   {
      // commit() writes synchronously and returns whether it succeeded. It needs a beginEdit
      // first, because editor is null otherwise.
      boolean result = editor.commit();
      editor = null;
      return result;
   }
   
   public static void clearResume()
   {
      // Only the flag is cleared; the saved level keys stay in the file.
      beginEdit().putBoolean("IsResumeExist", false);
      GameRenderer.isFirstRun = false;
      commitEdit();
   }
   
   public static void saveResume()
   {
      final SharedPreferences.Editor e = beginEdit();
      
      e.putBoolean("IsResumeExist", true);
      GameRenderer.isFirstRun = true;
      
      // The current score is saved as the slot-0 high score and is also copied into the in-memory
      // table.
      e.putInt("LevelHighScore0", GameRenderer.score);
      GameRenderer.highscores[0] = GameRenderer.score;
      
      e.putInt("ResumeLevel", GameRenderer.level);
      e.putBoolean("ResumeIsAutoExtraShot", ProtoshipWeapon.autoExtraShots);
      
      // All the savers write into e, and nothing is stored until commitEdit below.
      GameRenderer.saveResumeState(e);
      BackgroundScroller.saveState(e);
      ExplosionPool.saveState(e);
      ProtoshipManager.saveState(e);
      WaveSpawner.saveEnemies(e);
      ProtoshipWeapon.saveState(e);
      EnemyBulletPool.saveState(e);
      BonusPool.saveState(e);
      
      commitEdit();
   }
}
