package com.dorroro.keyboardapi;

import com.dorroro.event.ResultEvent;
import com.dorroro.event.ResultStatus;

import java.math.BigDecimal;

/**
 * Result of a keyboard input. A reply for a key still being typed (KeyByteResult) is PROCESSING,
 * the final reply (KeyBytesResult) is SUCCESS; the empty result is a user cancel.
 */
public class KeyboardResult extends ResultEvent {
    private static final String NAME = "KEYBOARD_RESULT";
    private BigDecimal amount;
    private String text;

    public KeyboardResult() {
        super(NAME, ResultStatus.USER_CANCELED, null);
    }

    public KeyboardResult(boolean processing, BigDecimal amount) {
        super(NAME, processing ? ResultStatus.PROCESSING : ResultStatus.SUCCESS, null);
        this.amount = amount;
    }

    public KeyboardResult(boolean processing, String text) {
        super(NAME, processing ? ResultStatus.PROCESSING : ResultStatus.SUCCESS, null);
        this.text = text;
    }

    public KeyboardResult(Throwable error) {
        super(NAME, ResultStatus.FAILED, error);
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getText() {
        return text;
    }
}
