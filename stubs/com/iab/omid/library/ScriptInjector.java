/*
 * Stand-in for the Open Measurement SDK, an ad measurement service that can't be had here: the
 * script injector. injectScriptContentIntoHtml(script, html) puts the script in a script element
 * at the start of the document's head (or html, or the document); a null script leaves the html
 * as it is.
 */
package com.iab.omid.library;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScriptInjector {
    private static final Pattern START = Pattern.compile("<head[^>]*>|<html[^>]*>", Pattern.CASE_INSENSITIVE);

    public static String injectScriptContentIntoHtml(String script, String html) {
        if (script == null) {
            return html;
        }
        String element = "<script type=\"text/javascript\">" + script + "</script>";
        Matcher start = START.matcher(html);
        int at = start.find() ? start.end() : 0;
        return html.substring(0, at) + element + html.substring(at);
    }
}
