package com.dorroro.emv8;

import android.content.Context;
import android.os.Handler;

import com.dorroro.card.CardKind;
import com.dorroro.card.IcType;
import com.dorroro.device9.DeviceType;
import com.dorroro.emv9.EmvException;
import com.dorroro.emv9.TransactionHandler;
import com.dorroro.hardware.HardwareCallback;
import com.dorroro.card8.CardStatus;

public class EmvController {

    private volatile IcType icType = IcType.IC1;
	private volatile CardKind cardKind = CardKind.CPUCARD;
    private Context context;
    private DeviceType readerType;
    private volatile CardStatus callback;
    private DeviceController deviceController;
    private Handler handler;
    /**
     * Entry tasks are set while running; EmvTransaction throws DeviceException -107 when the
     * needed one is absent.
     */
    volatile  PinEntryTask pinEntry = null;
    volatile  AidSelectTask aidSelect = null;
    volatile  AmountEntryTask amountEntry = null;
    
    /**
     * Returns null unless the handler is this package's EmvTransaction, which owns the controller.
     */
    public static EmvController fromReader(TransactionHandler reader) {
        if (!(reader instanceof EmvTransaction))
            return null;
        return ((EmvTransaction) reader).controller;    
    }
    
	public IcType getIcType() {
		return icType;
	}

	public void setReaderType(DeviceType type) {
        readerType = type;			
	}

	public void setIcType(IcType icType) {
		this.icType = icType;
	}

	public void setCardKind(CardKind cardKind) {
		this.cardKind = cardKind;
	}

	public void setCallback(CardStatus newCallback) {
		callback = newCallback;
	}

	public CardKind getCardKind() {
		return cardKind;
	}

	Context getContext(){
        return context;
    }

    Handler getHandler() {
        return handler;
    }
    
	public DeviceController getDeviceController() {
        return deviceController;
    }
    
	public DeviceType getReaderType() {
        return readerType;
    }
    
    public CardStatus getCallback() {
        return callback;
    }
    
	public void init(TransactionHandler reader, Context context) {
		// A context is required before anything else, because both the Handler and the
		// DeviceController are built from it.
		if (context == null) {
			throw new EmvException(
					"must run:EmvModule.initEmvModule(android.content.Context) before getEmvController!");
		}
		this.context = context;
		// Callbacks posted through this handler run on the main thread, whichever thread calls
		// init.
		this.handler = new Handler(context.getMainLooper());
		// Other handler types get no DeviceController, so getDeviceController stays null for them.
		if (reader instanceof EmvTransaction){
			EmvTransaction emvReader = (EmvTransaction) reader;
			HardwareCallback deviceCallback = null;
			if (emvReader.getCallback() instanceof HardwareCallback){
				deviceCallback = (HardwareCallback)emvReader.getCallback();
			}
			// Only create our own device controller when the callback does not manage the device itself
			if (deviceCallback == null || !deviceCallback.managesDevice()){
				deviceController = new DeviceController(context);
			}
		}
	}
}
