// Stand-in for the private library's com.gyy.common.utils.CashierInputFilter (not served
// anywhere): an InputFilter for amounts with a limited number of decimals and a maximum.
package com.gyy.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class CashierInputFilter implements InputFilter {

    private final int decimals;
    private final double maxValue;

    /**
     * decimals: digits allowed after the point; maxValue: the largest amount accepted.
     */
    public CashierInputFilter(int decimals, double maxValue) {
        this.decimals = decimals;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            // Deleting is always allowed.
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        String pattern = decimals > 0 ? "^(0|[1-9]\\d*)(\\.\\d{0," + decimals + "})?$" : "^(0|[1-9]\\d*)$";
        if (!result.matches(pattern)) {
            return "";
        }
        if (Double.parseDouble(result) > maxValue) {
            return "";
        }
        return null;
    }
}
