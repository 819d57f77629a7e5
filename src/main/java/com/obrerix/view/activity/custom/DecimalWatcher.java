/*
 * TextWatcher that limits an EditText to a maximum count of integer digits and of decimal places,
 * rewriting the field as the user types. beforeTextChanged saves the old text. onTextChanged
 * either restores that text, when the input grows past the length limit, or trims the parts found
 * around the dot by the regex. afterTextChanged does nothing.
 */
package com.obrerix.view.activity.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalWatcher implements TextWatcher {

    /**
     * Captures the digits before and after the first dot found, and either group may be empty;
     * "12.5" gives "12" and "5", and ".5" gives "" and "5".
     */
    private static final String REGEX = "([0-9]*)\\.([0-9]*)";
    private String previousText;
    /**
     * Four decimals apply when the two-argument constructor is used.
     */
    private int maxDecimalsAllowed = 4;
    private EditText editText;
    private int maxLengthAllowed;

    /**
     * Preset integer-length limits that callers can pass as maxLengthAllowed.
     */
    public static final int MAX_LENGTH_FOR_IMPORTS = 9;
    public static final int MAX_LENGTH_FOR_IMPORTS_VALORES_RECIBIDOS = 9;
    public static final int MAX_LENGTH_FOR_QUANTITIES = 7;

    public DecimalWatcher(int maxLengthAllowed, int maxDecimalsAllowed, EditText editText) {
        this.maxDecimalsAllowed = maxDecimalsAllowed;
        this.editText = editText;
        this.maxLengthAllowed = maxLengthAllowed;
    }

    public DecimalWatcher(int maxLengthAllowed, EditText editText){
        this.maxLengthAllowed = maxLengthAllowed;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable editable) { }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
                                  int after) {
        // Saved so that onTextChanged can revert an edit that makes the text too long.
        this.previousText = text.toString();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // A dot does not count against the limit; with limit 7, up to 8 characters are accepted
        // when the text contains a dot.
        int maxLengthWithTakesDot = text.toString().contains(".") ? maxLengthAllowed + 1 : maxLengthAllowed;
        if(text.toString().length() <= maxLengthWithTakesDot){

            Pattern pattern = Pattern.compile(REGEX);
            Matcher matcher = pattern.matcher(text.toString());

            if(matcher.find()){
                String beforeDot = matcher.group(1);
                String afterDot = matcher.group(2);

                // With zero decimals the dot and the fraction are removed: "12.5" becomes "12" and
                // ".5" becomes "0", while a lone "." matches with both groups empty and is left as
                // typed.
                if(this.maxDecimalsAllowed == 0) {
                    if(beforeDot != null && !beforeDot.equals("")){
                        this.editText.setText(String.format("%s",beforeDot));
                        // The cursor is moved to the end after each rewrite, so typing continues
                        // after the last character.
                        this.editText.setSelection(this.editText.length());
                    }
                    else if(beforeDot != null && beforeDot.equals("") && afterDot != null && afterDot.length() > 0){
                        this.editText.setText("0");
                        this.editText.setSelection(this.editText.length());
                    }
                } else {

                    // Extra decimals are cut off; with four allowed, "1.23456" becomes "1.2345".
                    if(afterDot.length() > maxDecimalsAllowed){
                        afterDot = afterDot.substring(0, maxDecimalsAllowed);
                        this.editText.setText(String.format("%s.%s",beforeDot,afterDot));
                        this.editText.setSelection(this.editText.length());
                    }

                    if(beforeDot.length() > this.maxLengthAllowed){
                        this.editText.setText(
                                String.format("%s.%s",
                                        beforeDot.substring(0,this.maxLengthAllowed),
                                        afterDot.substring(0, this.maxDecimalsAllowed)));
                        this.editText.setSelection(this.editText.length());
                    }
                }
            }
            else{
                String beforeDot = text.toString();
                if(beforeDot.length() > this.maxLengthAllowed){
                    this.editText.setText(String.format("%s", beforeDot.substring(0,this.maxLengthAllowed)));
                    this.editText.setSelection(this.editText.length());
                }
            }
        } else {
            // Over-long input is undone by restoring the saved text; e.g. with limit 7, an eighth
            // digit typed without a dot is rejected.
            this.editText.setText(this.previousText);
            this.editText.setSelection(this.editText.length());
        }
    }
}
