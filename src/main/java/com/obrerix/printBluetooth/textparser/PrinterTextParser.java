/*
 * Turns ticket markup into PrinterTextParserLine objects: parse cuts the text into lines,
 * parseLine cuts each line into columns at the alignment tags, parseColumn turns a column into
 * styled strings and images, and spread pads the columns with spaces to the printer's line width.
 * Size, weight and underline live in three stacks on the instance that are never reset, so a style
 * left open holds on later lines and on later parse calls. Each string takes the tops of the
 * stacks when it is made, and parse reads whatever setFormattedText stored last.
 */
package com.obrerix.printBluetooth.textparser;

import com.obrerix.printBluetooth.EscPosPrinter;
import com.obrerix.printBluetooth.EscPosPrinterCommands;
import com.obrerix.printBluetooth.exceptions.EscPosParserException;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the ticket text: one printed line per "\n"; "[L]", "[C]" and "[R]" open a left, centred
 * or right aligned column (text before the first one is a left column); "<b>", "<u>",
 * "<font size='normal|tall|wide|big'>" and their closing tags set the style, which lasts until
 * closed, also across columns and lines; "<img>hex</img>" is an image (see PrinterTextParserImg).
 * Columns that fit in the line are spread over it; otherwise they are only one space apart.
 */
public class PrinterTextParser {

    /**
     * Each alignment tag is exactly three characters long; parseLine relies on that when it skips
     * to tag + 3.
     */
    private static final String TAGS_ALIGN_LEFT = "[L]";
    private static final String TAGS_ALIGN_CENTER = "[C]";
    private static final String TAGS_ALIGN_RIGHT = "[R]";

    private static final String TAGS_FORMAT_TEXT_FONT = "font";
    private static final String TAGS_FORMAT_TEXT_BOLD = "b";
    private static final String TAGS_FORMAT_TEXT_UNDERLINE = "u";
    private static final String TAGS_IMAGE = "img";

    private static final String ATTR_FORMAT_TEXT_FONT_SIZE = "size";
    private static final String ATTR_FORMAT_TEXT_FONT_SIZE_TALL = "tall";
    private static final String ATTR_FORMAT_TEXT_FONT_SIZE_WIDE = "wide";
    private static final String ATTR_FORMAT_TEXT_FONT_SIZE_BIG = "big";

    private EscPosPrinter printer;
    private String text = "";

    /**
     * The last entry is the style in force. Opening tags push and closing tags pop, but the seed
     * entry from the constructor is never popped, so last() always finds one and a surplus closing
     * tag changes nothing.
     */
    private List<byte[]> textSize = new ArrayList<byte[]>();
    private List<byte[]> textWeight = new ArrayList<byte[]>();
    private List<byte[]> textUnderline = new ArrayList<byte[]>();

    public PrinterTextParser(EscPosPrinter printer) {
        this.printer = printer;
        textSize.add(EscPosPrinterCommands.TEXT_SIZE_NORMAL);
        textWeight.add(EscPosPrinterCommands.TEXT_WEIGHT_NORMAL);
        textUnderline.add(EscPosPrinterCommands.TEXT_UNDERLINE_OFF);
    }

    /**
     * Leaves the style stacks as they are, so tags left open by earlier text still apply.
     */
    public PrinterTextParser setFormattedText(String text) {
        this.text = text;
        return this;
    }

    public PrinterTextParserLine[] parse() throws EscPosParserException {
        // The -1 limit keeps empty pieces, so "a\n\nb" gives three lines with an empty middle one,
        // and "" gives one empty line.
        String[] texts = text.split("\n", -1);
        // A final "\n" ends the last line; it does not open an empty one.
        int count = text.endsWith("\n") ? texts.length - 1 : texts.length;
        PrinterTextParserLine[] lines = new PrinterTextParserLine[count];
        for (int i = 0; i < count; i++) {
            lines[i] = parseLine(texts[i]);
        }
        return lines;
    }

