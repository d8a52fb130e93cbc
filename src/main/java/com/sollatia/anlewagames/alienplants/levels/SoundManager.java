/*
 * Loads sound effects into a SoundPool, plays a looping theme through MediaPlayer, and decides
 * which effects may sound right now. Most effects first pass a minimum-gap check against
 * GameRenderer.gameTime, which stores the next allowed time in a per-sound field, and are then
 * handed to the sound thread by filling soundRequest. The level jingles and some beeps play
 * straight on the pool. init must run before any load or play, soundRequest must be set before any
 * queued sound, and release tears everything down so that init is needed again.
 */
package com.sollatia.anlewagames.alienplants.levels;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.sollatia.anlewagames.alienplants.R;
import com.sollatia.anlewagames.alienplants.SoundThread;

import java.util.Random;

public final class SoundManager
{
   public static SoundPool soundPool;
   private static Context appContext;
   private static AudioManager audioManager;
   private static MediaPlayer musicPlayer;
   private static int okSound, restrictedSound, clearedSound, failedSound;
   private static int bonusBSound, bonusGSound, bonusRSound, protoPowerSound, scorePointSound;
   private static int explodeEaSound, explodeExa1Sound, explodeExa2Sound, explodeExi1Sound, explodeExi2Sound;
   private static int explodeExu1Sound, explodeExu2Sound, explodeExplaSound;
   private static int metalBallSound, mysticArrowSound, laserBeamSound, lightBeamSound, crescentBeamSound, bigMetalBallSound;
   private static int enemyLeafSound, enemyBigLeafSound, enemyLightSound, overheatSound;
   /**
    * Stream ids of the level-failed and level-cleared jingles; 0 means there is nothing to stop.
    */
   private static int failedLoopStream;
   private static int clearedLoopStream;
   /**
    * Earliest times at which each sound may play again. playOk and playOkDirect compare
    * nextBeepTime against System.currentTimeMillis; the other fields are compared against
    * gameTime.
    */
   private static long nextBeepTime, nextRestrictedTime;
   private static long nextBonusBTime, nextBonusGTime, nextBonusRTime, nextProtoPowerTime, nextScoreTime;
   private static long nextShotTime, nextJetTime, nextLeafTime, nextBigLeafTime;
   private static long nextEaTime, nextExaTime, nextExiTime, nextExuTime;
   /**
    * Ratio of the music stream's current volume to its maximum, from 0 to 1; every effect volume
    * and the music volume are multiplied by it.
    */
   private static float volumeScale;
   /**
    * Choose which of two samples the exa, exi and exu explosions use; randomizeVariants sets them.
    */
   private static boolean leftVariant, rightVariant, centerVariant;
   /**
    * Gap added to gameTime after each player shot sound. All shot sounds share nextShotTime, so
    * this one gap covers every weapon.
    */
   public static int shotCooldown;
   /**
    * The single request object handed to the sound thread. Queued sounds dereference it, so it
    * must be assigned before the first queued play.
    */
   public static SoundThread soundRequest = null;
   
   private SoundManager()
   {
   }
   
   /**
    * Stream 3 is AudioManager.STREAM_MUSIC, the same stream type the SoundPool is created with.
    * For example, volume 6 of a maximum of 15 gives 0.4; without an AudioManager a fixed 0.5 is
    * used.
    */
   public static void updateVolume()
   {
      if (audioManager == null)
      {
         volumeScale = 0.5F;
      }
      else
      {
         int currentVol = audioManager.getStreamVolume(3);
         int maxVol = audioManager.getStreamMaxVolume(3);
         volumeScale = (float) currentVol / maxVol;
      }
   }

