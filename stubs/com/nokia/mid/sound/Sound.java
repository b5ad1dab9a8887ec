/*
 * Stand-in for the Nokia UI API's Sound, the phone's sound device, which no registry serves.
 * There is no speaker here: play makes no sound, and the sound is over at once.
 */
package com.nokia.mid.sound;

public class Sound {

	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	// takes the tune or wave to play; with no speaker there is nothing to prepare
	public void init(byte[] data, int type) {
	}

	public void play(int loops) {
	}

	public int getState() {
		return SOUND_STOPPED;
	}
}