    private PrinterTextParserLine parseLine(String line) throws EscPosParserException {
        List<PrinterTextParserColumn> columns = new ArrayList<PrinterTextParserColumn>();
        // Text before the first tag becomes a left column, and a line with no tag is one left
        // column; e.g. "Qty [C]Item[R]9.99" gives left "Qty ", centred "Item" and right "9.99".
        int tag = nextAlignTag(line, 0);
        if (tag == -1) {
            columns.add(parseColumn(EscPosPrinterCommands.TEXT_ALIGN_LEFT, line));
        } else if (tag > 0) {
            columns.add(parseColumn(EscPosPrinterCommands.TEXT_ALIGN_LEFT, line.substring(0, tag)));
        }
        // Each pass reads the tag at tag and runs the column up to the next tag or the line's end,
        // so columns is never empty and get(0) below always exists.
        while (tag != -1) {
            byte[] align = alignOf(line.substring(tag, tag + 3));
            int start = tag + 3;
            tag = nextAlignTag(line, start);
            columns.add(parseColumn(align, line.substring(start, tag == -1 ? line.length() : tag)));
        }

        // True only when no column got an element, e.g. for "[L][R]"; the string added then is
        // empty but carries the current style.
        boolean empty = true;
        for (PrinterTextParserColumn column : columns) {
            empty &= column.isEmpty();
        }
        // Even an empty line holds text, so that the printer feeds it.
        if (empty) {
            columns.get(0).addElement(newString(""));
        }

        spread(columns);
        return new PrinterTextParserLine(columns.toArray(new PrinterTextParserColumn[0]));
    }

    private static int nextAlignTag(String line, int from) {
        int next = -1;
        for (String tag : new String[]{TAGS_ALIGN_LEFT, TAGS_ALIGN_CENTER, TAGS_ALIGN_RIGHT}) {
            int index = line.indexOf(tag, from);
            if (index != -1 && (next == -1 || index < next)) {
                next = index;
            }
        }
        return next;
    }

    private static byte[] alignOf(String tag) {
        if (TAGS_ALIGN_CENTER.equals(tag)) {
            return EscPosPrinterCommands.TEXT_ALIGN_CENTER;
        }
        if (TAGS_ALIGN_RIGHT.equals(tag)) {
            return EscPosPrinterCommands.TEXT_ALIGN_RIGHT;
        }
        return EscPosPrinterCommands.TEXT_ALIGN_LEFT;
    }

    /**
     * Before a known tag, the pending text is added in the style in force, and only then is the
     * tag applied. A bracketed piece that is not a known tag is added as text along with what
     * precedes it, and text with no complete tag left is added whole.
     */
    private PrinterTextParserColumn parseColumn(byte[] align, String text) throws EscPosParserException {
        PrinterTextParserColumn column = new PrinterTextParserColumn(align);
        int position = 0;
        while (position < text.length()) {
            int open = text.indexOf('<', position);
            int close = open == -1 ? -1 : text.indexOf('>', open);
            if (close == -1) {
                addString(column, text.substring(position));
                break;
            }
            String tagText = text.substring(open, close + 1);
            PrinterTextParserTag tag = isTag(tagText) ? new PrinterTextParserTag(tagText) : null;
            if (tag == null || !isKnownTag(tag.getTagName())) {
                // Not one of ours: printed as it is.
                addString(column, text.substring(position, close + 1));
                position = close + 1;
                continue;
            }
            addString(column, text.substring(position, open));
            position = close + 1;
            // Everything up to the next </img> is image data, placed with this column's alignment;
            // a lone </img> is dropped. position then skips the six characters of "</img>".
            if (TAGS_IMAGE.equals(tag.getTagName())) {
                if (!tag.isCloseTag()) {
                    int end = text.indexOf("</" + TAGS_IMAGE + ">", position);
                    if (end == -1) {
                        throw new EscPosParserException("<img> has no closing </img> in the same line.");
                    }
                    column.addElement(new PrinterTextParserImg(align, text.substring(position, end)));
                    position = end + TAGS_IMAGE.length() + 3;
                }
            } else {
                applyTag(tag);
            }
        }
        return column;
    }

    /**
     * The character after '<' must be a letter, or '/' with more before '>', so "<>", "< 5>" and
     * "</>" stay text.
     */
    private static boolean isTag(String tagText) {
        char first = tagText.length() > 2 ? tagText.charAt(1) : ' ';
        return Character.isLetter(first) || (first == '/' && tagText.length() > 3);
    }

    private static boolean isKnownTag(String name) {
        return TAGS_FORMAT_TEXT_BOLD.equals(name) || TAGS_FORMAT_TEXT_UNDERLINE.equals(name)
                || TAGS_FORMAT_TEXT_FONT.equals(name) || TAGS_IMAGE.equals(name);
    }

