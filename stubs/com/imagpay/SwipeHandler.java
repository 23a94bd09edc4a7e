/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

/** The reader object the SDK's threads and receiver report to. */
public interface SwipeHandler {
	void dispatchResponse(String response);

	void handleConnect();

	void handleDisconnect();
}
