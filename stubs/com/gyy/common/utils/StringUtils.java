// Stand-in for the private library's com.gyy.common.utils.StringUtils (not served anywhere):
// text checks, money/time formatting and input filters, written from the app's calls.
package com.gyy.common.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtils {

    /**
     * null, "" and the text "null" (what String.valueOf gives for a missing value) count as null.
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static boolean notNull(String str) {
        return !isNull(str);
    }

    /**
     * Two decimals, no grouping: "12.5" gives "12.50", "30" gives "30.00". Text that is not a
     * number comes back unchanged.
     */
    public static String moneyFormat(String money) {
        try {
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return money;
        }
    }

    public static String doubleMoneyFormat(double money) {
        return new BigDecimal(String.valueOf(money)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String double2Format(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The whole number shown in a fee or count field ("30", "30.00", "¥ 12.5"), rounded; 0 when
     * there is no number.
     */
    public static int moneyToNum(String money) {
        if (isNull(money)) {
            return 0;
        }
        String num = money.replaceAll("[^0-9.\\-]", "");
        try {
            return new BigDecimal(num).setScale(0, RoundingMode.HALF_UP).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The timestamp is in seconds (the server's form); values of 12 digits or more are read as
     * milliseconds. Empty or unreadable text gives "".
     */
    public static String timestampFormat(String timestamp, SimpleDateFormat format) {
        if (isNull(timestamp)) {
            return "";
        }
        try {
            long time = Long.parseLong(timestamp.trim());
            if (time < 100000000000L) {
                time = time * 1000L;
            }
            return format.format(new Date(time));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * "2024-05-06 09:00-10:00" for one day, "2024-05-06 09:00至2024-05-07 10:00" otherwise.
     */
    public static String getStartEndTime(long startTime, long endTime) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (start.get(Calendar.YEAR) == end.get(Calendar.YEAR)
                && start.get(Calendar.DAY_OF_YEAR) == end.get(Calendar.DAY_OF_YEAR)) {
            return full.format(new Date(startTime)) + "-" + new SimpleDateFormat("HH:mm").format(new Date(endTime));
        }
        return full.format(new Date(startTime)) + "至" + full.format(new Date(endTime));
    }

    /**
     * Deadline text for an end time in seconds, e.g. "05月06日 18:00前".
     */
    public static String getOverTime(int endTime) {
        return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(endTime * 1000L)) + "前";
    }

    /**
     * Display width of a text: a Chinese character counts 1, any other character 0.5.
     */
    public static double getStringCount(String str) {
        double count = 0;
        if (str == null) {
            return count;
        }
        for (int i = 0; i < str.length(); i++) {
            count += isChineseChar(str.charAt(i)) ? 1 : 0.5;
        }
        return count;
    }

    /**
     * The digits of a text, in order: "15%" gives "15".
     */
    public static String getStringNum(String str) {
        return str == null ? "" : str.replaceAll("[^0-9]", "");
    }

    public static boolean isChineseChar(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    public static boolean isContainChinese(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (isChineseChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A name made of Chinese characters only (a middle dot is allowed between them).
     */
    public static boolean checkNameChese(String name) {
        return name != null && name.matches("^[\u4e00-\u9fa5]+([·•][\u4e00-\u9fa5]+)*$");
    }

    public static boolean isPhoneNum(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    /**
     * A web link: http(s) or a bare domain with an optional path.
     */
    public static boolean isValid(String link) {
        return link != null && Patterns.WEB_URL.matcher(link).matches();
    }

    /**
     * Mobile number with the middle four digits hidden: 13812345678 gives 138****5678.
     */
    public static String numSercurity(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * Removes punctuation and special characters from a search keyword.
     */
    public static String stringFilter(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"_\\-！￥…（）—【】‘；：”“’。，、？《》]", "").trim();
    }

    /**
     * Lets only Chinese characters through.
     */
    public static InputFilter chineseFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isChineseChar(c)) {
                        sb.append(c);
                    } else {
                        changed = true;
                    }
                }
                return changed ? sb.toString() : null;
            }
        };
    }

    /**
     * Chinese characters only, at most maxLength of them.
     */
    public static void inputChineseFilter(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{chineseFilter(), new InputFilter.LengthFilter(maxLength)});
    }
}
