/*
 * Rejects any inserted chunk that contains a plain space by returning an empty string, and keeps
 * every other chunk as typed; for example, pasting "a b" inserts nothing.
 */
package e.e.d.w.text;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpaceInputFilter implements InputFilter {

    public Pattern spacePattern = Pattern.compile("[ ]");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher matcher = spacePattern.matcher(source);
        if (matcher.find()) {
            return "";
        } else {
            return source;
        }
    }
}