    /**
     * A closing tag pops the top of its kind's stack whatever value opened it, so in "<font
     * size='big'><b></font>" the size returns to what it was before big while bold stays on.
     */
    private void applyTag(PrinterTextParserTag tag) {
        List<byte[]> stack;
        byte[] value;
        if (TAGS_FORMAT_TEXT_BOLD.equals(tag.getTagName())) {
            stack = textWeight;
            value = EscPosPrinterCommands.TEXT_WEIGHT_BOLD;
        } else if (TAGS_FORMAT_TEXT_UNDERLINE.equals(tag.getTagName())) {
            stack = textUnderline;
            value = EscPosPrinterCommands.TEXT_UNDERLINE_ON;
        } else {
            stack = textSize;
            value = fontSize(tag.getAttribute(ATTR_FORMAT_TEXT_FONT_SIZE));
        }
        if (!tag.isCloseTag()) {
            stack.add(value);
        } else if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
        }
    }

    private static byte[] fontSize(String size) {
        if (ATTR_FORMAT_TEXT_FONT_SIZE_TALL.equals(size)) {
            return EscPosPrinterCommands.TEXT_SIZE_DOUBLE_HEIGHT;
        }
        if (ATTR_FORMAT_TEXT_FONT_SIZE_WIDE.equals(size)) {
            return EscPosPrinterCommands.TEXT_SIZE_DOUBLE_WIDTH;
        }
        if (ATTR_FORMAT_TEXT_FONT_SIZE_BIG.equals(size)) {
            return EscPosPrinterCommands.TEXT_SIZE_BIG;
        }
        return EscPosPrinterCommands.TEXT_SIZE_NORMAL;
    }

    private void addString(PrinterTextParserColumn column, String text) {
        if (text.length() > 0) {
            column.addElement(newString(text));
        }
    }

    private PrinterTextParserString newString(String text) {
        return new PrinterTextParserString(text, last(textSize), last(textWeight), last(textUnderline));
    }

    private static byte[] last(List<byte[]> stack) {
        return stack.get(stack.size() - 1);
    }

    /**
     * Pads the columns with spaces. When each column fits in an equal share of the line, every
     * column is aligned in its share; when only the whole fits, the free space goes to the last
     * column. Trailing spaces of a left aligned last column are not printed.
     */
    private void spread(List<PrinterTextParserColumn> columns) {
        // A line holding an image gets no padding at all, in its text columns too.
        for (PrinterTextParserColumn column : columns) {
            if (column.hasImage()) {
                return;
            }
        }
        int lineWidth = printer.getPrinterNbrCharactersPerLine();
        int count = columns.size();
        int total = 0;
        for (PrinterTextParserColumn column : columns) {
            total += column.length();
        }
        // Too wide for the line: each column after the first only gets one space before it, e.g.
        // widths 20 and 15 on 32 characters print 36.
        if (total > lineWidth) {
            for (int i = 1; i < count; i++) {
                columns.get(i).prependSpaces(1);
            }
            return;
        }
        // Equal shares with the remainder going to the last: 32 characters over 3 columns gives
        // 10, 10 and 12.
        int share = lineWidth / count;
        boolean fitsShares = true;
        for (int i = 0; i < count; i++) {
            int width = i == count - 1 ? lineWidth - share * (count - 1) : share;
            fitsShares &= columns.get(i).length() <= width;
        }
        // E.g. "[L]Total[R]12.00" on 32 characters: shares 16 and 16, so "Total" gets 11 spaces
        // after it and "12.00" gets 11 before it.
        if (fitsShares) {
            for (int i = 0; i < count; i++) {
                int width = i == count - 1 ? lineWidth - share * (count - 1) : share;
                pad(columns.get(i), width - columns.get(i).length(), i == count - 1);
            }
        } else {
            // Only the total fits, e.g. lengths 20 and 5 on 32: the first exceeds its share of 16,
            // so the last column gets the 7 free characters, all before it if right aligned, 3
            // before if centred, none if left aligned.
            pad(columns.get(count - 1), lineWidth - total, true);
        }
    }

    /**
     * Alignment is compared by reference, which works because every column holds one of the
     * EscPosPrinterCommands constants passed by alignOf and parseLine. Centred text gets the
     * smaller half before it, e.g. free 7 gives 3 before and 4 after.
     */
    private static void pad(PrinterTextParserColumn column, int free, boolean last) {
        if (column.getAlign() == EscPosPrinterCommands.TEXT_ALIGN_RIGHT) {
            column.prependSpaces(free);
        } else if (column.getAlign() == EscPosPrinterCommands.TEXT_ALIGN_CENTER) {
            column.prependSpaces(free / 2);
            if (!last) {
                column.appendSpaces(free - free / 2);
            }
        } else if (!last) {
            column.appendSpaces(free);
        }
    }
}
