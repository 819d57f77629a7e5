/*
 * Sends report text and control bytes to a network printer over a TCP socket. The constructor
 * connects and writes a two-byte start sequence. The print methods append lines and count them in
 * currentLine, so printInLine can pad down to a target line. endPrinter finishes the job and
 * closes the writer and the socket. Nothing flushes before endPrinter, so text may wait in the
 * buffer until then, and endPrinter must be the last call.
 */
package com.obrerix.presenter.util.preimpreso;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.Socket;

public class Printer implements IPrinter {

    private Socket sock;
    private PrintWriter oStream;
    private int currentLine = 0;
    private char whiteSpace = ' ';

    public Printer(final String host, final int port) throws IOException {
        this.sock = new Socket(host, port);
        // PrintWriter auto-flush only acts on println, printf and format, and this class calls
        // none of them.
        this.oStream = new PrintWriter(new BufferedWriter(new OutputStreamWriter(this.sock.getOutputStream())), true);
        oStream.write(27);
        oStream.write(64);
    }

    /**
     * PrintWriter swallows write failures, so checkError is read after close and turned into an
     * IOException once the socket is also closed. On success it returns an empty string, since no
     * text is kept.
     */
    @Override
    public String endPrinter() throws IOException {
        oStream.write(12);
        oStream.write(27);
        oStream.write(64);
        oStream.flush();
        oStream.close();
        boolean failed = oStream.checkError();
        sock.close();
        if (failed) {
            throw new IOException("Printer connection failed while sending data");
        }
        return "";
    }

    @Override
    public void compressText(){
        oStream.write(15);
    }

    @Override
    public void decompressText(){
        oStream.write(18);
    }

    public void sendData(int h1,int h2) throws IOException {
        oStream.write(h1);
        oStream.write(h2);
    }

    @Override
    public void printInLine(String line, int ls) {
        this.printInLine(line,ls,0);
    }

    /**
     * Writes newlines until currentLine reaches ls, then the line. With currentLine 3 and ls 6 it
     * writes three blank lines and the text, leaving currentLine at 7. An ls at or below
     * currentLine adds no padding, so output never moves back up.
     */
    public void printInLine(String line, int ls, int margin) {
        for (int i = this.currentLine; i < ls; i++) {
            this.currentLine++;
            oStream.print("\n");
        }
        this.print(line,margin);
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
        oStream.print(line + "\n");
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
     * Left-aligns in a column of len characters: "AB" with len 5 gets three trailing spaces, and
     * "ABCDEF" with len 4 becomes "ABCD". A null str throws, and a negative len fails in
     * substring.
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
     * Right-aligns: "42" with len 5 becomes three spaces then "42". An overlong value keeps its
     * leftmost characters, so "12345" with len 3 gives "123".
     */
    @Override
    public String getTextRight(String str, int len){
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
