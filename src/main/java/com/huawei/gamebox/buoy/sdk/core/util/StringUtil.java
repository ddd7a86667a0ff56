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
   * Returns null both for null input and for malformed escapes such as a lone '%'.
   */
  public static String decode4utf8(String paramString) {
    if (paramString != null) {
      try {
        paramString = URLDecoder.decode(paramString, "UTF-8");
      } catch (Exception localException) {
        DebugConfig.e(StringUtil.class.getSimpleName(), "decode4utf8 error");
        paramString = null;
      }
    } else {
      paramString = null;
    }
    return paramString;
  }

  /**
   * URLEncoder does form encoding. Its '+' for a space becomes %20, and '*', which it leaves raw,
   * becomes %2A. A literal '+' is already %2B before the replace, so only spaces change, e.g. "a
   * b*" gives "a%20b%2A". Null input returns null.
   */
  public static String encode2utf8(String paramString) {
    if (paramString != null) {
      try {
        paramString = URLEncoder.encode(paramString, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("~", "%7E");
      } catch (Exception localException) {
        DebugConfig.e(StringUtil.class.getSimpleName(), "encode2utf8 error");
        paramString = null;
      }
    } else {
      paramString = null;
    }
    return paramString;
  }

  /**
   * Unlike the other encoders, this returns the input unchanged when it is empty or encoding
   * fails.
   */
  public static String encodeByURLEncoder(String paramString) {
    if (!TextUtils.isEmpty(paramString)) {
      try {
        paramString = URLEncoder.encode(paramString, "UTF-8");
      } catch (Exception localException) {
        DebugConfig.e(StringUtil.class.getSimpleName(), "encodingURL error");
      }
    }
    return paramString;
  }

  /**
   * Chars of paramString2 found in the allowed set paramString1 are copied as they are. Every
   * other char is percent-encoded on its own.
   */
  private static void encodeCharacter(String paramString1, StringBuilder paramStringBuilder, String paramString2) throws UnsupportedEncodingException {
    for (int i = 0; i < paramString2.length(); i++) {
      char c = paramString2.charAt(i);
      if (paramString1.indexOf(c) != -1) {
        paramStringBuilder.append(c);
      } else {
        paramStringBuilder.append(encode2utf8(String.valueOf(c)));
      }
    }
  }

  /**
   * Splits at the first '?'. The part before it keeps a narrower set of raw characters and the
   * query keeps a wider one. '%' is in both sets, so existing escapes are not encoded twice.
   * Returns null if encoding throws.
   */
  public static String encodingURL(String paramString) {
    if (!TextUtils.isEmpty(paramString)) {
      try {
        String str1 = "$-_.!*'(),&/:;=?@[]~%+";
        String str2 = "$-_.!*'(),\\&/:;=?@[]{}|^`~%+";
        int i = paramString.indexOf("?");
        String localObject;
        if (i != -1) {
          localObject = paramString.substring(0, i);
        } else {
          localObject = paramString;
        }
        // Backslashes and the lowercase escapes %5c and %2f become '/'. replaceAll is
        // case-sensitive, so %5C and %2F pass through unchanged.
        localObject = localObject.replaceAll("\\\\", "/").replaceAll("%5c", "/").replaceAll("%2f", "/");
        StringBuilder localStringBuilder = new StringBuilder();
        encodeCharacter(str1, localStringBuilder, localObject);
        if (i != -1) {
          encodeCharacter(str2, localStringBuilder, paramString.substring(i));
        }
        // Any '+' left raw by the allowed sets also becomes %20, e.g. "a b?q=1+2" ends as
        // "a%20b?q=1%202".
        paramString = localStringBuilder.toString().replaceAll("\\+", "%20");
      } catch (Exception localException) {
        DebugConfig.e(StringUtil.class.getSimpleName(), "encodingURL error");
        paramString = null;
      }
    }
    return paramString;
  }

  public static String filterNull(String paramString) {
    // The text "null", in any letter case, counts as empty. Other input is trimmed, so
    // whitespace-only input also ends up as "".
    if ((paramString == null) || (paramString.length() == 0) || ("null".equalsIgnoreCase(paramString))) {
      paramString = "";
    } else {
      paramString = paramString.trim();
    }
    return paramString;
  }

  /**
   * Array elements must be non-null, because equals is called on each one.
   */
  public static boolean isInArray(String[] paramArrayOfString, String paramString) {
    boolean bool = false;
    if ((paramArrayOfString != null) && (paramArrayOfString.length > 0) && (paramString != null)) {
      for (String str : paramArrayOfString) {
        if (str.equals(paramString)) {
          bool = true;
          break;
        }
      }
    }
    return bool;
  }

  public static boolean isJSONString(String paramString) {
    boolean bool;
    // Only checks that the trimmed text starts with '{' and ends with '}'; nothing is parsed.
    if ((paramString != null) && (paramString.trim().startsWith("{")) && (paramString.trim().endsWith("}"))) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }

  /**
   * Whitespace-only strings count as null.
   */
  public static boolean isNull(String paramString) {
    boolean bool;
    if ((paramString != null) && (paramString.trim().length() != 0)) {
      bool = false;
    } else {
      bool = true;
    }
    return bool;
  }

  /**
   * Maps full-width forms to ASCII. U+3000 becomes a space, and U+FF01..U+FF5E move down by
   * 0xFEE0, e.g. 65313 ('Ａ') becomes 65 ('A'). Throws on null input.
   */
  public static String toDBC(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++) {
      if (arrayOfChar[i] == 12288) {
        arrayOfChar[i] = ' ';
      } else if ((arrayOfChar[i] > 65280) && (arrayOfChar[i] < 65375)) {
        arrayOfChar[i] = ((char)(arrayOfChar[i] - 65248));
      }
    }
    return new String(arrayOfChar);
  }

  /**
   * Reflective dump. Arrays print as "type[]{a,b}" and other objects as
   * "ClassName[field=value\r\n...]". Only declared fields are listed, and each value is converted
   * recursively; a boxed primitive prints as its value. Throws on null input.
   */
  public static String toString(Object paramObject) {
    String str = "";
    Class<?> clazz = paramObject.getClass();
    if (clazz == String.class) {
      str = (String) paramObject;
    } else if (paramObject instanceof Number || paramObject instanceof Boolean
        || paramObject instanceof Character) {
      // Their own static fields hold values of the same type, which would recurse without end.
      str = String.valueOf(paramObject);
    } else {
      StringBuilder localStringBuilder = new StringBuilder();
      if (clazz.isArray()) {
        localStringBuilder.append(clazz.getComponentType()).append("[]{");
        for (int i = 0; i < Array.getLength(paramObject); i++) {
          if (i > 0) {
            localStringBuilder.append(",");
          }
          Object localObject = Array.get(paramObject, i);
          if (clazz.getComponentType().isPrimitive()) {
            localStringBuilder.append(localObject);
          } else {
            localStringBuilder.append(toString(localObject));
          }
        }
        localStringBuilder.append("}");
        str = localStringBuilder.toString();
      } else {
        localStringBuilder.append(clazz.getName());
        localStringBuilder.append("[");
        Field[] arrayOfField = clazz.getDeclaredFields();
        AccessibleObject.setAccessible(arrayOfField, true);
        for (int j = 0; j < arrayOfField.length; j++) {
          localStringBuilder.append(arrayOfField[j].getName());
          try {
            // A null field value makes the recursive call throw. It is caught here, so that field
            // shows only its name, without "=value".
            Object localObject2 = arrayOfField[j].get(paramObject);
            localStringBuilder.append("=").append(toString(localObject2));
          } catch (Exception localException) {
          }
          if (j < arrayOfField.length - 1) {
            localStringBuilder.append("\r\n");
          }
        }
        localStringBuilder.append("]");
        str = localStringBuilder.toString();
      }
    }
    return str;
  }
}
