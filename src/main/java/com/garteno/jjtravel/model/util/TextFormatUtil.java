/*
 * Formats card numbers, thousand-separated numbers, prices and year-month dates for display, and
 * shifts a date by whole years. Each method works on its own argument and builds a new string or
 * Date; nothing is shared between calls. Only numFormat and priceFormat are static, so the other
 * three need an instance.
 */
package com.garteno.jjtravel.model.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TextFormatUtil {

    //四位切空格
    public String CardFormat(String CardNumber) {
        String ans = "";
        if (CardNumber == null || CardNumber.length() == 0) {
            ans = "";
        } else {
            int i = 1;
            while (i <= CardNumber.length()) {
                ans = ans + CardNumber.charAt(i - 1);
                // A space follows every fourth character, including the last one when the length
                // is a multiple of four, so 12345678 becomes "1234 5678 ".
                if (i % 4 == 0)
                    ans = ans + " ";
                i++;
            }
        }
        return ans;
    }

    public String formatData2Chinese(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(date);
    }

    public Date dataAfterYears(Date date, int year) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        // Calendar is lenient by default, so moving a February 29 into a non-leap year rolls the
        // result forward to March 1; a negative year moves backwards.
        rightNow.set(Calendar.YEAR, rightNow.get(Calendar.YEAR) + year);
        return rightNow.getTime();
    }


    public static String numFormat(String number) {
        String ret = "";
        try {
            int i = 1;
            String dec = "";
            if (number == null || number.length() == 0) {
                ret = "";
            } else {
                if (number.indexOf(".") >= 0) {
                    // Only the first two pieces are used; an input ending in a dot, such as "12.",
                    // leaves no second piece, the index error is caught and the empty string is
                    // returned.
                    String[] tmp = number.split("\\.");
                    dec = "." + tmp[1];
                    number = tmp[0];
                }

                // Digits are prepended from the right with a comma after each third one unless it
                // is the leftmost, so 1234567.5 gives 1,234,567.5.
                while (i <= number.length()) {
                    ret = number.charAt(number.length() - i) + ret;
                    if (i % 3 == 0 && i != number.length())
                        ret = "," + ret;
                    i++;
                }
                ret += dec;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String priceFormat(String str) {
        String ret = str;
        // Every occurrence of .00 is removed, so 12.00 becomes 12 while 12.50 is kept.
        if (str.indexOf(".00") >= 0) {
            ret = str.replace(".00", "");
        }
        return ret;
    }
}
