/*
 * Abstract task that receives parcels for code 0x601 and turns them into callbacks. handleParcel
 * reads a kind int. Card messages go to dispatchCardEvent, which resolves an RfCpuCard through
 * CardManager and calls one onCard method chosen by the action code. Data messages go to
 * dispatchRecord, which builds a TransactionRecord and calls onRecordResult. Either kind first
 * unregisters the client from MasterController, so it handles one such message per registration,
 * and each field must be read in exactly the order the sender wrote it.
 */
package com.dorroro.card4;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.cache.CardManager;
import com.dorroro.card3.RfCpuCard;
import com.dorroro.emv4.AppParams;
import com.dorroro.task.MainThreadTask;

import java.util.Date;

public abstract class QpbocClient extends MainThreadTask
{
    private static final String CLIENT_TAG = "QPBOC_SERV_CLIENT";
	private static final int BASE_CODE = 0xFF00;
	public static final int CMD_PREPARE = BASE_CODE + 1;
	public static final int CMD_READ = BASE_CODE + 2;
	public static final int CMD_WRITE = BASE_CODE + 3;
	public static final int CMD_VERIFY = BASE_CODE + 4;
	public static final int CMD_AUTHENTICATE = BASE_CODE + 5;
	public static final int CMD_CANCEL = BASE_CODE + 6;
	public static final int CMD_RESULT = BASE_CODE + 7;
	public static final int CMD_ERROR = BASE_CODE + 8;
	public static final int CMD_RECORD = BASE_CODE + 9;
	public static final int CMD_CONFIG = BASE_CODE + 10;
	public static final int CMD_DONE = BASE_CODE + 11;
	/**
	 * KIND values are the first int of each parcel, and ACTION values are the first int of a card
	 * event.
	 */
	private static final int KIND_CARD = 1;
	private static final int KIND_DATA = 2;
	private static final int ACTION_START = 1;
	private static final int ACTION_WRITE = 2;
	private static final int ACTION_READ = 3;
	private static final int ACTION_VERIFY = 4;
	private static final int ACTION_STOP = 5;
	private static final int ACTION_SUSPEND = 6;
	private static final int ACTION_ERROR = 7;
	private static final int ACTION_DONE = 8;

	public QpbocClient()
	{
	}

	public QpbocClient(MessageDispatcher dispatcher)
	{
		super(dispatcher);
	}

	public abstract void onCardStart(int id, RfCpuCard cardData);

	public abstract void onCardRead(int id, RfCpuCard cardData);

	public abstract void onCardWrite(int id, RfCpuCard cardData);

	public abstract void onCardVerify(int id, RfCpuCard cardData);

	public abstract void onCardCancel(int id, RfCpuCard cardData);

	public abstract void onCardError(int id, RfCpuCard cardData);

	public abstract void onCardDone(int id, RfCpuCard cardData);

	final void onIdle()
	{
	}

	private void dispatchCardEvent(Parcel parcel)
	{
		int code = parcel.readInt();
		int id = parcel.readInt();
		int type = parcel.readInt();
		String mode = "USERCARD";
		// The mode string at the end is optional; without it, USERCARD is used, which makes
		// CardManager look up the bare key CPU or PRO.
		if (parcel.dataAvail() > 0)
		{
			mode = parcel.readString();
		}
		// Any type other than 2 or 3 leaves the card null, and the chosen callback still fires
		// with null.
		RfCpuCard cd = null;
		// card type 2 is a CPU card, 3 a PRO card
		if (type == 2)
		{
			CardManager manager = CardManager.getInstance();
			String suffix = "CPU";
			cd = (RfCpuCard) manager.getProtocol(mode, suffix);
		} else if (type == 3)
		{
			CardManager manager = CardManager.getInstance();
			String suffix = "PRO";
			cd = (RfCpuCard) manager.getProtocol(mode, suffix);
		}
		switch (code)
		{
		case ACTION_START:
			onCardStart(id, cd);
			break;

		case ACTION_WRITE:
			onCardWrite(id, cd);
			break;

		case ACTION_READ:
			onCardRead(id, cd);
			break;

		case ACTION_VERIFY:
			onCardVerify(id, cd);
			break;

		// STOP and SUSPEND both map to onCardCancel; unknown action codes call nothing.
		case ACTION_STOP:
		case ACTION_SUSPEND:
			onCardCancel(id, cd);
			break;

		case ACTION_ERROR:
			onCardError(id, cd);
			break;

		case ACTION_DONE:
			onCardDone(id, cd);
			break;
		}
	}

	private void dispatchRecord(Parcel parcel)
	{
		int code = parcel.readInt();
		// Any bytes after the code mean a full record follows; otherwise onRecordResult gets null.
		if (parcel.dataAvail() > 0)
		{
			TransactionRecord record = new TransactionRecord();
			// The int counts seconds; 1000L makes the multiplication long, since e.g. 3,000,000
			// seconds times 1000 exceeds the int range.
			record.setDate(new Date(parcel.readInt() * 1000L));
			record.setCode(parcel.readInt());
			record.setMerchantName(parcel.readString());
			record.setTerminalId(parcel.readString());
			record.setResponse(parcel.readString());
			record.setMerchantId(parcel.readString());
			record.setPan(parcel.readString());
			AppParams details = new AppParams();
			// AppParams parses this byte array itself; the next array is kept raw as the record
			// data.
			byte[] buf = parcel.createByteArray();
			details.accept(buf);
			record.setExtra(details);
			byte[] bytes = parcel.createByteArray();
			record.setData(bytes);
			String mode = "USERCARD";
			if (parcel.dataAvail() > 0)
			{
				mode = parcel.readString();
			}
			// The remark carries the card mode string, defaulting to USERCARD when the sender
			// omits it.
			record.setRemark(mode);
			onRecordResult(code, record);
		} else
		{
			onRecordResult(code, (TransactionRecord) null);
		}
	}

	public abstract void onRecordResult(int id, TransactionRecord record);

	@Override
	public int getCode()
	{
		return 0x601;
	}

	@Override
	protected void handleParcel(Parcel parcel)
	{
		int kind = parcel.readInt();
		switch (kind) {
			case KIND_CARD:
				// Unregistering before dispatch stops further parcels reaching this client, even
				// if the callback throws.
				MasterController.getInstance().unregisterObserver(this);
				dispatchCardEvent(parcel);
				break;

			case KIND_DATA:
				MasterController.getInstance().unregisterObserver(this);
				dispatchRecord(parcel);
				break;

			// Unknown kinds are ignored and the client stays registered.
			default:
				break;
		}
	}
}
