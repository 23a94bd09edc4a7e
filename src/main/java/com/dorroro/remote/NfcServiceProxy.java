/*
 * Forwards NfcServiceApi calls to an implementation class that AbiChecker picks and that is built
 * through its (Handler, Context) constructor. Construction fails with IllegalStateException when
 * none can be built. The timeout and card-id setters also record their value in a ProxyState bound
 * to the context. isNfcIntent alone bypasses the delegate.
 */
package com.dorroro.remote;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;

import com.dorroro.loader.AbiChecker;
import com.dorroro.loader.ProxyState;

import java.lang.reflect.InvocationTargetException;

public class NfcServiceProxy implements NfcServiceApi {
	private NfcServiceApi destApi = null;
	private final ProxyState state = new ProxyState();

	@SuppressWarnings("unchecked")
	public NfcServiceProxy(Handler handler, Context context) {
		Class dest = AbiChecker.getInstance().findImplementation(context, NfcServiceApi.class);
		try {
			destApi = (NfcServiceApi) dest.getConstructor(Handler.class,
					Context.class).newInstance(handler, context);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (destApi == null) {
			throw new IllegalStateException("NfcServiceApi implementation could not be constructed");
		}
		state.bind(context);
	}

	@Override
	public void setTimeout(int timeout) {
		destApi.setTimeout(timeout);
		// Recorded only after the delegate accepts the value; setAlias, by contrast, records
		// nothing.
		state.record(timeout);
	}

	@Override
	public void dispatchIntent(Intent intent) {
		destApi.dispatchIntent(intent);
	}

	@Override
	public void setCardId(String id) {
		destApi.setCardId(id);
		state.record(id);
	}

	@Override
	public boolean isEnabled() {

		return destApi.isEnabled();
	}

	@Override
	public String readTag(Intent intent) {

		return destApi.readTag(intent);
	}

	@Override
	public void clearTag() {
		destApi.clearTag();

	}

	@Override
	public void setAlias(String alias) {
		destApi.setAlias(alias);
	}

	@Override
	public String getTagId() {
		return destApi.getTagId();
	}

	@Override
	public boolean isNfcIntent(Intent intent) {
		// Looks the implementation class up again, without a context, and calls its isNFC(Intent)
		// by reflection. The Class object is passed as receiver, which Java ignores for a static
		// method; for an instance method, invoke throws IllegalArgumentException and the fallback
		// below runs.
		Class dest = AbiChecker.getInstance().findImplementation(null, NfcServiceApi.class);
		if (dest != null) {
			try {
				return (Boolean) dest.getMethod("isNFC", Intent.class).invoke(
						dest, intent);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		// Fallback when no class is found or reflection fails. Any of the three NfcAdapter
		// discovery actions (NDEF, TECH, TAG) counts as an NFC intent, and a null action gives
		// false.
		String action = intent.getAction();

		return NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_TAG_DISCOVERED.equals(action);

	}

	@Override
	public int getMode() {
		return destApi.getMode();
	}

	@Override
	public String getStatus() {

		return destApi.getStatus();
	}

	@Override
	public String getLabel() {
		return destApi.getLabel();
	}

}
