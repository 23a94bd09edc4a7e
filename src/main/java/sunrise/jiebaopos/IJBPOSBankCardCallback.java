package sunrise.jiebaopos;

/** Receives the bank card's number (upper-case spaced hex) and its byte count. */
public interface IJBPOSBankCardCallback {
    void cardInfo(String cardNumber, int length);
}
