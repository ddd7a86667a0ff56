/*
 * String helpers: UTF-8 percent-encoding and decoding, a URL encoder that keeps the URL's
 * punctuation, null and blank checks, a char mapping and a reflective toString. encodingURL builds
 * on encodeCharacter, which calls encode2utf8 for each char it must escape.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.text.TextUtils;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtil {
  /**
   * Returns null for null input or a decoding failure. As URLDecoder is used, '+' becomes a space.
   */
  public static String decode4utf8(String text) {
    if (text != null) {
      try {
        text = URLDecoder.decode(text, "UTF-8");
      } catch (Exception e) {
        DebugConfig.e(StringUtil.class.getSimpleName(), "decode4utf8 error");
        text = null;
      }
    } else {
      text = null;
    }
    return text;
  }

  public static String encode2utf8(String text) {
    if (text != null) {
      try {
        // URLEncoder writes a space as '+' and keeps '*', so those are rewritten, e.g. "a b*~"
        // gives "a%20b%2A%7E". A literal '+' is already "%2B" by then and is not touched.
        text = URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("~", "%7E");
      } catch (Exception e) {
        DebugConfig.e(StringUtil.class.getSimpleName(), "encode2utf8 error");
        text = null;
      }
    } else {
      text = null;
    }
    return text;
  }

  /**
   * Null or empty text comes back unchanged, and so does the text when encoding fails.
   */
  public static String encodeByURLEncoder(String text) {
    if (!TextUtils.isEmpty(text)) {
      try {
        text = URLEncoder.encode(text, "UTF-8");
      } catch (Exception e) {
        DebugConfig.e(StringUtil.class.getSimpleName(), "encodingURL error");
      }
    }
    return text;
  }

  /**
   * Chars of text found in the set allowed are copied as they are. Every other char is
   * percent-encoded on its own.
   */
  private static void encodeCharacter(String allowed, StringBuilder builder, String text) throws UnsupportedEncodingException {
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (allowed.indexOf(c) != -1) {
        builder.append(c);
      } else {
        builder.append(encode2utf8(String.valueOf(c)));
      }
    }
  }

  /**
   * Splits at the first '?'. In the path, backslashes and lower-case "%5c" or "%2f" become '/'.
   * Chars outside each part's allowed set are escaped one at a time. '%' is allowed, so existing
   * escapes pass through, e.g. "a b?x=1 2" becomes "a%20b?x=1%202". Returns null on failure, and
   * returns null or empty input as it is.
   */
  public static String encodingURL(String url) {
    if (!TextUtils.isEmpty(url)) {
      try {
        String pathChars = "$-_.!*'(),&/:;=?@[]~%+";
        String queryChars = "$-_.!*'(),\\&/:;=?@[]{}|^`~%+";
        int queryStart = url.indexOf("?");
        String path;
        if (queryStart != -1) {
          path = url.substring(0, queryStart);
        } else {
          path = url;
        }
        path = path.replaceAll("\\\\", "/").replaceAll("%5c", "/").replaceAll("%2f", "/");
        StringBuilder builder = new StringBuilder();
        encodeCharacter(pathChars, builder, path);
        if (queryStart != -1) {
          encodeCharacter(queryChars, builder, url.substring(queryStart));
        }
        // A literal '+' is in both allowed sets, so it survives encodeCharacter and ends up as
        // "%20" here.
        url = builder.toString().replaceAll("\\+", "%20");
      } catch (Exception e) {
        DebugConfig.e(StringUtil.class.getSimpleName(), "encodingURL error");
        url = null;
      }
    }
    return url;
  }

  public static String filterNull(String text) {
    // Null, empty and "null" in any case give "". The check runs before trim, so " null " becomes
    // "null".
    if ((text == null) || (text.length() == 0) || ("null".equalsIgnoreCase(text))) {
      text = "";
    } else {
      text = text.trim();
    }
    return text;
  }

  public static boolean isInArray(String[] array, String value) {
    boolean found = false;
    if ((array != null) && (array.length > 0) && (value != null)) {
      for (String element : array) {
        if (element.equals(value)) {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public static boolean isJSONString(String text) {
    return (text != null) && (text.trim().startsWith("{")) && (text.trim().endsWith("}"));
  }

  public static boolean isNull(String text) {
    return (text == null) || (text.trim().length() == 0);
  }

  /**
   * Maps 12288 to a space and shifts each char from 65281 to 65374 down by 65248, e.g. 65281
   * becomes 33 ('!'). All other chars stay. Throws on null.
   */
  public static String toDBC(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      if (chars[i] == 12288) {
        chars[i] = ' ';
      } else if ((chars[i] > 65280) && (chars[i] < 65375)) {
        chars[i] = ((char)(chars[i] - 65248));
      }
    }
    return new String(chars);
  }

  /**
   * Reflective dump. Arrays print as "type[]{a,b}" and other objects as
   * "ClassName[field=value\r\n...]". Only declared fields are listed, and each value is converted
   * recursively; a boxed primitive prints as its value. Throws on null input.
   */
  public static String toString(Object object) {
    String result = "";
    Class<?> clazz = object.getClass();
    if (clazz == String.class) {
      result = (String) object;
    } else if (object instanceof Number || object instanceof Boolean
        || object instanceof Character) {
      // Their own static fields hold values of the same type, which would recurse without end.
      result = String.valueOf(object);
    } else {
      StringBuilder builder = new StringBuilder();
      if (clazz.isArray()) {
        // The component type prints through Class.toString, e.g. an int[] {1,2} gives "int[]{1,2}"
        // and a String[] starts with "class java.lang.String[]{".
        builder.append(clazz.getComponentType()).append("[]{");
        for (int i = 0; i < Array.getLength(object); i++) {
          if (i > 0) {
            builder.append(",");
          }
          Object element = Array.get(object, i);
          if (clazz.getComponentType().isPrimitive()) {
            builder.append(element);
          } else {
            builder.append(toString(element));
          }
        }
        builder.append("}");
        result = builder.toString();
      } else {
        builder.append(clazz.getName());
        builder.append("[");
        Field[] fields = clazz.getDeclaredFields();
        // Lets private fields be read. Static fields are listed too, since getDeclaredFields
        // returns them.
        AccessibleObject.setAccessible(fields, true);
        for (int j = 0; j < fields.length; j++) {
          builder.append(fields[j].getName());
          try {
            // A failing read leaves just the name. A null field prints as "name=", because "=" is
            // appended before toString(null) throws and the exception is dropped.
            Object value = fields[j].get(object);
            builder.append("=").append(toString(value));
          } catch (Exception e) {
          }
          if (j < fields.length - 1) {
            builder.append("\r\n");
          }
        }
        builder.append("]");
        result = builder.toString();
      }
    }
    return result;
  }
}
