/*
 * Reads cards in three ways against one device: a blocking read, an async read, or polling that
 * also reports interim read-mode status. Each way builds a CardReaderConfig and sends it through
 * the DeviceRequest submit methods. Each start call records its request in activeTask2 so
 * release() can dispose it. The reader modes that come with the final result are kept in
 * detectedTypes, which getSupportedTypes() returns. The async and polling starts clear
 * detectedTypes first. Their converters turn a null reply into an empty event and any exception
 * into an error event instead of throwing.
 */
package com.dorroro.cardreader2;

import com.dorroro.cardreader3.CardReadResult;
import com.dorroro.cardreader3.CardReaderEvent;
import com.dorroro.cardreader3.CardReaderStatusEvent;
import com.dorroro.cardreader3.ExtendedCardReader;
import com.dorroro.device5.Device;
import com.dorroro.device5.ResponseConverter;
import com.dorroro.readcard.CardReadModeInfo;
import com.dorroro.readcard.CardReaderConfig;
import com.dorroro.device9.DeviceType;
import com.dorroro.event.EventDispatcher;
import com.dorroro.card8.CardType;
import com.dorroro.protocol.Response2;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.messaging.AbstractDisposable;
import com.dorroro.track.Track;

import java.util.concurrent.TimeUnit;

public class MultiCardReader extends SwipeIcCardReader implements ExtendedCardReader {
	
	private Logger2 log = LogManager.getLogger(MultiCardReader.class);
	
	/**
	 * Holds the request of the latest start call, which release() disposes. The blocking read sets
	 * it before submitting, so the request can be reached while that call waits.
	 */
	private AbstractDisposable activeTask2 = null;
	
	/**
	 * This field is declared again here, so it hides the superclass field of the same name, and
	 * every method of this class reads and writes this copy.
	 */
	DeviceType[] detectedTypes = null;
	public MultiCardReader(Device device) {
		super(device);
	}
	
	
	@Override
	public CardReadResult startReading(String mode, DeviceType[] types, 
			CardType[] cardTypes, boolean encryption, boolean checkSecondTrack, long timeout, TimeUnit timeoutUnit) {
		
		// toSeconds truncates, so 1500 ms becomes 1 s and anything under a second becomes 0. The
		// wait used below adds 3 s to this value.
		int timeoutS = (int) timeoutUnit.toSeconds(timeout);
		
		log.debug("start card reader,timeout:" + timeoutS);
		CardReaderConfig request = new CardReaderConfig(mode, types, false, checkSecondTrack, timeoutS);
		activeTask2 = request;
		// Waits up to timeoutS + 3 seconds, which gives the device its own timeout plus a margin.
		// A null reply returns null and leaves detectedTypes as it was.
		com.dorroro.readcard.CardReadResult result = (com.dorroro.readcard.CardReadResult)submitWithTimeout(request, timeoutS + 3, TimeUnit.SECONDS);
		
        if (result == null) {
            return null;
        }
        
        this.detectedTypes = result.getReaderModes();
        return result.buildCardResult();
	}

	@Override
	public void startReadingAsync(String mode, DeviceType[] types,
			CardType[] cardTypes, boolean encryption, boolean checkSecondTrack,
			long timeout, TimeUnit timeoutUnit, EventDispatcher handlerProvider) {
		
		int timeoutS = (int) timeoutUnit.toSeconds(timeout);
		log.debug("start card reader,timeout:" + timeoutS);
		
		CardReaderConfig request = new CardReaderConfig(mode, types, false, checkSecondTrack, timeoutS);
		// Cleared before the request is sent, so modes from an earlier read are not reported while
		// this one is running.
		detectedTypes = null;
		
		this.submitAsyncWithTimeout(request, timeoutS + 3, TimeUnit.SECONDS, handlerProvider, new ResponseConverter() {
			 @Override
			 public CardReaderEvent convert(Response2 response) {
				 try {
					 com.dorroro.readcard.CardReadResult result = (com.dorroro.readcard.CardReadResult)startTransaction(response);
		            if (result == null) {
		                return new CardReaderEvent();
		            }
		            
		        	detectedTypes = result.getReaderModes();
		            return new CardReaderEvent(result.buildCardResult());
				 } catch (Exception e) {
				     return new CardReaderEvent(e);
				 }
			 }
		});
		
		activeTask2 = request;
	}
	
