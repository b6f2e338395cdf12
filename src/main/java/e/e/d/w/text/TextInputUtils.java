/*
 * Helpers for text fields: a check for an 18-character ID number, number formatting without
 * grouping separators, and a routine that trims an EditText's text to digit and decimal limits.
 */
package e.e.d.w.text;

import android.text.TextUtils;
import android.widget.EditText;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextInputUtils {

    public static final int MAX_LENGTH = 300;
    public static final int MAX_LIMIT = 20;
    public static final int MAX_INT_DIGITS = 9;
    public static final int DECIMAL_DIGITS = 2;

    public static boolean isIdCard(CharSequence input){
        // Accepts exactly 17 digits followed by a digit or x/X; no checksum is computed.
        Pattern pattern = Pattern.compile("^\\d{17}[xX\\d]$");
        Matcher matcher = pattern.matcher(input);

        return matcher.find();
    }

    public static String formatNumber(Object obj){
        if(obj == null) return "";
        NumberFormat format = NumberFormat.getInstance();
        // Without grouping, 1234567 formats as 1234567 with no separators; format throws
        // IllegalArgumentException when obj is not a Number.
        format.setGroupingUsed(false);
        return format.format(obj);
    }

    /**
     * 限制小数点输入
     */
    public static void limitDecimalInput(EditText edt, CharSequence str, int digits, int decimalDigits) {
        if (TextUtils.isEmpty(str.toString().trim())) return;
        //判断无小数点保留最大位数
        if (!str.toString().trim().contains(".")) {
            if (str.toString().trim().length() > digits) {
                CharSequence charSequence = str.subSequence(0, digits);
                edt.setText(charSequence);
                edt.setSelection(charSequence.length());
            }
        }
        //判断小数点前保留位数
        if (str.toString().trim().contains(".")) {
            // With digits 9, the text "1234567890.5" has its point at index 10, so it is cut to
            // "123456789" and the fraction is dropped.
            if (str.toString().trim().indexOf(".") > digits) {
                CharSequence charSequence = str.subSequence(0, digits);
                edt.setText(charSequence);
                edt.setSelection(charSequence.length());
            }
            //判断小数点后保留位数
            if (str.toString().trim().substring(str.toString().trim().indexOf(".") + 1).length() > decimalDigits) {
                // Keeps the point plus decimalDigits places; for example, "12.345" with 2 becomes
                // "12.34".
                CharSequence limitStr = str.toString().trim().substring(0, str.toString().trim().indexOf(".") + decimalDigits + 1);
                edt.setText(limitStr);
                edt.setSelection(limitStr.length());
            }
        }
    }
}
