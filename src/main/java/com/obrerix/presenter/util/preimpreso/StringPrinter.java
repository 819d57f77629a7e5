/*
 * Builds the same line-based output as the socket printer, but in memory, and returns it as one
 * string from endPrinter. The print methods append lines and advance currentLine, and printInLine
 * pads with blank lines up to a target line. The getText helpers pad or cut values to fixed-width
 * columns in the same way.
 */
package com.obrerix.presenter.util.preimpreso;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;

public class StringPrinter implements IPrinter {

    private StringWriter oStream;
    private int currentLine = 0;
    private char whiteSpace = ' ';

    public StringPrinter() throws IOException {
        this.oStream = new StringWriter();
    }

    /**
     * Returns everything written so far without closing anything, so a later call also includes
     * text added after this one.
     */
    @Override
    public String endPrinter() throws IOException {
        return oStream.toString();
    }

    @Override
    public void printInLine(String line, int ls) {

        this.printInLine(line,ls,0);
    }

    /**
     * Pads with newlines while currentLine is below ls. For example, currentLine 2 and ls 4 adds
     * two blank lines before the text, leaving the counter at 5.
     */
    public void printInLine(String line, int ls, int margin) {
        for (int i = this.currentLine; i < ls; i++) {
            this.currentLine++;
            oStream.write("\n");
        }
        this.print(line,margin);
    }

    /**
     * Writes two control characters here, while the socket printer sends only the second one.
     */
    @Override
    public void compressText(){
        oStream.write(27);
        oStream.write(15);
    }

    @Override
    public void decompressText(){
        oStream.write(27);
        oStream.write(18);
    }

    @Override
    public void printWhiteLine() {

        this.print("");
    }

    @Override
    public void print(String line) {

        this.print(line,0);
    }
    public void print(String line,int margin) {

        String whiteGap = "";
        for (int i = 0; i < margin; i++){
            whiteGap = whiteGap + this.whiteSpace;
        }
        line = whiteGap + line;
        this.currentLine++;
        oStream.write(line + "\n");
    }

    public String getText(int s, int len){
        return this.getText(String.valueOf(s),len);
    }

    public String getText(double s, int len) {
        return this.getText(String.valueOf(s),len);
    }

    public String getText(float s, int len){
        return this.getText(String.valueOf(s),len);
    }

    public String getText(BigDecimal s, int len){
        return this.getText(String.valueOf(s),len);
    }

    /**
     * "AB" with len 5 becomes "AB" plus three spaces, and longer text is cut to len characters.
     */
    @Override
    public String getText(String str, int len) {
        String ret = str;
        for (int i = 0; i < len - str.length(); i++) {
            ret = ret + this.whiteSpace;

        }
        if (ret.length() > len){
            ret = ret.substring(0,len);
        }
        return ret;
    }

    public String getTextRight(int s, int len){
        return this.getTextRight(String.valueOf(s),len);
    }

    public String getTextRight(double s, int len){
        return this.getTextRight(String.valueOf(s),len);
    }

    public String getTextRight(float s, int len){
        return this.getTextRight(String.valueOf(s),len);
    }

    public String getTextRight(BigDecimal s, int len){
        return this.getTextRight(String.valueOf(s),len);
    }

    /**
     * Pads on the left, so "7" with len 3 gives two spaces then "7". Overlong text keeps its
     * leftmost len characters.
     */
    @Override
    public String getTextRight(String str, int len) {
        String ret = "";
        for (int i = 0; i < len - str.length(); i++) {
            ret = ret + this.whiteSpace;

        }
        ret = ret + str;
        if (ret.length() > len){
            ret = ret.substring(0,len);
        }
        return ret;
    }
}
