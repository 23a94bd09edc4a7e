/*
 * Opens the device for a swipe or IC card read. It either blocks until an OpenCardReaderInfo reply
 * arrives, or runs asynchronously with a converter that turns the reply into a CardReaderEvent.
 * Each start records its request in activeTask so release() can dispose it. The reader types
 * reported with a result are kept in detectedTypes for getSupportedTypes().
 */
package com.dorroro.cardreader2;

import com.dorroro.cardreader3.CardReadResult;
import com.dorroro.cardreader3.CardReader;
import com.dorroro.cardreader3.CardReaderEvent;
import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.device5.ResponseConverter;
import com.dorroro.reader.CardReaderResponse;
import com.dorroro.reader.OpenCardReaderInfo;
import com.dorroro.reader.OpenCardReaderRequest;
import com.dorroro.device9.DeviceType;
import com.dorroro.event.EventDispatcher;
import com.dorroro.card8.CardType;
import com.dorroro.protocol.Response2;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.messaging.AbstractDisposable;

import java.util.concurrent.TimeUnit;

public class SwipeIcCardReader extends DeviceRequest implements CardReader {
	
	private Logger2 log = LogManager.getLogger(SwipeIcCardReader.class);
	
	/**
	 * Holds the request of the most recent start call. It is set before the blocking submit, and
	 * after the async one.
	 */
	private AbstractDisposable activeTask = null;
	
	DeviceType[] detectedTypes = null;
	
	public SwipeIcCardReader(Device device) {
		super(device);
	}

	@Override
	public CardReadResult startReading(String mode, DeviceType[] types, 
			CardType[] cardTypes, boolean encryption, boolean checkSecondTrack, long timeout, TimeUnit timeoutUnit) {
		
		// The conversion truncates: 2999 ms gives 2 s, and the submit below then waits 2 + 3 = 5
		// s.
		int timeoutS = (int) timeoutUnit.toSeconds(timeout);
		
		log.debug("start card reader,timeout:" + timeoutS);
		// Unlike MultiCardReader, this passes the card types and the encryption flag on to the
		// device request.
		OpenCardReaderRequest request = new OpenCardReaderRequest(mode, types, cardTypes, encryption, checkSecondTrack, timeoutS);
		activeTask = request;
		OpenCardReaderInfo result = (OpenCardReaderInfo)submitWithTimeout(request, timeoutS + 3, TimeUnit.SECONDS);
		
        // A null reply returns null and keeps the types from the last read that succeeded.
        if (result == null) {
            return null;
        }
        
        this.detectedTypes = result.getReaderTypes();
        return result.getOpenCardResult();
	}

	@Override
	public void startReadingAsync(String mode, DeviceType[] types,
			CardType[] cardTypes, boolean encryption, boolean checkSecondTrack,
			long timeout, TimeUnit timeoutUnit, EventDispatcher handlerProvider) {
		
		int timeoutS = (int) timeoutUnit.toSeconds(timeout);
		log.debug("start card reader,timeout:" + timeoutS);
		
		OpenCardReaderRequest request = new OpenCardReaderRequest(mode, types, cardTypes, encryption, checkSecondTrack, timeoutS);
		// Reset so that getSupportedTypes() returns null until this read's reply has been
		// converted.
		detectedTypes = null;
		
		this.submitAsyncWithTimeout(request, timeoutS + 3, TimeUnit.SECONDS, handlerProvider, new ResponseConverter() {
			 @Override
			 public CardReaderEvent convert(Response2 response) {
				 try {
					 // A reply of another type throws ClassCastException. That exception is caught
					 // below and sent as an error event, like any other failure.
					 OpenCardReaderInfo result = (OpenCardReaderInfo)startTransaction(response);
		            if (result == null) {
		                return new CardReaderEvent();
		            }
		            
		        	detectedTypes = result.getReaderTypes();
		            return new CardReaderEvent(result.getOpenCardResult());
				 } catch (Exception e) {
				     return new CardReaderEvent(e);
				 }
			 }
		});
		
		activeTask = request;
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
		submit(new CardReaderResponse());
	}
	
	@Override
	public void release() {
		// Clearing the field first makes a second release() do nothing.
		if (activeTask != null) {
			AbstractDisposable temp = activeTask;
			activeTask = null;
			temp.dispose();
		}
	}

	@Override
	public DeviceType[] getSupportedTypes() {
		return detectedTypes;
	}

	@Override
	public DeviceType[] getAvailableTypes() {
		return new DeviceType[] {DeviceType.COMMON_SWIPER, DeviceType.COMMON_ICCARDREADER};
	}
}
