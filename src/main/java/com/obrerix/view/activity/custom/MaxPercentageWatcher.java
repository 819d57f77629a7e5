/*
 * Caps a percentage typed into an EditText at a given maximum, working as a TextWatcher whose only
 * active callback is onTextChanged. When the parsed value exceeds the cap, the field is
 * overwritten with the cap at two decimals and the cursor is moved to the end.
 */
package com.obrerix.view.activity.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.common.util.DataConversionHelper;

import java.math.BigDecimal;
import java.text.ParseException;

public class MaxPercentageWatcher implements TextWatcher {

    private EditText editText;
    private BigDecimal maxPercentageAllowed;

    public MaxPercentageWatcher(BigDecimal maxPercentageAllowed, EditText editText) {
        this.maxPercentageAllowed = maxPercentageAllowed;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null or whitespace-only text is skipped, so the field can be cleared.
        if(s != null && s.toString().trim().length() > 0 ) {
            String newValue = s.toString().trim();
            try {
                BigDecimal newValueBigDecimal = DataConversionHelper.convertStringToBigDecimal(newValue);
                // A null cap turns the check off. For example, with a cap of 100, typing 150
                // replaces the text with the two-decimal form of 100. A value of exactly 100 is
                // kept, because only values strictly above the cap are replaced.
                if(maxPercentageAllowed != null && newValueBigDecimal.compareTo(maxPercentageAllowed) > 0){
                    editText.setText(CurrencyFormatter.toStringWithTwoDecimals(maxPercentageAllowed));
                    // Puts the cursor after the replaced text so typing continues at the end.
                    editText.setSelection(editText.length());
                }
            } catch (ParseException e) {
                // Unparseable text is only recorded to Crashlytics, and the field keeps what was
                // typed.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
