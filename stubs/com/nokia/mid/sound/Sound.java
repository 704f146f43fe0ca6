/*
 * Stand-in for the phone's Nokia UI Sound, which no registry serves. There is no speaker here: the
 * constructor reads the WAV only to learn its length, and getState answers SOUND_PLAYING from
 * play(loops) until stop() or until loops times that length has passed. play(0) lasts until stop().
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class Sound
{
  public static final int FORMAT_WAV = 5;
  public static final int SOUND_PLAYING = 0;
  public static final int SOUND_STOPPED = 1;

  private final long length;//one play in ms
  private long end;//when playing stops, in ms since the epoch

  /**
   * The type is ignored and the data must be a WAV; the Nokia class also accepts its tone format.
   */
  public Sound(byte[] data, int type)
  {
    try
    {
      AudioInputStream in = AudioSystem.getAudioInputStream(new ByteArrayInputStream(data));
      length = (long)(in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
    }
    catch(Exception e)
    {
      throw new IllegalArgumentException("unreadable sound data: " + e);
    }
  }

  public void play(int loops)
  {
    end = loops == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + loops * length;
  }

  public void stop()
  {
    end = 0;
  }

  //no speaker, so the gain changes nothing
  public void setGain(int gain)
  {
  }

  public int getState()
  {
    return System.currentTimeMillis() < end ? SOUND_PLAYING : SOUND_STOPPED;
  }
}
