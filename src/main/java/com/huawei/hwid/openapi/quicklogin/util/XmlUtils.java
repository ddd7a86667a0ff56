/*
 * Writes XML through Android's serializer with UTF-8 output. newSerializer only sets the output,
 * so callers write the document start themselves, add elements with writeElement, then end the
 * document and flush.
 */
package com.huawei.hwid.openapi.quicklogin.util;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.OutputStream;

public final class XmlUtils
{
    private XmlUtils()
    {
    }

    public static XmlSerializer newSerializer(OutputStream out) throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "UTF-8");
        return serializer;
    }

    /**
     * &lt;tag&gt;text&lt;/tag&gt;; a null text leaves the element empty.
     */
    public static void writeElement(XmlSerializer serializer, String tag, String text) throws IOException
    {
        // A null namespace writes the tag with no prefix.
        serializer.startTag(null, tag);
        if (text != null)
        {
            serializer.text(text);
        }
        serializer.endTag(null, tag);
    }
}
