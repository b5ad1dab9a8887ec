/*
 * Plays music and sound effects through the device Sound API, and the enabled flag gates all of
 * it. loadSounds builds the effect Sounds from the byte tunes with format 1 (tone) and, when
 * asked, the music Sound from a WAV file with format 5. playMusic and restartMusic re-init that
 * one music Sound with the opening or the start WAV. Effects go through playSound, which skips
 * them while the music plays, except the very first.
 */
package game;

import com.nokia.mid.sound.Sound;

public class SoundManager
{

	public static boolean enabled = true;
    static WavLoader wavLoader;
    static final byte clickTune[] = {
        2, 74, 58, 64, 4, 0, 15, 28, -110, 16, 
        39, 66, -12, 53, 66, 16, 0
    };
    static final byte hitTune[] = {
        2, 74, 58, 64, 4, 0, 11, 28, -110, -112, 
        47, 2, 16, 0
    };
    static final byte moveTune[] = {
        2, 74, 58, 64, 4, 0, 11, 28, -109, -108, 
        55, 66, 16, 0
    };
    static final byte gameOverTune[] = {
        2, 74, 58, 64, 4, 0, 21, 28, -110, -76, 
        45, 66, -12, 49, 66, -12, 45, 66, -76, 33, 
        0, 0
    };
    static final byte bigTune[] = {
        2, 74, 58, 64, 4, 0, 31, 28, 82, -92, 
        32, -109, 117, 49, 2, 16, 55, 82, -115, 33, 
        5, 20, -87, 74, -108, -87, 8, 0, 0
    };
    static final byte endTune[] = {
        2, 74, 58, 64, 4, 0, 13, 28, -110, -108, 
        49, 66, -108, 33, 0, 0
    };
    static final byte blipTune[] = {
        2, 74, 58, 64, 4, 0, 9, 28, -126, -112, 
        39, 0, 0
    };
    static Sound musicSound;
    static Sound buttonSound;
    static Sound menuSound;
    static Sound scoreSound;
    static Sound winSound;
    static Sound moveSound;
    static Sound hitSound;
    static Sound blipSound;
    static byte openWav[];
    static byte startWav[];
    static boolean channelBusy[] = {
        false, false, false, false
    };
    static boolean firstPlay = true;

    static void disable()
    {
        enabled = false;
    }

    static void enable()
    {
        enabled = true;
        // Passing musicSound == null reloads the WAV files only if they were never loaded, e.g.
        // when sound started out disabled.
        loadSounds(musicSound == null);
    }

    public static void loadSounds(boolean flag)
    {
        if(!enabled)
            return;
        try
        {
            if(flag)
            {
                // The sizes must match the files, since WavLoader reads exactly that many bytes.
                openWav = wavLoader.loadWav("open", 66190);
                musicSound = new Sound(openWav, 5);
                startWav = wavLoader.loadWav("start", 37545);
            }
            buttonSound = new Sound(hitTune, 1);
            menuSound = new Sound(bigTune, 1);
            scoreSound = new Sound(endTune, 1);
            winSound = new Sound(gameOverTune, 1);
            moveSound = new Sound(moveTune, 1);
            hitSound = new Sound(clickTune, 1);
            blipSound = new Sound(blipTune, 1);
        }
        catch(Exception exception)
        {
            // Any failure, such as running out of memory while building a Sound, switches the
            // canvas to its memory full screen; GameState.scene must already be set.
            GameState.scene.showMemoryFull();
        }
    }

    public static void playMusic()
    {
        if(!enabled)
            return;
        try
        {
            // Re-initialised from openWav before playing once; any exception is ignored.
            musicSound.init(openWav, 5);
            musicSound.play(1);
        }
        catch(Exception exception) { }
    }

    public static void restartMusic()
    {
        // openWav is dropped before the enabled check, so it is released even when sound is off.
        openWav = null;
        if(!enabled)
            return;
        try
        {
            musicSound.init(startWav, 5);
            musicSound.play(1);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static void playMenu()
    {
        playSound(menuSound);
    }

    public static void playButton()
    {
        playSound(buttonSound);
    }

    public static void playScore()
    {
        playSound(scoreSound);
    }

    public static void playHit()
    {
        playSound(hitSound);
    }

    public static void playWin()
    {
        playSound(winSound);
    }

    public static void playMove()
    {
        playSound(moveSound);
    }

    public static void playBlip()
    {
        playSound(blipSound);
    }

    static void playSound(Sound sound)
    {
        if(!enabled)
            return;
        if(firstPlay)
        {
            // The first effect skips the music check and drops the reference to the opening WAV
            // bytes.
            openWav = null;
            firstPlay = false;
        } else
        if(musicSound.getState() == Sound.SOUND_PLAYING)
            return;
        try
        {
            sound.play(1);
        }
        catch(Exception exception) { }
    }

    static 
    {
        wavLoader = new WavLoader();
    }
}
