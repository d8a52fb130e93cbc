/*
 * Recycles explosion sprites of seven types (keyed 101, 102, 201, 202, 203, 301, 302) and keeps
 * the live ones in one fixed slot array that the game loop advances and draws. allocate() builds
 * the per-type pools and the slot array, and it must run before acquire() or restoreState().
 * acquire() moves a sprite from its type's pool into a slot, and drawAll() moves it back once its
 * last frame has been drawn. The idle sprites of a type sit in pool[start..used-1], so taking one
 * raises start and returning one lowers it. saveState and restoreState write and read the live set
 * through SharedPreferences.
 */
package com.sollatia.anlewagames.alienplants.levels;

import android.content.SharedPreferences;

import com.sollatia.anlewagames.alienplants.explosions.ArrowExplosion;
import com.sollatia.anlewagames.alienplants.explosions.BallExplosion;
import com.sollatia.anlewagames.alienplants.explosions.ElementExplosion;
import com.sollatia.anlewagames.alienplants.explosions.GlowExplosion;
import com.sollatia.anlewagames.alienplants.explosions.LeafExplosion;
import com.sollatia.anlewagames.alienplants.explosions.ShieldExplosion;
import com.sollatia.anlewagames.alienplants.explosions.ThickExplosion;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;

public final class ExplosionPool
{
   /**
    * Number of sprites currently in activeSlots. updateAll, drawAll and find return at once when
    * it is zero, which also lets them run after releasePools has dropped the arrays.
    */
   public static int activeCount;
   /**
    * One array per explosion type. The type number is also stored on each sprite as hold, and
    * drawAll uses it to pick the pool the sprite goes back to.
    */
   private static AnimatedSprite pool101[], pool102[], pool201[], pool202[], pool203[], pool301[], pool302[];
   /**
    * Start is the index of the next idle sprite and Used is the count of sprites ever created for
    * the type, so Used - Start sprites are idle. For example, after allocate pool101 has Start 0
    * and Used 12, and two acquires leave Start 2 with ten idle.
    */
   private static int pool101Start, pool101Used;
   private static int pool102Start, pool102Used;
   private static int pool201Start, pool201Used;
   private static int pool202Start, pool202Used;
   private static int pool203Start, pool203Used;
   private static int pool301Start, pool301Used;
   private static int pool302Start, pool302Used;
   
   // Active explosions live in activeSlots[activeFirst..activeLast]; freed
   // slots inside that range are remembered on freeStack for reuse.
   private static AnimatedSprite activeSlots[];
   /**
    * Both bounds of the occupied range are inclusive. When activeCount drops to zero both are
    * reset to 0, so slot 0 is filled first again.
    */
   private static int activeFirst;
   private static int activeLast;
   /**
    * Holds the indexes of holes that drawAll leaves inside the range. An entry can go stale when
    * the range later shrinks or the hole is filled another way, so acquire re-checks each entry
    * before using it; freeStackTop is -1 when the stack is empty.
    */
   private static int freeStack[];
   private static int freeStackTop;
   
   private ExplosionPool()
   {
   }
   
   /**
    * Indices in the keys are dense (0..count-1) even when activeSlots has holes, so a reader can
    * load exactly activeCount entries. hold is stored as the type.
    */
   public static void saveState(SharedPreferences.Editor editor)
   {
      // The count is written even when it is zero, so restoreState reads 0 and restores nothing
      // instead of finding a count left by an earlier save in the same file.
      editor.putInt("ResumeExplodeCount", activeCount);
      if (activeCount <= 0) return;
       
      // Advances only for non-null slots. With live sprites in slots 3, 5 and 6, for example, the
      // keys use indices 0, 1 and 2.
      int saveIndex = 0;
      
      final AnimatedSprite slots[] = activeSlots;
      final int end = activeLast;
      for (int i = activeFirst; i <= end; i++)
      {
         final AnimatedSprite e = slots[i];
         if (e == null) continue;
         editor.putInt("ResumeExplodeObjectId" + saveIndex, e.objectId);
         editor.putInt("ResumeExplodeType" + saveIndex, e.hold);
         // Positions are stored as the sprite's centre, not as the top-left x and y that drawAll
         // draws at.
         editor.putFloat("ResumeExplodePosXCentered" + saveIndex, e.getCenterX());
         editor.putFloat("ResumeExplodePosYCentered" + saveIndex, e.getCenterY());
         editor.putInt("ResumeExplodeFrameIndex" + saveIndex, e.frame);
         saveIndex++;
      }
   }
   
