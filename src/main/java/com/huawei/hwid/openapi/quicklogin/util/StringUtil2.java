/*
 * String helpers: blank and digit checks, UTF-8 encoding, a printable-ASCII check, and reverse and
 * rotate, where rotate is built on reverse.
 */
package com.huawei.hwid.openapi.quicklogin.util;

import android.text.TextUtils;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class StringUtil2 {
    private static boolean matchesPattern(String pattern, String checkValue) {
        // A blank pattern or value gives false before anything is compiled; otherwise the pattern
        // is compiled on every call.
        if ((isBlank(checkValue)) || (isBlank(pattern))) {
            return false;
        }
        Pattern pat = Pattern.compile(pattern);
        return pat.matcher(checkValue).matches();
    }

    public static boolean isDigits(String checkValue) {
        if (checkValue == null) {
            return false;
        }
        // A blank string gives false through matchesPattern even though the pattern allows zero
        // digits; a string of more than 128 digits also fails.
        return matchesPattern("^[0-9]{0,128}$", checkValue);
    }

    public static boolean isBlank(String value) {
        return (value == null) || (value.trim().length() < 1);
    }

    public static byte[] toUtf8Bytes(String input) {
        try {
            // Every Java platform must support UTF-8, so the empty-array fallback is not expected
            // to be reached; a null input throws NullPointerException.
            return input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            SdkLogger.info("HwIDOpenSDKStringUtil", e.toString(), e);
        }
        return new byte[0];
    }

    public static boolean isPrintableAscii(String... values) {
        // No arguments or a null array count as printable; null or empty entries are skipped.
        if ((values == null) || (values.length <= 0)) {
            return true;
        }

        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                for (int i = 0; i < value.length(); i++) {
                    char ch = value.charAt(i);
                    // The allowed range is '!' (33) to '~' (126), so any space, tab or non-ASCII
                    // char gives false.
                    if (('!' > ch) || (ch > 126)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public static String reverse(String inputStr) {
        int i = 0;
        // Swaps from both ends toward the middle, and for an odd length the centre char is written
        // once with itself; a null input throws.
        int j = inputStr.length() - 1;
        char[] chars = new char[inputStr.length()];
        while (i <= j) {
            chars[i] = inputStr.charAt(j);
            chars[j] = inputStr.charAt(i);
            i++;
            j--;
        }
        return String.valueOf(chars);
    }

    public static String rotate(String inputStr, int n) {
        if ((n == 0) || (isBlank(inputStr))) {
            return inputStr;
        }
        if (n > 0) {
            // Rotates left by n mod length. For "abcde" and n 2: reverse("ab") + reverse("cde") =
            // "baedc", which reversed gives "cdeab".
            int a = n % inputStr.length();
            return reverse(
                    reverse(inputStr.substring(0, a)) + reverse(inputStr.substring(a)));
        }
        // A negative n becomes a left rotation by length minus (-n mod length). For "abcde" and n
        // -2 that is a rotation by 3, giving "deabc".
        int a = -n % inputStr.length();
        return rotate(inputStr, inputStr.length() - a);
    }
}