    public static void loadWeaponSound(int weaponId)
    {
        // Weapons that share a sample load into the same field, and any id not listed loads the
        // light beam. Each call loads another copy into the pool, and the field keeps only the
        // latest id.
        switch (weaponId)
        {
            case 200:
                metalBallSound = loadSound(R.raw.shot_metal_ball);
                break;
            case 210:
                bigMetalBallSound = loadSound(R.raw.shot_big_metal_ball);
                break;
            case 300:
            case 310:
            case 320:
                laserBeamSound = loadSound(R.raw.shot_laser_beam);
                break;
            case 400:
            case 410:
                crescentBeamSound = loadSound(R.raw.shot_crescent_beam);
                break;
            case 500:
                mysticArrowSound = loadSound(R.raw.shot_mystic_arrow);
                break;
            default:
                lightBeamSound = loadSound(R.raw.shot_light_beam);
                break;
        }
    }
   
   // Hands the sound over to the sound thread instead of playing it here
   private static void queueSound(int soundId, float volumeMultiplier)
   {
      // When sound is off nothing is queued, but callers have already moved their next-time
      // forward, so the gap still applies.
      if (GameRenderer.soundOn)
      {
         // Each call overwrites the same fields, so two calls in a row leave only the second
         // call's values. For example, volumeScale 0.5 with multiplier 0.7 queues a volume of
         // 0.35.
         soundRequest.soundId = soundId;
         soundRequest.priority = 0;
         soundRequest.volume = volumeScale * volumeMultiplier;
         soundRequest.queued = true;
      }
   }
   
   public static void init(Context context)
   {
      appContext = context;
      Assets.resources = context.getResources();
      // Allows at most 12 simultaneous streams on stream type 3 (music), with source quality 0.
      soundPool = new SoundPool(12, 3, 0);
      try
      {
         // "audio" is the Context.AUDIO_SERVICE name. A failure or a null result leaves
         // audioManager null, and updateVolume and getRingerMode both handle that case.
         Object systemService = context.getSystemService("audio");
         if (systemService != null)
            audioManager = (AudioManager) systemService;
         else
            audioManager = null;
      }
      catch (Exception ex)
      {
         audioManager = null;
      }
      musicPlayer = null;
      failedLoopStream = 0;
      clearedLoopStream = 0;
      // Sets volumeScale so that the first sounds played already have a valid scale.
      updateVolume();
   }
   
   private static int playSound(int soundId, int priority, float volumeMultiplier)
   {
      // Returns the SoundPool stream id, or 0 when sound is off or play fails. The sound plays
      // once, at normal rate, with equal left and right volume.
      int result = 0;
      if (GameRenderer.soundOn)
      {
         float adjustedVol = volumeScale * volumeMultiplier;
         result = soundPool.play(soundId, adjustedVol, adjustedVol, priority, 0, 1.0F);
      }
      return result;
   }
   
   public static void playMetalBall() {
        // Because shot sounds share nextShotTime, a new one is ignored until shotCooldown has
        // passed since the last. For example, gameTime 1000 with shotCooldown 150 blocks every
        // shot sound until 1150, whatever the weapon.
        if (GameRenderer.gameTime >= nextShotTime) {
            nextShotTime = GameRenderer.gameTime + shotCooldown;
            queueSound(metalBallSound, 0.7F);
        }
    }

    public static void playMysticArrow() {
        if (GameRenderer.gameTime >= nextShotTime) {
            nextShotTime = GameRenderer.gameTime + shotCooldown;
            queueSound(mysticArrowSound, 0.5F);
        }
    }

    public static void playEnemyLightBeam() {
        // Enemy beam sounds and explosion sounds each keep their own 250 gap, so different kinds
        // can overlap while one kind repeats at most once per gap.
        if (GameRenderer.gameTime >= nextJetTime) {
            nextJetTime = GameRenderer.gameTime + 250L;
            queueSound(enemyLightSound, 0.65F);
        }
    }

    public static void playEnemyLeafBeam() {
        if (GameRenderer.gameTime >= nextLeafTime) {
            nextLeafTime = GameRenderer.gameTime + 250L;
            queueSound(enemyLeafSound, 0.7F);
        }
    }

