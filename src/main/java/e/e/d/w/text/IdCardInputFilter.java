package e.e.d.w.text;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardInputFilter implements InputFilter {

    public Pattern idCardPattern = Pattern.compile("^\\d{17}[xX\\d]$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher matcher = idCardPattern.matcher(source);
        if(!matcher.find()){
            return "";
        }else {
            return source;
        }
    }
}