   /**
    * Puts back the explosions that saveState wrote; allocate() must run first.
    */
   public static void restoreState(SharedPreferences prefs)
   {
      // Reads the same dense indices that saveState wrote. A missing count gives 0, and then
      // nothing is restored.
      final int count = prefs.getInt("ResumeExplodeCount", 0);
      for (int i = 0; i < count; i++)
      {
         // A missing type key falls back to 101. acquire returns null when the type is not one of
         // the seven, when its pool is exhausted, or when no slot can be found; that entry is then
         // skipped, so fewer explosions than were saved may come back.
         final AnimatedSprite e = acquire(prefs.getInt("ResumeExplodeType" + i, 101));
         if (e == null) continue;
         e.objectId = prefs.getInt("ResumeExplodeObjectId" + i, -1);
         // Frame and position are applied after acquire has returned, which means they come after
         // the reset() that acquire runs on a reused sprite.
         e.setFrame(prefs.getInt("ResumeExplodeFrameIndex" + i, 0));
         e.setX(prefs.getFloat("ResumeExplodePosXCentered" + i, 0f));
         e.setY(prefs.getFloat("ResumeExplodePosYCentered" + i, 0f));
      }
   }
   
   /**
    * Returns the first live explosion in slot order whose objectId matches. Returns null when
    * none match or none are live.
    */
   public static AnimatedSprite find(int objectId)
   {
      if (activeCount <= 0) return null;
      final AnimatedSprite slots[] = activeSlots;
      final int end = activeLast;
      for (int i = activeFirst; i <= end; i++)
      {
         AnimatedSprite sprite = slots[i];
         if (sprite == null) continue;
         if (sprite.objectId == objectId) return sprite;
      }
      return null;
   }
   
   /**
    * Only drops everything. allocate() has to run again before acquire() or restoreState() can be
    * used.
    */
   public static void reset()
   {
      releasePools();
   }
   
   /**
    * Nulls the idle entries of each pool and every slot in the active range, then drops the arrays
    * and zeroes all the indices. Sprites that were live are dropped with the slots and are not
    * returned to a pool.
    */
   public static void releasePools()
   {
      if (pool101 != null)
      {
         for (int i = pool101Start; i < pool101Used; i++)
             pool101[i] = null;
         pool101 = null;
      }
      pool101Start = 0;
      pool101Used = 0;
      
      if (pool102 != null)
      {
         for (int j = pool102Start; j < pool102Used; j++)
             pool102[j] = null;
         pool102 = null;
      }
      pool102Start = 0;
      pool102Used = 0;
      
      if (pool201 != null)
      {
         for (int k = pool201Start; k < pool201Used; k++)
             pool201[k] = null;
         pool201 = null;
      }
      pool201Start = 0;
      pool201Used = 0;
      
      if (pool202 != null)
      {
         for (int l = pool202Start; l < pool202Used; l++)
             pool202[l] = null;
         pool202 = null;
      }
      pool202Start = 0;
      pool202Used = 0;
      
      if (pool203 != null)
      {
         for (int m = pool203Start; m < pool203Used; m++)
             pool203[m] = null;
         pool203 = null;
      }
      pool203Start = 0;
      pool203Used = 0;
      
      if (pool301 != null)
      {
         for (int n = pool301Start; n < pool301Used; n++)
             pool301[n] = null;
         pool301 = null;
      }
      pool301Start = 0;
      pool301Used = 0;
      
      if (pool302 != null)
      {
         for (int i = pool302Start; i < pool302Used; i++)
             pool302[i] = null;
         pool302 = null;
      }
      pool302Start = 0;
      pool302Used = 0;
      
      if (activeSlots != null)
      {
         for (int activeIndex = activeFirst; activeIndex <= activeLast; activeIndex++)
             activeSlots[activeIndex] = null;
         activeSlots = null;
      }
      activeFirst = 0;
      activeLast = 0;
      activeCount = 0;
      
      freeStack = null;
      // -1 marks the free stack as empty; acquire reads it only when freeStackTop >= 0.
      freeStackTop = -1;
   }
   
