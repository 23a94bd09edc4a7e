/*
 * Talks to an NFC type B tag taken from an NFC intent. handleIntent stores the tag's NfcB handle
 * in the one field the other methods share, and logs any NDEF messages carried by the intent.
 * transceive then connects, sends one command and closes again, while isTagPresent reports only
 * whether a handle was stored.
 */
package com.dorroro.device7;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.nfc2.SenterLog;

import java.io.IOException;

public class NfcReader2 {
	
	private NfcB nfcB = null;

	public final void handleIntent(Intent intent) {
		// NfcB.get returns null for a tag without type B support, which leaves the reader with no
		// tag.
		nfcB = NfcB.get((Tag) intent.getParcelableExtra("android.nfc.extra.TAG"));
		Parcelable[] parcelables = intent.getParcelableArrayExtra("android.nfc.extra.NDEF_MESSAGES");
		if (parcelables != null) {
			NdefMessage[] messages = new NdefMessage[parcelables.length];
			for (int i = 0; i < parcelables.length; ++i) {
				messages[i] = ((NdefMessage) parcelables[i]);
				SenterLog.error("SENTER.NFC_CARD_LOG", "card msgs:" + messages[i] + " ");
			}
		} else {
			NdefMessage[] messages = new NdefMessage[1];
			messages[0] = new NdefMessage(
					new NdefRecord[] { new NdefRecord((short) 5, new byte[0], new byte[0], new byte[0]) });
		}
	}

	/**
	 * Reports only that the last intent gave a type B handle, not that the tag is still in range.
	 */
	public final boolean isTagPresent() {
		boolean present = false;
		if (this.nfcB != null) {
			present = true;
		}
		return present;
	}

	public final byte[] transceive(byte[] command) {
		// Stays null when there is no tag, the connect does not succeed or any exception is
		// caught.
		byte[] response = null;
		SenterLog.error("SENTER.NFC_CARD_LOG", "写卡：" + BluetoothChannel.bytesToHex(command));
		if (this.nfcB != null) {
			try {
				this.nfcB.connect();
				if (this.nfcB.isConnected()) {
					response = this.nfcB.transceive(command);
					// Resends the same command while the reply is shorter than two bytes, so a
					// 1-byte reply, for example, triggers another send.
					while (response.length < 2) {
						SenterLog.error("SENTER.NFC_CARD_LOG", "nfc try write");
						response = this.nfcB.transceive(command);
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			} finally {
				// Closes after every call, so each transceive opens its own connection.
				close();
			}
		}
		return response;
	}

	public final synchronized void close() {
		try {
			if (this.nfcB != null) {
				this.nfcB.close();
			}
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
