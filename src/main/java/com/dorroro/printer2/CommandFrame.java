/*
 * Builds a command frame made of one command byte, one sequence byte and an optional payload. The
 * command starts at DEFAULT_COMMAND (4) and the sequence at 0. encode changes no field, so the
 * frame encodes the same way until a setter runs.
 */
package com.dorroro.printer2;

import com.dorroro.card2.ProtocolException2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CommandFrame {
    private int command;
    public static int DEFAULT_COMMAND = 4;
    public static byte CMD_ONE = 1;
    public static byte CMD_TWO = 2;
    public static byte CMD_THREE = 3;

    private int sequence = 0;

    private byte[] payload = null;

    public CommandFrame() {
        this.command = DEFAULT_COMMAND;
    }

    public int getCommand() {
        return this.command;
    }

    public void setSequence(int sq) {
        this.sequence = sq;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public byte[] encode() throws IOException, ProtocolException2 {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // write(int) keeps only the low eight bits, so command 260 is written as 4.
        baos.write(this.command);
        baos.write(this.sequence);
        // A null payload gives a two-byte frame.
        if (this.payload != null) {
            baos.write(this.payload);
        }
        return baos.toByteArray();
    }
}
