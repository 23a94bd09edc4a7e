/*
 * Declares what an EMV kernel device exposes: setup from an Android Context and a config stream,
 * starting a transaction that reports through a TransactionCallback and returns a
 * TransactionHandler, and reading, storing and checking tagged card data, templates and records.
 */
package com.dorroro.emv9;

import android.content.Context;

import com.dorroro.device9.DeviceDescriptor;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.track.SwipeResult;
import com.dorroro.track.Track;
import com.dorroro.track.TrackData;

import java.io.InputStream;
import java.util.List;

public interface EmvKernel extends DeviceDescriptor {

	void registerHandler(Identifier handler);

	TransactionHandler startTransaction(TransactionCallback callback);

	boolean isConnected();

	void initialize(Context context);

	SwipeResult runCommand(Track[] tracks, KeySpec keySpec, TrackData trackData);

	void loadConfig(Context context, InputStream input);

	void addCallback(StateCallback callback);

	boolean isReady2();

	/**
	 * Reports the outcome as a boolean rather than an exception, so callers check the result.
	 */
	boolean storeValue(int tag, byte[] value);

	boolean checkRecord(CardData record);

	boolean checkState(BankCardData state);

	boolean matchTemplate(byte[] data, Template template);

	boolean checkTlv(byte[] data);

	boolean checkTagAt(byte[] data, int offset);

	Template parseRecord(byte[] data, int offset);

	TagDefinition getTagDefinition(int tag);

	boolean verifyCrypto(byte[] data);

	byte[] readTag(int tag);

	/**
	 * Returns a raw List whose element type the signature does not fix, so callers cast each
	 * element.
	 */
	List listTransactions(TransactionCallback callback);

	CardData2 createCardData(TransactionCallback callback);

	byte[] readCategory(DataCategory category);

	CardData parseAnswer(byte[] data);

	boolean isSupported(byte[] data);

	boolean checkAuthorisation(byte[] data);

	List listAids();

	List listApplications();

}