    public static void playEnemyBigLeafBeam() {
        if (GameRenderer.gameTime >= nextBigLeafTime) {
            nextBigLeafTime = GameRenderer.gameTime + 250L;
            queueSound(enemyBigLeafSound, 0.75F);
        }
    }

    public static void playEaExplosion() {
        if (GameRenderer.gameTime >= nextEaTime) {
            nextEaTime = GameRenderer.gameTime + 250L;
            queueSound(explodeEaSound, 0.8F);
        }
    }

    public static void playExaExplosion() {
        if (GameRenderer.gameTime >= nextExaTime) {
            nextExaTime = GameRenderer.gameTime + 250L;
            // Chooses the second sample when leftVariant is set, and that choice holds until
            // randomizeVariants runs again.
            queueSound(leftVariant ? explodeExa2Sound : explodeExa1Sound, 1.0F);
        }
    }

    public static void playExiExplosion() {
        if (GameRenderer.gameTime >= nextExiTime) {
            nextExiTime = GameRenderer.gameTime + 250L;
            queueSound(rightVariant ? explodeExi2Sound : explodeExi1Sound, 1.0F);
        }
    }

    public static void playExuExplosion() {
        if (GameRenderer.gameTime >= nextExuTime) {
            nextExuTime = GameRenderer.gameTime + 250L;
            queueSound(centerVariant ? explodeExu2Sound : explodeExu1Sound, 1.0F);
        }
    }

    public static void playExplaExplosion() {
        // No gap check, so every call queues the sound.
        queueSound(explodeExplaSound, 1.0F);
    }
   
   public static void createMusic()
   {
      // MediaPlayer.create returns null on failure, and the music methods below all check for
      // that. The volume is set only here, so later updateVolume calls do not change the music
      // level.
      musicPlayer = MediaPlayer.create(appContext, R.raw.theme_song);
      if (musicPlayer != null)
      {
         float vol = volumeScale * 0.4F;
         musicPlayer.setLooping(true);
         musicPlayer.setVolume(vol, vol);
      }
   }
   
   public static void startMusic()
   {
      // Does nothing while sound is off, so the music starts only on a later call made with sound
      // on.
      if (musicPlayer != null && GameRenderer.soundOn)
         musicPlayer.start();
   }
   
   public static void pauseMusic()
   {
      if (musicPlayer != null && musicPlayer.isPlaying())
         musicPlayer.pause();
   }
   
   public static void rewindMusic()
   {
      if (musicPlayer != null)
         musicPlayer.seekTo(0);
   }
   
   public static int getRingerMode()
   {
      // Returns -1 when there is no AudioManager; -1 is not one of AudioManager's ringer modes.
      if (audioManager == null) return -1;
      return audioManager.getRingerMode();
   }
   
   private static int loadSound(int resourceId)
   {
      // Returns the SoundPool sample id that the play methods later pass on.
      return soundPool.load(appContext, resourceId, 1);
   }
   
   public static void resetTimers()
   {
      // Every throttled sound can then play on its next call.
      long now = GameRenderer.gameTime;
      nextBeepTime = now;
      nextRestrictedTime = now;
      nextBonusBTime = now;
      nextBonusGTime = now;
      nextBonusRTime = now;
      nextProtoPowerTime = now;
      nextScoreTime = now;
      nextShotTime = now;
      nextJetTime = now;
      nextLeafTime = now;
      nextBigLeafTime = now;
      nextEaTime = now;
      nextExaTime = now;
      nextExiTime = now;
      nextExuTime = now;
   }
   
   private static void unloadSound(int soundId)
   {
      soundPool.unload(soundId);
   }
   
   public static void randomizeVariants()
   {
      // Uses the shared game Random, so these draws also shift that generator's later sequence.
      Random rng = GameRenderer.random;
      leftVariant = rng.nextBoolean();
      rightVariant = rng.nextBoolean();
      centerVariant = rng.nextBoolean();
   }
   
