/*
 * Decodes event parcels for an EMV transaction and forwards each one to the owning CardReader's
 * listener. handleParcel reads a leading event number and picks a handler, and that handler reads
 * the remaining fields in a fixed order before calling the matching listener method. Struct
 * payloads arrive as byte arrays that readPayload loads into fresh payload objects. The
 * offline-PIN event is the only path that also replies, sending a CommandResult through the owner
 * once the listener returns; execute closes the owner.
 */
package com.dorroro.callback2;

import android.os.Parcel;
import android.util.Log;

import com.dorroro.binder.MasterController;
import com.dorroro.bridge.ByteSource;
import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.emv5.ApplicationInfo2;
import com.dorroro.emv5.CaPublicKey;
import com.dorroro.emv5.CardAuthData;
import com.dorroro.emv5.CardInfo;
import com.dorroro.emv5.CardholderVerification;
import com.dorroro.emv5.CommandResult;
import com.dorroro.emv5.KernelInfo;
import com.dorroro.task.MainThreadTask;

class EmvCallbackStub extends MainThreadTask {
    /**
     * Event numbers read first from each parcel; 7 has no constant and, like any other unlisted
     * number, falls to the default branch and is ignored.
     */
    private static final int EV_STATUS = 1;
    private static final int EV_CANDIDATE_LIST = 2;
    private static final int EV_KERNEL_INFO = 3;
    private static final int EV_EC_INFO = 4;
    private static final int EV_CVM_RESULT = 5;
    private static final int EV_APP_SELECTION = 6;
    private static final int EV_TERMINAL_DATA = 8;
    private static final int EV_CARD_DATA = 9;
    private static final int EV_ISSUER_AUTH = 10;
    private static final int EV_VERIFY_OFFLINE_PIN = 11;
    /**
     * Reader whose listener receives every decoded event and whose sendWriter and onClose serve
     * for the reply and for teardown.
     */
    final CardReader owner;

    /**
     * Uses MainThreadTask's default constructor and then calls enableInline; the dispatcher
     * variant below skips that call.
     */
    public EmvCallbackStub(CardReader reader) {
        super();
        this.owner = reader;
        this.enableInline();
    }

    public EmvCallbackStub(CardReader reader, MessageDispatcher dispatcher) {
        super(dispatcher);
        this.owner = reader;
    }

    // Fills the target from the next byte array, or yields null when that array is empty.
    private ByteSource readPayload(Parcel parcel, ByteSource target) {
        byte[] bytes = parcel.createByteArray();
        // An empty array stands for an absent struct; callers cast the returned ByteSource back to
        // the type they created, so absence reaches the listener as null.
        if(bytes.length == 0) {
            target = null;
        }
        else {
            target.accept(bytes);
        }

        return target;
    }

    private void handleTransaction(Parcel parcel) {
        // The observer is removed from the MasterController instance first, so the listener runs
        // only after unregistration.
        MasterController.getInstance().unregisterObserver(this);
        this.owner.listener.onTerminalData(parcel.readInt(), ((CardAuthData)this.readPayload(parcel, new CardAuthData())));
    }

    private void handleAppSelection(Parcel parcel) {
        this.owner.listener.onAppSelection(((CardAuthData)this.readPayload(parcel, new CardAuthData())));
    }

    private void handleCvmResult(Parcel parcel) {
        this.owner.listener.onCvmResult(((CardholderVerification)this.readPayload(parcel, new CardholderVerification())));
    }

    private void handleEcInfo(Parcel parcel) {
        this.owner.listener.onEcInfo(((CardInfo)this.readPayload(parcel, new CardInfo())));
    }

    private void handleKernelInfo(Parcel parcel) {
        this.owner.listener.onKernelInfo(((KernelInfo)this.readPayload(parcel, new KernelInfo())));
    }

    private void handleCandidateList(Parcel parcel) {
        // Reads in fixed order: an int flag (nonzero means true), the candidate list as
        // ApplicationInfo2 entries, then a raw byte array; the sender must write them in this
        // order.
        this.owner.listener.onCandidateList(parcel.readInt() != 0, CallbackBase.readList(parcel, ApplicationInfo2.class), parcel.createByteArray());
    }

    private void handleStatus(Parcel parcel) {
        this.owner.listener.onStatus(parcel.readInt());
    }

    private void handleCardData(Parcel parcel) {
        // Unlike the offline-PIN path, an empty array is passed through as is rather than turned
        // into null.
        this.owner.listener.onCardData(parcel.readInt(),parcel.createByteArray());
    }

    private void handleIssuerAuth(Parcel parcel) {
        this.owner.listener.onIssuerAuth(parcel.readInt(), parcel.createByteArray());
    }

    private void handleOfflinePin(Parcel parcel) {
        Log.d("EPT","-------------------onVerifyOfflinePin startx ---------------"+this.owner.listener);
        // The result starts empty and is handed to the listener to fill; sendWriter sends it only
        // after the listener returns, so its contents must be set inside that call.
        CommandResult result = new CommandResult();
        // Read order is code, PIN bytes, then the public key payload; reordering these reads would
        // misalign every later field.
        int code = parcel.readInt();
        byte[] pinData = parcel.createByteArray();
        CaPublicKey publicKey = (CaPublicKey)this.readPayload(parcel, new CaPublicKey());
        Log.d("EPT","-------------------onVerifyOfflinePin end1 ---------------"+this.owner.listener);
        // A zero-length PIN array becomes null, while a 4-byte array is passed unchanged.
        this.owner.listener.onOfflinePinVerify(code, pinData.length == 0 ? null : pinData, publicKey, result);
        Log.d("EPT","-------------------onVerifyOfflinePin endx ---------------"+this.owner.listener);
        this.owner.sendWriter(result);
        Log.d("EPT","-------------------onVerifyOfflinePin end2 ---------------");
    }

    @Override
    public int getCode() {
        return 1538;
    }

    @Override
    protected void handleParcel(Parcel parcel) {
        // The first int selects the handler; the rest of the parcel is consumed only by that
        // handler.
        int event = parcel.readInt();
        Log.d("EPT","-------------------emv proc listen ---------------"+event);
        switch (event) {
            case EV_STATUS: {
                this.handleStatus(parcel);
                break;
            }
            case EV_CANDIDATE_LIST: {
                this.handleCandidateList(parcel);
                break;
            }
            case EV_KERNEL_INFO: {
                this.handleKernelInfo(parcel);
                break;
            }
            case EV_EC_INFO: {
                this.handleEcInfo(parcel);
                break;
            }
            case EV_CVM_RESULT: {
                this.handleCvmResult(parcel);
                break;
            }
            case EV_APP_SELECTION: {
                this.handleAppSelection(parcel);
                break;
            }
            case EV_TERMINAL_DATA: {
                this.handleTransaction(parcel);
                break;
            }
            case EV_CARD_DATA: {
                this.handleCardData(parcel);
                break;
            }
            case EV_ISSUER_AUTH: {
                this.handleIssuerAuth(parcel);
                break;
            }
            case EV_VERIFY_OFFLINE_PIN: {
                Log.d("EPT","-------------------EV_VERIFY_OFFLINE_PIN ---------------"+event);
                this.handleOfflinePin(parcel);
                break;
            }
            // Unknown events are dropped without reading the rest of the parcel.
            default:
                break;
       }
    }

    @Override
    public void execute() {
        // Executing this task only calls onClose on the owner; event handling happens in
        // handleParcel instead.
        this.owner.onClose();
    }
}
