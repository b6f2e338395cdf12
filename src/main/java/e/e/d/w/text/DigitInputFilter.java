/*
 * Keeps an inserted chunk whole when it contains at least one digit anywhere. A chunk with no
 * digit is rejected by returning an empty string.
 */
package e.e.d.w.text;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DigitInputFilter implements InputFilter {

    public Pattern digitPattern = Pattern.compile("[0123456789]");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher matcher = digitPattern.matcher(source);
        if (!matcher.find()) {
            return "";
        } else {
            return source;
        }
    }
}
