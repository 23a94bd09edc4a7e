/*
 * Callback contract for the events of an EMV card transaction: status codes, terminal and card
 * data, application selection and candidates, cardholder verification, kernel and card info,
 * offline PIN checks and issuer authentication.
 */
package com.dorroro.callback2;

import com.dorroro.emv5.CaPublicKey;
import com.dorroro.emv5.CardAuthData;
import com.dorroro.emv5.CardInfo;
import com.dorroro.emv5.CardholderVerification;
import com.dorroro.emv5.CommandResult;
import com.dorroro.emv5.KernelInfo;
import com.dorroro.emv5.PaymentMessage;

import java.util.List;

public interface EmvCallback {
    public void onStatus(int status);

    public void onTerminalData(int code, CardAuthData data);

    public void onCardData(int code,byte[] pin);

    /**
     * EmvCallbackStub sends the result object on with sendWriter after this returns, so an
     * implementation must fill it during the call.
     */
    public void onOfflinePinVerify(int code, byte[] pin, CaPublicKey publicKey,CommandResult result);

    public void onCvmResult(CardholderVerification verification);

    public void onPaymentMessage(PaymentMessage message);

    public void onKernelInfo(KernelInfo kernelInfo);

    public void onEcInfo(CardInfo cardInfo);

    public void onAppSelection(CardAuthData data);

    /**
     * The stub sets flag from a nonzero int and fills candidates with ApplicationInfo2 entries
     * read from the parcel.
     */
    public void onCandidateList(boolean flag, List candidates, byte[] data);

    public void onIssuerAuth(int code, byte[] data);

}
