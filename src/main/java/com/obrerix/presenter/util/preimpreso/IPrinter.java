/*
 * Text formatting and output operations that the pre-printed form code uses to lay out and send a
 * document.
 */
package com.obrerix.presenter.util.preimpreso;

import java.io.IOException;

public interface IPrinter {

    void decompressText();
    String getText(String text, int chars);
    String getTextRight(String text, int chars);
    String endPrinter() throws IOException;
    void compressText();
    void print(String value);
    void printWhiteLine();
    void printInLine(String value, int position);
}
