/*
 * Groups unrelated helpers: resource id lookups by name, an in-place stack blur of a bitmap, URL
 * and page-title checks, regex masking and white-list matching, file writing, SHA-256 hex digests,
 * RSA signing and block-wise RSA encryption. The static helpers share no state except that
 * isInWhiteList reads AppConfig.whiteList. Each instance is separately a growable byte buffer:
 * write appends and toByteArray copies out what was written. checkSignature relies on sha256Hex,
 * and encryptWithHexKey parses its key with hexDigit before handing it to encryptWithKey.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class ResourceUtil
{
    /**
     * Backing store of the instance buffer; only the first size bytes hold data, and the rest is
     * spare room.
     */
    private byte buffer[];
    private int bufferSize;
    private int size;

    public ResourceUtil()
    {
        bufferSize = 1024;
        size = 0;
        buffer = new byte[bufferSize];
    }

    /**
     * Parses one hex digit in either case; index is used only in the error message.
     */
    private static int hexDigit(char ch, int index)
        throws IllegalArgumentException
    {
        int digit = Character.digit(ch, 16);
        if (digit == -1)
            throw new IllegalArgumentException("Illegal hexadecimal character " + ch + " at index " + index);
        else
            return digit;
    }

    /**
     * Looks the name up in the app's own package, and getIdentifier answers 0 when no such
     * drawable exists; the layout, style, string and view lookups below work the same way for
     * their resource types.
     */
    public static int getDrawableId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStyleId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getStringId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getViewId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static String getString(Context context, String name)
    {
        // A name with no string resource gives id 0, which Context.getString rejects with
        // Resources.NotFoundException.
        return context.getString(getStringId(context, name));
    }

    /**
     * A page title that says nothing: blank, a URL, or the empty page.
     */
    public static boolean isInvalidTitle(String title)
    {
        // Lowercasing with Locale.US keeps the prefix checks stable under any default locale, and
        // null counts as blank.
        String text = title == null ? "" : title.trim().toLowerCase(Locale.US);
        return text.length() == 0 || text.startsWith("http://") || text.startsWith("https://")
            || text.startsWith("about:") || text.startsWith("file:");
    }

    // Stack blur with a radius of 10: 21 stack entries, kernel weights summing to 11 * 11.
    public static Bitmap fastBlur(Bitmap bitmap)
    {
        // Works in place: the blurred pixels are written back into the given bitmap, which is also
        // returned, so the bitmap must be mutable.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixels[] = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int lastX = width - 1;
        int lastY = height - 1;
        int pixelCount = width * height;
        // Channel planes that hold the horizontal pass's result, which the vertical pass then
        // reads.
        int reds[] = new int[pixelCount];
        int greens[] = new int[pixelCount];
        int blues[] = new int[pixelCount];
        // Caches the clamped index eleven places ahead. It is filled during the first row or
        // column and reused by the rest, since it depends only on the position.
        int edges[] = new int[Math.max(width, height)];
        // Lookup table that replaces a division by 121, the weight total. The largest weighted sum
        // is 255 times 121 = 30855, which fits inside the 30976 = 256 times 121 entries.
        int divide[] = new int[30976];
        for (int n = 0; n < 30976; n++)
            divide[n] = n / 121;

        int stack[][] = new int[21][3];
        int rowOffset = 0;
        int index = 0;
        // Horizontal pass over each row, writing into the channel planes.
        for (int y = 0; y < height; y++)
        {
            int blueIn = 0;
            int redIn = 0;
            int blueOut = 0;
            int greenOut = 0;
            int redOut = 0;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            int greenIn = 0;
            // Primes the stack for x = 0. Positions left of the image clamp to the first pixel,
            // and weights rise from 1 at the ends to 11 at the centre. Entries right of centre go
            // into the in sums and the rest into the out sums.
            for (int k = -10; k <= 10; k++)
            {
                int pixel = pixels[index + Math.min(lastX, Math.max(k, 0))];
                int entry[] = stack[k + 10];
                entry[0] = pixel >> 16 & 0xff;
                entry[1] = pixel >> 8 & 0xff;
                entry[2] = pixel & 0xff;
                int weight = 11 - Math.abs(k);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += weight * entry[2];
                if (k > 0)
                {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else
                {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
            }

            int stackPointer = 10;
            for (int x = 0; x < width; x++)
            {
                // Each step emits the current average and then slides the window. It subtracts the
                // out sums, replaces the oldest entry with the pixel eleven ahead, and adds the in
                // sums. Finally it moves the new centre entry from the in side to the out side.
                reds[index] = divide[redSum];
                greens[index] = divide[greenSum];
                blues[index] = divide[blueSum];
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                // The oldest entry sits ten slots behind the pointer in the ring of 21; adding 21
                // keeps the index positive.
                int entry[] = stack[(stackPointer - 10 + 21) % 21];
                redOut -= entry[0];
                greenOut -= entry[1];
                blueOut -= entry[2];
                if (y == 0)
                    edges[x] = Math.min(x + 10 + 1, lastX);
                int pixel = pixels[edges[x] + rowOffset];
                entry[0] = pixel >> 16 & 0xff;
                entry[1] = pixel >> 8 & 0xff;
                entry[2] = pixel & 0xff;
                redIn += entry[0];
                greenIn += entry[1];
                blueIn += entry[2];
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                stackPointer++;
                stackPointer %= 21;
                int next[] = stack[stackPointer % 21];
                redOut += next[0];
                greenOut += next[1];
                blueOut += next[2];
                redIn -= next[0];
                greenIn -= next[1];
                blueIn -= next[2];
                index++;
            }

            rowOffset += width;
        }

        // Vertical pass over each column, reading the horizontal result and writing the final
        // pixels.
        for (int x = 0; x < width; x++)
        {
            int blueIn = 0;
            int redIn = 0;
            int blueOut = 0;
            int greenOut = 0;
            int redOut = 0;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            // Starts ten rows above the top; max keeps positions on row 0 until the offset reaches
            // it.
            int offset = width * -10;
            int greenIn = 0;
            for (int k = -10; k <= 10; k++)
            {
                int position = Math.max(0, offset) + x;
                int entry[] = stack[k + 10];
                entry[0] = reds[position];
                entry[1] = greens[position];
                entry[2] = blues[position];
                int weight = 11 - Math.abs(k);
                redSum += reds[position] * weight;
                greenSum += greens[position] * weight;
                blueSum += blues[position] * weight;
                if (k > 0)
                {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else
                {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
                // Stops stepping down once k reaches the last row index, so a short image repeats
                // its bottom row.
                if (k < lastY)
                    offset += width;
            }

            int stackPointer = 10;
            int target = x;
            for (int y = 0; y < height; y++)
            {
                // Keeps the source alpha and packs the three averaged channels back in as red,
                // green and blue.
                pixels[target] = 0xff000000 & pixels[target] | divide[redSum] << 16 | divide[greenSum] << 8 | divide[blueSum];
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                int entry[] = stack[(stackPointer - 10 + 21) % 21];
                redOut -= entry[0];
                greenOut -= entry[1];
                blueOut -= entry[2];
                if (x == 0)
                    edges[y] = Math.min(y + 11, lastY) * width;
                int source = edges[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                redIn += entry[0];
                greenIn += entry[1];
                blueIn += entry[2];
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                stackPointer++;
                stackPointer %= 21;
                int next[] = stack[stackPointer];
                redOut += next[0];
                greenOut += next[1];
                blueOut += next[2];
                redIn -= next[0];
                greenIn -= next[1];
                blueIn -= next[2];
                target += width;
            }

        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static String ensureUrlSeparator(String url)
    {
        // Readies a URL for appending a parameter. Null or empty input gives an empty string, and
        // a URL without ? gets one. A URL that has a query gets a trailing & unless it already
        // ends in one, so a?x=1 becomes a?x=1&.
        if (StringUtil.isNull(url))
            return "";
        if (url.indexOf("?") == -1)
            return url + "?";
        if (!url.endsWith("&"))
            return url + "&";
        else
            return url;
    }

    public static String maskSensitive(String text, String patterns[])
    {
        String masked = text;
        for (int i = 0; i < patterns.length; i++)
        {
            // Each pattern needs a capturing group 1. The matcher keeps running over the text as
            // it was when the matcher was built, while replace masks every literal occurrence of
            // the captured value.
            Matcher matcher = Pattern.compile(patterns[i]).matcher(masked);
            while (matcher.find())
                masked = masked.replace(matcher.group(1), "******");
        }

        return masked;
    }

    public static String signWithPrivateKey(byte data[], String privateKey)
        throws Exception
    {
        // StringBytesUtil.decode turns the key text into PKCS#8 bytes, and the signature goes back
        // out through StringBytesUtil.encode.
        byte keyBytes[] = StringBytesUtil.decode(privateKey);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(key);
        signature.update(data);
        return StringBytesUtil.encode(signature.sign());
    }

    // Appends the first length bytes of data, growing the buffer when needed.
    public final void write(byte data[], int length)
    {
        if (length > 0)
        {
            // Copies in place when the spare room fits. Otherwise the buffer grows to twice the
            // old capacity plus length, so a 1024-byte buffer with 1000 bytes used and 100
            // incoming becomes 2248 bytes.
            if (buffer.length - size >= length)
            {
                System.arraycopy(data, 0, buffer, size, length);
            } else
            {
                byte grown[] = new byte[(buffer.length + length) << 1];
                System.arraycopy(buffer, 0, grown, 0, size);
                System.arraycopy(data, 0, grown, size, length);
                buffer = grown;
            }
            size = size + length;
        }
    }

    public final byte[] toByteArray()
    {
        byte result[];
        // Nothing written gives null, not an empty array; otherwise the result is a copy trimmed
        // to size.
        if (size <= 0)
        {
            result = null;
        } else
        {
            result = new byte[size];
            System.arraycopy(buffer, 0, result, 0, size);
        }
        return result;
    }

    public static void enableCookies(Context context)
    {
        // createInstance has to come before getInstance, which throws when no instance has been
        // created.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public static boolean checkSignature(PackageInfo packageInfo, String expectedHash)
    {
        if (packageInfo != null)
        {
            // Only the first signature is checked, and packageInfo must have been fetched with its
            // signatures included.
            android.content.pm.Signature signature = packageInfo.signatures[0];
            if (signature != null)
            {
                String hash = null;
                try
                {
                    // The signature's character form is URL-encoded in UTF-8 and hashed. The
                    // upper-case hex digest must equal expectedHash exactly, so a lower-case
                    // expected value never matches.
                    hash = sha256Hex(URLEncoder.encode(signature.toCharsString(), "UTF-8"));
                }
                catch (UnsupportedEncodingException exception) { }
                if (!StringUtil.isNull(hash) && hash.toUpperCase().equals(expectedHash))
                    return true;
            }
        }
        return false;
    }

    public static boolean isInWhiteList(String url)
    {
        // A null or empty list matches nothing; otherwise any one matching pattern is enough.
        if (AppConfig.whiteList != null && AppConfig.whiteList.size() != 0)
        {
            for (int i = 0; i < AppConfig.whiteList.size(); i++)
                if (matchesPattern(AppConfig.whiteList.get(i), url))
                    return true;

            return false;
        } else
        {
            return false;
        }
    }

    private static boolean matchesPattern(String pattern, String input)
    {
        try
        {
            // Uses find, so an unanchored pattern may match anywhere in the URL. Both sides are
            // trimmed, and an invalid pattern is logged and counts as no match.
            if (Pattern.compile(pattern.trim()).matcher(input.trim()).find())
                return true;
        }
        catch (Exception exception)
        {
            DebugConfig.e("UrlUtils", exception.toString());
        }
        return false;
    }

    public static boolean writeFile(String path, String fileName, String content)
    {
        boolean written = false;
        File directory = new File(path);
        // Only the last directory level is created, so the parent path has to exist already; an
        // existing file is overwritten.
        if (!directory.exists() && !directory.mkdir())
        {
            DebugConfig.e("FileUtil", "Fail to create path:" + path);
            return written;
        }
        File file = new File(path, fileName);
        OutputStream stream = null;
        BufferedWriter writer = null;
        try
        {
            stream = new FileOutputStream(file);
            writer = new BufferedWriter(new OutputStreamWriter(stream, "utf-8"));
            writer.write(content);
            written = true;
        }
        catch (IOException ioexception)
        {
            DebugConfig.e("FileUtil", "Fail to writeFile to " + path + " " + fileName);
        }
        finally
        {
            try
            {
                if (writer != null)
                    writer.close();
                if (stream != null)
                    stream.close();
            }
            catch (IOException closeException)
            {
                // The writer flushes on close, so the content is lost too.
                written = false;
                DebugConfig.e("FileUtil", "Fail to close " + path + " " + fileName);
            }
        }
        return written;
    }

    public static String sha256Hex(String text)
    {
        // If the digest cannot be made, the error is logged and an empty string is returned;
        // otherwise the result is 64 upper-case hex characters, two per digest byte.
        StringBuffer hex = null;
        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(text.getBytes("utf-8"));
            hex = new StringBuffer();
            byte hash[] = digest.digest();
            int length = hash.length;
            // %02X formats a negative byte by adding 256, so the byte 0xAB prints as AB and not as
            // a sign-extended value.
            for (int i = 0; i < length; i++)
                hex.append(String.format("%02X", hash[i]));
        }
        catch (Exception exception)
        {
            DebugConfig.e("SHA256Utils", exception.getMessage());
        }
        if (hex != null)
            return hex.toString();
        else
            return "";
    }

    public static byte[] encryptWithHexKey(byte data[], String hexKey)
        throws Exception
    {
        char chars[] = hexKey.toCharArray();
        int length = chars.length;
        // The key must be an even count of hex digits, two per byte: 0a1F gives the bytes 0x0A and
        // 0x1F.
        if ((length & 1) != 0)
            throw new IllegalArgumentException("Odd number of characters.");
        byte keyBytes[] = new byte[length >> 1];
        int out = 0;
        for (int k = 0; k < length; k++)
        {
            int high = hexDigit(chars[k], k) << 4;
            // The loop counter also advances here, so each pass consumes one pair of digits.
            k++;
            int value = high | hexDigit(chars[k], k);
            keyBytes[out] = (byte)value;
            out++;
        }

        // The decoded bytes must form an X.509 SubjectPublicKeyInfo for an RSA public key.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        return encryptWithKey(KeyFactory.getInstance("RSA").generatePublic(keySpec), data);
    }

    // RSA-encrypts the data in blocks of at most 117 bytes, the most that PKCS#1 v1.5 padding
    // leaves in a 1024-bit block.
    private static byte[] encryptWithKey(Key key, byte data[])
        throws Exception
    {
        // Needs the "BC" provider.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int length = data.length;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int blockCount = 0;
        byte block[];
        // The offset advances in steps of 117, so 300 bytes go out as 117, 117 and 66, each
        // encrypted separately and concatenated. With a 1024-bit key that makes three 128-byte
        // blocks. Empty data gives an empty array.
        for (int offset = 0; length - offset > 0; offset = blockCount * 117)
        {
            if (length - offset > 117)
                block = cipher.doFinal(data, offset, 117);
            else
                block = cipher.doFinal(data, offset, length - offset);
            output.write(block, 0, block.length);
            blockCount++;
        }

        byte result[] = output.toByteArray();
        output.close();
        return result;
    }
}