   /**
    * Steps each live sprite with one call to advance(). This method never returns sprites to the
    * pools; only drawAll does that.
    */
   public static void updateAll()
   {
      if (activeCount <= 0) return;
      final AnimatedSprite slots[] = activeSlots;
      final int end = activeLast;
      for (int i = activeFirst; i <= end; i++)
      {
         AnimatedSprite sprite = slots[i];
         if (sprite == null) continue;
         sprite.advance();
      }
   }
   
   /**
    * Draws each live sprite's bitmap on GameRenderer.canvas at its top-left x and y with no Paint.
    * It then retires any sprite that is on its last frame, so that frame is shown once before the
    * sprite leaves.
    */
   public static void drawAll()
   {
      if (activeCount <= 0) return;
      final AnimatedSprite slots[] = activeSlots;
      final int end = activeLast;
      for (int i = activeFirst; i <= end; i++)
      {
         AnimatedSprite sprite = slots[i];
         if (sprite == null) continue;
         
         android.graphics.Canvas canvas = GameRenderer.canvas;
         android.graphics.Bitmap bitmap = sprite.bitmap;
         float sx = sprite.x;
         float sy = sprite.y;
         canvas.drawBitmap(bitmap, sx, sy, null);
         
         if (sprite.isAtLastFrame())
         {
            // Finished explosions go back to the pool of their type
            switch (sprite.hold)
            {
               case 101:
                  // Lowering Start first and then writing there puts the sprite back at the front
                  // of the idle region. For example, with pool101Start 5 the sprite goes to index
                  // 4, and it is the next one that acquire(101) hands out.
                  pool101Start--;
                  pool101[pool101Start] = activeSlots[i];
                  break;
               case 102:
                  pool102Start--;
                  pool102[pool102Start] = activeSlots[i];
                  break;
               case 201:
                  pool201Start--;
                  pool201[pool201Start] = activeSlots[i];
                  break;
               case 202:
                  pool202Start--;
                  pool202[pool202Start] = activeSlots[i];
                  break;
               case 203:
                  pool203Start--;
                  pool203[pool203Start] = activeSlots[i];
                  break;
               case 301:
                  pool301Start--;
                  pool301[pool301Start] = activeSlots[i];
                  break;
               case 302:
                  pool302Start--;
                  pool302[pool302Start] = activeSlots[i];
                  break;
            }
            
            activeSlots[i] = null;
            
            // Keeps the range tight. When the last sprite goes, the range collapses to slot 0 and
            // any recorded holes are forgotten; a freed end slot shrinks the range by one, which
            // can leave a null at the new end, and acquire checks both ends for that.
            activeCount--;
            if (activeCount == 0)
            {
               activeFirst = 0;
               activeLast = 0;
               freeStackTop = -1;
            }
            else if (i == activeFirst)
            {
               activeFirst++;
            }
            else if (i == activeLast)
            {
               activeLast--;
            }
            else if (freeStackTop < freeStack.length - 1)
            {
               freeStackTop++;
               freeStack[freeStackTop] = i;
            }
         }
      }
   }

