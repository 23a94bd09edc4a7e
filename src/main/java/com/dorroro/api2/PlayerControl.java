package com.dorroro.api2;

/**
 * Releasable player that takes written bytes, offers play, pause, stop and seek, and delivers data
 * to a ByteArrayCallback; the STATE codes run from 0 to 2.
 */
public interface PlayerControl extends Releasable {
	public static final int STATE_BUFFERING = 2;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_STOPPED = 0;

	void setDataListener(ByteArrayCallback listener);
	void seekTo(int position);
	void write(byte[] data);
	void play();
	void stop();
	void pause();
}
