package com.obrerix.printBluetooth;

/**
 * A Java charset paired with the printer's code table (ESC t n) that prints the same characters.
 */
public class EscPosCharsetEncoding {

    private String charsetName;
    private byte[] charsetCommand;

    public EscPosCharsetEncoding(String charsetName, int escPosCharsetId) {
        this.charsetName = charsetName;
        this.charsetCommand = new byte[]{0x1B, 0x74, (byte) escPosCharsetId};
    }

    public String getName() {
        return charsetName;
    }

    public byte[] getCommand() {
        return charsetCommand;
    }
}