    /**
     * Returns a sprite of the given type placed in an active slot, or null when the type is
     * unknown, the pool has no idle sprite and is at capacity, or no slot is left. Reused sprites
     * get reset() and new ones do not, and the caller sets position and frame. The pool arrays and
     * activeSlots are used without null checks, so allocate() must have run.
     */
    public static AnimatedSprite acquire(int type)
   {
       AnimatedSprite newSprite = null;
       boolean isNew = false;
       
       switch (type)
       {
       case 101:
           // An idle sprite is available at Start. It is cleared from the pool only after a slot
           // has been found further down, so a failed placement leaves it idle.
           if (pool101Start < pool101Used)
           {
               newSprite = pool101[pool101Start];
           }
           else if (pool101Used < pool101.length)
           {
               // The pool has room to grow. The new sprite is stored at Start, which equals Used
               // here, so Used counts it at once; if no slot is found, the sprite simply stays
               // idle in the pool.
               newSprite = new BallExplosion();
               pool101[pool101Start] = newSprite;
               pool101Used++;
               isNew = true;
           }
           break;
       // The remaining cases repeat this pattern, each with its own pool and sprite class.
       case 102:
           if (pool102Start < pool102Used)
           {
               newSprite = pool102[pool102Start];
           }
           else if (pool102Used < pool102.length)
           {
               newSprite = new GlowExplosion();
               pool102[pool102Start] = newSprite;
               pool102Used++;
               isNew = true;
           }
           break;
       case 201:
           if (pool201Start < pool201Used)
           {
               newSprite = pool201[pool201Start];
           }
           else if (pool201Used < pool201.length)
           {
               newSprite = new LeafExplosion();
               pool201[pool201Start] = newSprite;
               pool201Used++;
               isNew = true;
           }
           break;
       case 202:
           if (pool202Start < pool202Used)
           {
               newSprite = pool202[pool202Start];
           }
           else if (pool202Used < pool202.length)
           {
               newSprite = new ArrowExplosion();
               pool202[pool202Start] = newSprite;
               pool202Used++;
               isNew = true;
           }
           break;
       case 203:
           if (pool203Start < pool203Used)
           {
               newSprite = pool203[pool203Start];
           }
           else if (pool203Used < pool203.length)
           {
               newSprite = new ElementExplosion();
               pool203[pool203Start] = newSprite;
               pool203Used++;
               isNew = true;
           }
           break;
       case 301:
           if (pool301Start < pool301Used)
           {
               newSprite = pool301[pool301Start];
           }
           else if (pool301Used < pool301.length)
           {
               newSprite = new ThickExplosion();
               pool301[pool301Start] = newSprite;
               pool301Used++;
               isNew = true;
           }
           break;
       case 302:
           if (pool302Start < pool302Used)
           {
               newSprite = pool302[pool302Start];
           }
           else if (pool302Used < pool302.length)
           {
               newSprite = new ShieldExplosion();
               pool302[pool302Start] = newSprite;
               pool302Used++;
               isNew = true;
           }
           break;
       }
       
       // Slots are tried in this order: a recorded hole, a null first or last slot, the slot just
       // below activeFirst, then a scan for any hole (only when the range starts at 0 and spans
       // more than 25 slots), and finally the slot just past activeLast.
       if (newSprite != null)
       {
           // The first live sprite always goes in slot 0.
           if (activeCount == 0)
           {
               activeFirst = 0;
               activeLast = 0;
               activeSlots[0] = newSprite;
           }
           else
           {
               boolean inserted = false;
               if (freeStackTop >= 0)
               {
                   // The popped entry is dropped if it lies outside the current range or has
                   // already been filled, which happens after the range has shrunk past it or
                   // collapsed.
                   int freeIndex = freeStack[freeStackTop];
                   freeStackTop--;
                   if (freeIndex >= activeFirst && freeIndex <= activeLast && activeSlots[freeIndex] == null)
                   {
                       activeSlots[freeIndex] = newSprite;
                       inserted = true;
                   }
               }
               
               if (!inserted)
               {
                   // The ends of the range can be null after drawAll has shrunk the range by one
                   // onto a hole.
                   if (activeSlots[activeFirst] == null)
                   {
                       activeSlots[activeFirst] = newSprite;
                       inserted = true;
                   }
                   else if (activeSlots[activeLast] == null)
                   {
                       activeSlots[activeLast] = newSprite;
                       inserted = true;
                   }
                   else if (activeFirst > 0)
                   {
                       // Grows the range downward before upward, reusing space that was freed at
                       // the bottom.
                       activeFirst--;
                       activeSlots[activeFirst] = newSprite;
                       inserted = true;
                   }
                   else
                   {
                       // For example, activeFirst 0 and activeLast 30 give a range of 31, so the
                       // holes are scanned. With activeLast 20 (a range of 21), the sprite is
                       // appended at slot 21 instead.
                       int range = activeLast - activeFirst + 1;
                       if (range > 25)
                       {
                           for (int k = activeFirst; k <= activeLast; k++)
                           {
                               if (activeSlots[k] == null)
                               {
                                   activeSlots[k] = newSprite;
                                   if (activeFirst > k)
                                   {
                                       activeFirst = k;
                                   }
                                   inserted = true;
                                   break;
                               }
                           }
                       }
                       
                       if (!inserted)
                       {
                           // activeSlots has 40 entries, so once activeLast is 39 and no hole was
                           // found, the request fails. newSprite is cleared so that nothing below
                           // runs and null is returned.
                           if (activeLast < activeSlots.length - 1)
                           {
                               activeLast++;
                               activeSlots[activeLast] = newSprite;
                               inserted = true;
                           }
                           else
                           {
                               newSprite = null;
                           }
                       }
                   }
               }
           }
           
           if (newSprite != null)
           {
               // Only reused sprites are reset; newly constructed ones are used as built.
               if (!isNew)
               {
                   newSprite.reset();
               }
               
               // Now that the sprite is live, its pool entry is cleared and Start moves past it,
               // which shrinks the idle region by one.
               switch (type)
               {
               case 101:
                   pool101[pool101Start] = null;
                   pool101Start++;
                   break;
               case 102:
                   pool102[pool102Start] = null;
                   pool102Start++;
                   break;
               case 201:
                   pool201[pool201Start] = null;
                   pool201Start++;
                   break;
               case 202:
                   pool202[pool202Start] = null;
                   pool202Start++;
                   break;
               case 203:
                   pool203[pool203Start] = null;
                   pool203Start++;
                   break;
               case 301:
                   pool301[pool301Start] = null;
                   pool301Start++;
                   break;
               case 302:
                   pool302[pool302Start] = null;
                   pool302Start++;
                   break;
               }
               activeCount++;
           }
       }
       return newSprite;
   }