   public static void release()
   {
      // After this, init must run before any load or play, since soundPool is null.
      appContext = null;
      if (soundPool != null)
      {
         soundPool.release();
         soundPool = null;
      }
      if (audioManager != null)
      {
         audioManager.unloadSoundEffects();
         audioManager = null;
      }
      if (musicPlayer != null)
      {
         musicPlayer.release();
         musicPlayer = null;
      }
   }
   
   /**
    * Sounds kept across levels; unloadLevelSounds leaves these two loaded.
    */
   public static void loadCoreSounds()
   {
      okSound = loadSound(R.raw.core_ok);
      restrictedSound = loadSound(R.raw.core_restricted);
   }
   
    public static void loadLevelSounds() {
        clearedSound = loadSound(R.raw.core_level_cleared);
        failedSound = loadSound(R.raw.core_level_failed);
        bonusBSound = loadSound(R.raw.bonus_element_b);
        bonusGSound = loadSound(R.raw.bonus_element_g);
        bonusRSound = loadSound(R.raw.bonus_element_r);
        protoPowerSound = loadSound(R.raw.bonus_protoship_power);
        scorePointSound = loadSound(R.raw.bonus_score_point);
        explodeEaSound = loadSound(R.raw.explode_ea);
        explodeExa1Sound = loadSound(R.raw.explode_exa_1);
        explodeExa2Sound = loadSound(R.raw.explode_exa_2);
        explodeExi1Sound = loadSound(R.raw.explode_exi_1);
        explodeExi2Sound = loadSound(R.raw.explode_exi_2);
        explodeExu1Sound = loadSound(R.raw.explode_exu_1);
        explodeExu2Sound = loadSound(R.raw.explode_exu_2);
        explodeExplaSound = loadSound(R.raw.explode_expla);
        overheatSound = loadSound(R.raw.shot_overheat);
        enemyLeafSound = loadSound(R.raw.shot_enemy_leaf_beam);
        enemyLightSound = loadSound(R.raw.shot_enemy_light_beam);
    }

    /**
     * Loaded separately from loadLevelSounds, but unloadLevelSounds still unloads its id.
     */
    public static void loadBigLeafSound() {
        enemyBigLeafSound = loadSound(R.raw.shot_enemy_big_leaf_beam);
    }

    /**
     * Unloads every level, weapon and enemy sample id; the core ok and restricted sounds stay
     * loaded.
     */
    public static void unloadLevelSounds() {
        unloadSound(clearedSound);
        unloadSound(failedSound);
        unloadSound(bonusBSound);
        unloadSound(bonusGSound);
        unloadSound(bonusRSound);
        unloadSound(protoPowerSound);
        unloadSound(scorePointSound);
        unloadSound(explodeEaSound);
        unloadSound(explodeExa1Sound);
        unloadSound(explodeExa2Sound);
        unloadSound(explodeExi1Sound);
        unloadSound(explodeExi2Sound);
        unloadSound(explodeExu1Sound);
        unloadSound(explodeExu2Sound);
        unloadSound(explodeExplaSound);
        unloadSound(overheatSound);
        unloadSound(bigMetalBallSound);
        unloadSound(crescentBeamSound);
        unloadSound(laserBeamSound);
        unloadSound(lightBeamSound);
        unloadSound(metalBallSound);
        unloadSound(mysticArrowSound);
        unloadSound(enemyBigLeafSound);
        unloadSound(enemyLeafSound);
        unloadSound(enemyLightSound);
    }
   
   public static void stopAll()
   {
      pauseMusic();
      stopJingles();
   }
   
   public static void stopJingles()
   {
      // Stopping a stream and zeroing its id means a second stopJingles call does nothing.
      if (failedLoopStream != 0)
      {
         int stream = failedLoopStream;
         soundPool.stop(stream);
         failedLoopStream = 0;
      }
      if (clearedLoopStream != 0)
      {
         int stream = clearedLoopStream;
         soundPool.stop(stream);
         clearedLoopStream = 0;
      }
   }
   
