/*
 * Wraps a byte array in an Android pull parser that reads it as UTF-8. The caller then drives the
 * parse with next() calls from the start of the document.
 */
package com.huawei.hwid.openapi.quicklogin.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;

public final class XmlParserFactory
{
    private XmlParserFactory()
    {
    }

    public static XmlPullParser createParser(byte[] xml) throws XmlPullParserException
    {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(xml), "UTF-8");
        return parser;
    }
}
