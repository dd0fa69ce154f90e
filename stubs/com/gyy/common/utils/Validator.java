// Stand-in for the private library's com.gyy.common.utils.Validator (not served anywhere).
package com.gyy.common.utils;

public class Validator {

    /**
     * 8 to 16 visible characters with at least two of: digits, letters, symbols.
     */
    public static boolean isPassword(String password) {
        return password != null
                && password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?![^0-9a-zA-Z]+$)[\\x21-\\x7E]{8,16}$");
    }
}
