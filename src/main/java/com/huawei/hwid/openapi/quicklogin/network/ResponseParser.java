/*
 * Turns XML response text into typed response objects, with one static method per response type,
 * all sharing one pull-parser loop. Each method walks start tags in document order. A result tag's
 * resultCode attribute decides whether later tags fill the payload fields (code 0) or only
 * errorCode and errorDesc (any other code). Tags are matched by name wherever they appear, not by
 * nesting. Any exception, including null input, bad XML or non-numeric codes, makes the method
 * return null rather than a partly filled object.
 */
package com.huawei.hwid.openapi.quicklogin.network;

import com.huawei.hwid.openapi.quicklogin.response.AccountInfo;
import com.huawei.hwid.openapi.quicklogin.response.GetTmpStResp;
import com.huawei.hwid.openapi.quicklogin.response.LoginResult;
import com.huawei.hwid.openapi.quicklogin.response.VersionResp;
import com.huawei.hwid.openapi.quicklogin.util.XmlParserFactory;
import com.huawei.hwid.openapi.quicklogin.util.log.LogSanitizer;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResponseParser
{
  private static String TAG = "HwIDOpenSDK";
  
  /**
   * On code 0 this fills smsAccessCode, countryCode and smsAccessCode2. For example, result
   * resultCode="0" followed only by a countryCode tag sets countryCode and leaves the other two
   * null.
   */
  public static LoginResult parseSmsAccessCode(String xml)
  {
    LoginResult loginResult = new LoginResult();
    try
    {
      XmlPullParser parser = XmlParserFactory.createParser(xml.getBytes("UTF-8"));
      int eventType = parser.getEventType();
      // Starts at -1 so that tags seen before any result tag take the error branch. Until a result
      // tag sets a code, only errorCode and errorDesc are read. After that, the code holds for
      // every later tag.
      int resultCode = -1;
      while (XmlPullParser.END_DOCUMENT != eventType)
      {
        String tagName = parser.getName();
        switch (eventType)
        {
          case XmlPullParser.START_TAG:
            String resultCodeText;
            if ("result".equals(tagName))
            {
              resultCodeText = parser.getAttributeValue(null, "resultCode");
              // A result tag without a resultCode attribute, or with non-numeric text in it,
              // throws NumberFormatException here, and the whole method returns null.
              resultCode = Integer.valueOf(resultCodeText).intValue();
            }
            // resultCode 0 carries the payload, anything else the error details
            if (0 == resultCode)
            {
              if ("smsAccessCode".equals(tagName)) {
                // nextText reads the element's text and leaves the parser on the matching end tag,
                // so the next() call at the bottom of the loop steps past it.
                loginResult.setSmsAccessCode(parser.nextText());
              } else if ("countryCode".equals(tagName)) {
                loginResult.setCountryCode(parser.nextText());
              } else if ("smsAccessCode2".equals(tagName)) {
                loginResult.setSmsAccessCode2(parser.nextText());
              }
            }
            else if ("errorCode".equals(tagName)) {
              // errorCode must be integer text. Anything else aborts the parse with null, which
              // also discards any errorDesc already stored.
              loginResult.setErrorCode(Integer.valueOf(parser.nextText()).intValue());
            } else if ("errorDesc".equals(tagName)) {
              loginResult.setErrorDesc(parser.nextText());
            }
            break;
          default:
            break;
        }
        eventType = parser.next();
      }
    }
    catch (Exception e)
    {
      SdkLogger.warn(TAG,LogSanitizer.sanitize(e.getMessage()));
      // Callers must check for null, since no partial result is returned after a failure.
      loginResult = null;
    }
    return loginResult;
  }
  
  /**
   * Uses the same loop as parseSmsAccessCode, filling userID, TGC, ServiceToken, mobilePhone,
   * siteID and ifSetPassword on code 0. Both catch blocks behave the same way: they log the
   * sanitized message and return null.
   */
  public static AccountInfo parseLoginResp(String xml)
  {
    AccountInfo accountInfo = new AccountInfo();
    try
    {
      XmlPullParser parser = XmlParserFactory.createParser(xml.getBytes("UTF-8"));
      int eventType = parser.getEventType();
      int resultCode = -1;
      while (XmlPullParser.END_DOCUMENT != eventType)
      {
        String tagName = parser.getName();
        switch (eventType)
        {
          case XmlPullParser.START_TAG:
            String resultCodeText;
            if ("result".equals(tagName))
            {
              resultCodeText = parser.getAttributeValue(null, "resultCode");
              resultCode = Integer.valueOf(resultCodeText).intValue();
            }
            if (0 == resultCode)
            {
              if ("userID".equals(tagName)) {
                accountInfo.setUserId(parser.nextText());
              } else if ("TGC".equals(tagName)) {
                accountInfo.setTgc(parser.nextText());
              } else if ("ServiceToken".equals(tagName)) {
                accountInfo.setServiceToken(parser.nextText());
              } else if ("mobilePhone".equals(tagName)) {
                accountInfo.setMobilePhone(parser.nextText());
              } else if ("siteID".equals(tagName)) {
                accountInfo.setSiteId(parser.nextText());
              } else if ("ifSetPassword".equals(tagName)) {
                // The flag is kept as the raw element text and not converted to a boolean.
                accountInfo.setIfSetPassword(parser.nextText());
              }
            }
            else if ("errorCode".equals(tagName)) {
              accountInfo.setErrorCode(Integer.valueOf(parser.nextText()).intValue());
            } else if ("errorDesc".equals(tagName)) {
              accountInfo.setErrorDesc(parser.nextText());
            }
            break;
          default:
            break;
        }
        eventType = parser.next();
      }
    }
    catch (XmlPullParserException e)
    {
      SdkLogger.warn(TAG,LogSanitizer.sanitize(e.getMessage()));
      accountInfo = null;
    }
    catch (Exception e)
    {
      SdkLogger.warn(TAG,LogSanitizer.sanitize(e.getMessage()));
      accountInfo = null;
    }
    return accountInfo;
  }
  
  /**
   * On code 0 this reads only userID and version. On any exception it logs the message and returns
   * null, like the other parsers.
   */
  public static VersionResp parseVersion(String xml)
  {
    VersionResp versionResp = new VersionResp();
    try
    {
      XmlPullParser parser = XmlParserFactory.createParser(xml.getBytes("UTF-8"));
      int eventType = parser.getEventType();
      int resultCode = -1;
      while (XmlPullParser.END_DOCUMENT != eventType)
      {
        String tagName = parser.getName();
        switch (eventType)
        {
          case XmlPullParser.START_TAG:
            String resultCodeText;
            if ("result".equals(tagName))
            {
              resultCodeText = parser.getAttributeValue(null, "resultCode");
              resultCode = Integer.valueOf(resultCodeText).intValue();
            }
            if (0 == resultCode)
            {
              if ("userID".equals(tagName)) {
                versionResp.setUserId(parser.nextText());
              } else if ("version".equals(tagName)) {
                versionResp.setVersion(parser.nextText());
              }
            }
            else if ("errorCode".equals(tagName)) {
              versionResp.setErrorCode(Integer.valueOf(parser.nextText()).intValue());
            } else if ("errorDesc".equals(tagName)) {
              versionResp.setErrorDesc(parser.nextText());
            }
            break;
          default:
            break;
        }
        eventType = parser.next();
      }
    }
    catch (Exception e)
    {
      SdkLogger.warn("RstPwdBySMS",e.getMessage());
      versionResp = null;
    }
    return versionResp;
  }
  
  /**
   * Fills version, userID, tmpST and expiresIn on code 0. expiresIn stays a string, so a caller
   * needing a number must parse it and handle bad text itself.
   */
  public static GetTmpStResp parseTmpSt(String xml)
  {
    GetTmpStResp tmpStResp = new GetTmpStResp();
    try
    {
      XmlPullParser parser = XmlParserFactory.createParser(xml.getBytes("UTF-8"));
      int eventType = parser.getEventType();
      int resultCode = -1;
      while (XmlPullParser.END_DOCUMENT != eventType)
      {
        String tagName = parser.getName();
        switch (eventType)
        {
          case XmlPullParser.START_TAG:
            String resultCodeText;
            if ("result".equals(tagName))
            {
              resultCodeText = parser.getAttributeValue(null, "resultCode");
              resultCode = Integer.valueOf(resultCodeText).intValue();
            }
            if (0 == resultCode)
            {
              // Names are compared case-sensitively, so only tmpST and userID exactly as written
              // here will match.
              if ("version".equals(tagName)) {
                tmpStResp.setVersion(parser.nextText());
              } else if ("userID".equals(tagName)) {
                tmpStResp.setUserId(parser.nextText());
              } else if ("tmpST".equals(tagName)) {
                tmpStResp.setTmpSt(parser.nextText());
              } else if ("expiresIn".equals(tagName)) {
                tmpStResp.setExpiresIn(parser.nextText());
              }
            }
            else if ("errorCode".equals(tagName)) {
              tmpStResp.setErrorCode(Integer.valueOf(parser.nextText()).intValue());
            } else if ("errorDesc".equals(tagName)) {
              tmpStResp.setErrorDesc(parser.nextText());
            }
            break;
          default:
            break;
        }
        eventType = parser.next();
      }
    }
    catch (XmlPullParserException e)
    {
      SdkLogger.warn(TAG,LogSanitizer.sanitize(e.getMessage()));
      tmpStResp = null;
    }
    catch (Exception e)
    {
      SdkLogger.warn(TAG,LogSanitizer.sanitize(e.getMessage()));
      tmpStResp = null;
    }
    return tmpStResp;
  }
}
