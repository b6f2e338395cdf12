package e.e.d.w.text;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardInputFilter implements InputFilter {

    // An ID number as far as it is typed: up to 18 digits, or 17 digits and a final X.
    public Pattern idCardPattern = Pattern.compile("^(\\d{0,18}|\\d{17}[xX])$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The field's text as this edit leaves it, not the typed part alone
        Matcher matcher = idCardPattern.matcher(new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()));
        // For example, "12345678901234567" plus "x" passes, while a 19th digit or "123x" is
        // discarded.
        if(!matcher.find()){
            return "";
        }else {
            return source;
        }
    }
}