   public static void playLevelFailed()
   {
      // Played directly, not queued, with priority 1 instead of the 0 used elsewhere. The stream
      // id is kept for stopJingles, and 0 is kept when sound is off.
      failedLoopStream = playSound(failedSound, 1, 0.5F);
   }
   
   public static void playLevelCleared()
   {
      clearedLoopStream = playSound(clearedSound, 1, 0.5F);
   }
   
   public static void playOk()
   {
      // Uses wall-clock milliseconds instead of gameTime, so the 200 ms beep gap also works
      // outside play. playOk and playOkDirect share this gap.
      long now = System.currentTimeMillis();
      if (now >= nextBeepTime)
      {
         nextBeepTime = now + 200L;
         // Goes through the sound thread while it is running; otherwise the beep is played
         // directly.
         if (soundRequest.running)
            queueSound(okSound, 0.4F);
         else
            playSound(okSound, 0, 0.4F);
      }
   }
   
   public static void playOkDirect()
   {
      long now = System.currentTimeMillis();
      if (now >= nextBeepTime)
      {
         nextBeepTime = now + 200L;
         playSound(okSound, 0, 0.4F);
      }
   }
   
   public static void playRestricted()
   {
      // Same 250 gap as the enemy sounds, on its own timer.
      if (GameRenderer.gameTime >= nextRestrictedTime)
      {
         nextRestrictedTime = GameRenderer.gameTime + 250L;
         queueSound(restrictedSound, 0.6F);
      }
   }
   
    public static void playBonusElementB() {
        // Bonus pickups use a shorter 200 gap, each on its own timer.
        if (GameRenderer.gameTime >= nextBonusBTime) {
            nextBonusBTime = GameRenderer.gameTime + 200L;
            queueSound(bonusBSound, 0.75F);
        }
    }

    public static void playBonusElementG() {
        if (GameRenderer.gameTime >= nextBonusGTime) {
            nextBonusGTime = GameRenderer.gameTime + 200L;
            queueSound(bonusGSound, 0.95F);
        }
    }

    public static void playBonusElementR() {
        if (GameRenderer.gameTime >= nextBonusRTime) {
            nextBonusRTime = GameRenderer.gameTime + 200L;
            queueSound(bonusRSound, 0.95F);
        }
    }

    public static void playProtoshipPower() {
        if (GameRenderer.gameTime >= nextProtoPowerTime) {
            nextProtoPowerTime = GameRenderer.gameTime + 200L;
            queueSound(protoPowerSound, 0.8F);
        }
    }

    public static void playScorePoint() {
        if (GameRenderer.gameTime >= nextScoreTime) {
            nextScoreTime = GameRenderer.gameTime + 200L;
            queueSound(scorePointSound, 0.4F);
        }
    }
   
   public static void playOverheat()
   {
      // No gap check.
      queueSound(overheatSound, 1.0F);
   }
   
    public static void playBigMetalBall() {
        if (GameRenderer.gameTime >= nextShotTime) {
            nextShotTime = GameRenderer.gameTime + shotCooldown;
            queueSound(bigMetalBallSound, 0.7F);
        }
    }

    public static void playCrescentBeam() {
        if (GameRenderer.gameTime >= nextShotTime) {
            nextShotTime = GameRenderer.gameTime + shotCooldown;
            queueSound(crescentBeamSound, 0.7F);
        }
    }

    public static void playLaserBeam() {
        if (GameRenderer.gameTime >= nextShotTime) {
            nextShotTime = GameRenderer.gameTime + shotCooldown;
            queueSound(laserBeamSound, 0.3F);
        }
    }

    public static void playLightBeam() {
        if (GameRenderer.gameTime >= nextShotTime) {
            nextShotTime = GameRenderer.gameTime + shotCooldown;
            queueSound(lightBeamSound, 0.3F);
        }
    }
}
