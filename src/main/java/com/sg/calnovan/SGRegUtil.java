/*
 * Compiles the pattern on each call and returns the Matcher after its first find. Callers can read
 * its groups and call find again for later matches.
 */
package com.sg.calnovan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Regular-expression lookups that answer with a Matcher positioned on the first match. */
public class SGRegUtil {
    /** A Matcher that has found the pattern in the input, or null (also for a null input). */
    public static Matcher regMatch(String pattern, String input) {
        return regMatch(pattern, input, false);
    }

    public static Matcher regMatch(String pattern, String input, boolean ignoreCase) {
        if (pattern == null || input == null) {
            return null;
        }
        // An invalid pattern throws PatternSyntaxException to the caller.
        Matcher m = Pattern.compile(pattern, ignoreCase ? Pattern.CASE_INSENSITIVE : 0).matcher(input);
        return m.find() ? m : null;
    }
}