	@Override
	public void startPolling(String mode, DeviceType[] types, boolean encryption, boolean checkSecondTrack, long timeout,TimeUnit timeoutUnit, EventDispatcher handlerProvider) {
		int timeoutS = (int) timeoutUnit.toSeconds(timeout);
		log.debug("start card reader,timeout:" + timeoutS);
		
		CardReaderConfig request = new CardReaderConfig(mode, types, false, checkSecondTrack, timeoutS);
		detectedTypes = null;
		
		this.submitAsyncWithTimeout(request, timeoutS + 3, TimeUnit.SECONDS, handlerProvider, new ResponseConverter() {
			 @Override
			 public CardReaderStatusEvent convert(Response2 response) {
				 try {
					 Response2 reply = startTransaction(response);
					 if (reply == null) {
						 return new CardReaderStatusEvent();
					 } 
					 
					 // an intermediate status report, not the final card result
					 if (reply instanceof CardReadModeInfo) {
						 CardReadModeInfo status = (CardReadModeInfo) reply;
						 return new CardReaderStatusEvent(status.getReadMode());
					 }
					 
					// Any reply that is neither null nor a status report is treated as the final
					// result.
					com.dorroro.readcard.CardReadResult result = (com.dorroro.readcard.CardReadResult)reply;
		        	detectedTypes = result.getReaderModes();
		            return new CardReaderStatusEvent(result.buildCardResult());
				 } catch (Exception e) {
				     return new CardReaderStatusEvent(e);
				 }
			 }
		});
		
		activeTask2 = request;
	}

	@Override
	public void startPollingForSlots(String mode, DeviceType[] types,
			boolean encryption, Track[] checkTracks, long timeout,
			TimeUnit timeoutUnit, EventDispatcher handlerProvider) {
		int timeoutS = (int) timeoutUnit.toSeconds(timeout);
		
		log.debug("start card reader,timeout:" + timeoutS);
		
		// Same as startPolling, except that the tracks to check are passed as a Track array
		// instead of the single second-track flag.
		CardReaderConfig request = new CardReaderConfig(mode, types, false, checkTracks, timeoutS);
		
		detectedTypes = null;
		
		this.submitAsyncWithTimeout(request, timeoutS + 3, TimeUnit.SECONDS, handlerProvider, new ResponseConverter() {
			 @Override
			 public CardReaderStatusEvent convert(Response2 response) {
				 try {
					 Response2 reply = startTransaction(response);
					 if (reply == null) {
						 return new CardReaderStatusEvent();
					 } 
					 
					 if (reply instanceof CardReadModeInfo) {
						 CardReadModeInfo status = (CardReadModeInfo) reply;
						 return new CardReaderStatusEvent(status.getReadMode());
					 }
					 
					com.dorroro.readcard.CardReadResult result = (com.dorroro.readcard.CardReadResult)reply;
		            detectedTypes = result.getReaderModes();
		            return new CardReaderStatusEvent(result.buildCardResult());
				 } catch (Exception e) {
				     return new CardReaderStatusEvent(e);
				 }
			 }
		});
		
		activeTask2 = request;
	}
	
	
	/**
	 * Replaces the modes that getSupportedTypes() reports. The next result delivered by any start
	 * call overwrites them.
	 */
	public void setDetectedTypes(DeviceType[] types) {
		detectedTypes = types;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.COMMON_CARDREADER;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void stop() {
		// Stops reading by sending a CardReaderResponse request with no timeout. This leaves
		// activeTask2 untouched.
		submit(new com.dorroro.reader.CardReaderResponse());
	}
	
	@Override
	public void release() {
		// The field is cleared before dispose(), so a repeated release() finds null and does
		// nothing.
		if (activeTask2 != null) {
			AbstractDisposable temp = activeTask2;
			activeTask2 = null;
			temp.dispose();
		}
	}

	@Override
	public DeviceType[] getSupportedTypes() {
		return detectedTypes;
	}

	@Override
	public DeviceType[] getAvailableTypes() {
		// Builds a new array on each call. It adds COMMON_RFCARDREADER to the two types that
		// SwipeIcCardReader offers.
		return new DeviceType[] {DeviceType.COMMON_SWIPER, DeviceType.COMMON_ICCARDREADER, DeviceType.COMMON_RFCARDREADER};
	}
}