    /**
     * Builds fresh pools for a level, dropping any earlier ones first. The capacities (20 for 101,
     * 10 each for 102 to 203, 1 each for 301 and 302) cap how many of a type can ever exist. The
     * Used counts give how many are built up front, and the rest are created on demand by acquire.
     */
    public static void allocate()
   {
      releasePools();
      
      pool101 = new AnimatedSprite[20];
      pool102 = new AnimatedSprite[10];
      pool201 = new AnimatedSprite[10];
      pool202 = new AnimatedSprite[10];
      pool203 = new AnimatedSprite[10];
      pool301 = new AnimatedSprite[1];
      pool302 = new AnimatedSprite[1];
      
      // These 40 slots bound how many explosions can be live at once across all types.
      activeSlots = new AnimatedSprite[40];
      freeStack = new int[40];
      
      // Start stays at 0 after releasePools, so every prebuilt sprite begins idle.
      pool101Used = 12;
      for (int i = 0; i < pool101Used; i++)
          pool101[i] = new BallExplosion();
      pool102Used = 3;
      for (int i = 0; i < pool102Used; i++)
          pool102[i] = new GlowExplosion();
      pool201Used = 7;
      for (int i = 0; i < pool201Used; i++)
          pool201[i] = new LeafExplosion();
      pool202Used = 7;
      for (int i = 0; i < pool202Used; i++)
          pool202[i] = new ArrowExplosion();
      pool203Used = 5;
      for (int i = 0; i < pool203Used; i++)
          pool203[i] = new ElementExplosion();
      
      // Only one of types 301 and 302 is prebuilt, chosen by level. The other still has capacity 1
      // and Used 0, so acquire can create it on demand.
      if (GameRenderer.level == 3 || GameRenderer.level == 5 || GameRenderer.level == 6 || GameRenderer.level == 8 || GameRenderer.level == 11 || GameRenderer.level == 12)
      {
         pool302Used = 1;
         for (int i = 0; i < pool302Used; i++)
             pool302[i] = new ShieldExplosion();
      }
      else
      {
         pool301Used = 1;
         for (int i = 0; i < pool301Used; i++)
             pool301[i] = new ThickExplosion();
      }
   }
}
