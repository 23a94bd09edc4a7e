package com.dorroro.util2;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;

/**
 * The audio channels the swiper's tone and commands go out on, and the stream volume it needs:
 * init keeps the volume found, raiseVolume turns the stream up to its maximum, lowerVolume one
 * step down, restoreVolume and release put back the kept volume.
 */
public final class AudioSourceConstants {
	public static final int LEFT_CHANNEL = AudioFormat.CHANNEL_OUT_FRONT_LEFT;
	public static final int RIGHT_CHANNEL = AudioFormat.CHANNEL_OUT_FRONT_RIGHT;
	public static final int PRIMARY_SOURCE = LEFT_CHANNEL;
	public static final int SECONDARY_SOURCE = RIGHT_CHANNEL;

	private static int savedVolume = -1;

	private AudioSourceConstants() {
	}

	private static AudioManager audio(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void init(Context context) {
		savedVolume = audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public static void raiseVolume(Context context, int stream) {
		AudioManager am = audio(context);
		am.setStreamVolume(stream, am.getStreamMaxVolume(stream), 0);
	}

	public static void lowerVolume(Context context, int stream) {
		AudioManager am = audio(context);
		am.setStreamVolume(stream, Math.max(0, am.getStreamVolume(stream) - 1), 0);
	}

	public static void restoreVolume(Context context, int stream) {
		if (savedVolume >= 0) {
			audio(context).setStreamVolume(stream, savedVolume, 0);
		}
	}

	public static void release(Context context) {
		restoreVolume(context, AudioManager.STREAM_MUSIC);
	}
}
