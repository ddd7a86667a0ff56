package com.huawei.hwid.openapi.quicklogin.request;

import android.content.Context;

import com.huawei.hwid.openapi.quicklogin.config.SdkConfig;
import com.huawei.hwid.openapi.quicklogin.network.ResponseParser;
import com.huawei.hwid.openapi.quicklogin.request.model.ResponseResult;
import com.huawei.hwid.openapi.quicklogin.util.DeviceInfo;
import com.huawei.hwid.openapi.quicklogin.util.XmlUtils;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.request.RequestType;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;

/**
 * The SMS login: asks whether the server has received an SMS with one of the codes in the message
 * body, and if so signs its sender in (the reply is the login's account info).
 */
public class SmsVerifyRequest extends BaseRequest
{
    private final String appId;
    private final String pairedCode;
    private final String messageBody;
    private final String plmn;

    /**
     * appId: the caller's package; pairedCode: encrypted; messageBody: the codes sent by SMS;
     * subId: the SIM's sub id (-999 the default SIM).
     */
    public SmsVerifyRequest(Context context, String appId, String pairedCode, String messageBody, String extra,
        int subId)
    {
        super(context);
        this.appId = appId;
        this.pairedCode = pairedCode;
        this.messageBody = messageBody;
        // Read once, at construction, for the SIM given by subId.
        this.plmn = DeviceInfo.getPlmn(context, subId);
        // SdkConfig.accountServerUrl is read now, so it must be set before the request is built.
        setUrl(SdkConfig.accountServerUrl + "/IUserInfoMng/loginBySMS");
    }

    @Override
    public RequestType getType()
    {
        return RequestType.XMLType;
    }

    @Override
    public ResponseResult parseResponse(String body)
    {
        return ResponseParser.parseLoginResp(body);
    }

    @Override
    public HttpEntity toHttpEntity()
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            XmlSerializer serializer = XmlUtils.newSerializer(out);
            // The XML declares UTF-8 with standalone set, matching the encoding of the entity and
            // the header.
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag(null, "SMSLoginReq");
            // The elements are written in this order.
            XmlUtils.writeElement(serializer, "version", "01.01");
            XmlUtils.writeElement(serializer, "reqClientType", reqClientType);
            XmlUtils.writeElement(serializer, "appID", appId);
            XmlUtils.writeElement(serializer, "plmn", plmn);
            // smsAuthCode carries the message body, which holds the codes sent by SMS.
            XmlUtils.writeElement(serializer, "smsAuthCode", messageBody);
            XmlUtils.writeElement(serializer, "pairedCode", pairedCode);
            XmlUtils.writeElement(serializer, "deviceID", DeviceInfo.getDeviceId(context));
            serializer.endTag(null, "SMSLoginReq");
            serializer.endDocument();
            // Decoded as UTF-8, the encoding the document was started with.
            return new StringEntity(out.toString("UTF-8"), "UTF-8");
        }
        catch (Exception e)
        {
            SdkLogger.error("HwIDOpenSDK", e.toString(), e);
            // null on any failure. getRequestUrl then sets that null as the entity.
            return null;
        }
    }
}
