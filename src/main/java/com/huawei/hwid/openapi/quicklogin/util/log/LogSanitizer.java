package com.huawei.hwid.openapi.quicklogin.util.log;

import java.util.regex.Pattern;

/**
 * Masks what must not reach the log: long digit runs (phone numbers, codes, ids) always, and with
 * secrets set the values of token, password and code fields as well.
 */
public final class LogSanitizer
{
    /**
     * Four or more digits in a row are masked: "call 12345" gives "call ****", while "id 123"
     * stays.
     */
    private static final Pattern DIGITS = Pattern.compile("\\d{4,}");
    /**
     * A value runs until a quote, &, <, comma, } or whitespace, so JSON, query and XML forms are
     * all matched.
     */
    private static final Pattern SECRETS = Pattern.compile(
        "((?:token|st|password|pwd|code|accesstoken|access_token)\"?\\s*[:=>]\\s*\"?)[^\"&<,}\\s]+",
        Pattern.CASE_INSENSITIVE);

    private LogSanitizer()
    {
    }

    public static String sanitize(String text)
    {
        return sanitize(text, false);
    }

    public static String sanitize(String text, boolean secrets)
    {
        if (text == null)
        {
            // A null text is logged as "null" rather than throwing.
            return "null";
        }
        // Secret values are masked first, keeping the field name: "pwd=\"x9\"" gives
        // "pwd=\"***\"".
        String masked = secrets ? SECRETS.matcher(text).replaceAll("$1***") : text;
        return DIGITS.matcher(masked).replaceAll("****");
    }
}
