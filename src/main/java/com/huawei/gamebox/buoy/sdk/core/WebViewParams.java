package com.huawei.gamebox.buoy.sdk.core;

import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

public class WebViewParams extends StoreRequestBean {
    public String accessToken_;

    public String appId_;

    public String cpId_;

    public String deviceID_;

    public String hcrId_;

    public String packageName_;

    public int serviceType_ = 4;

    public String sdkVersionCode_;

    public String sdkVersionName_;

    public String sign_;

    public String terminalType_;

    public String ts_;

    /**
     * Builds "key=value&key=value" from the fields that getParam returns. Keys are sorted so the
     * result does not depend on map order. A field whose value is null is left out, and urlEncode
     * URL-encodes each value first.
     */
    public String encodeValues(Class<?> cls, boolean urlEncode) throws IllegalArgumentException, IllegalAccessException {
        Map param = getParam(cls);
        String[] keys = new String[param.size()];
        param.keySet().toArray(keys);
        Arrays.sort(keys);
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        // keys[0] is read before any length check, so getParam must return at least one field.
        while (true) {
            String value = getValue((Field) param.get(keys[i]));
            if (value != null) {
                if (urlEncode) {
                    value = StringUtil.encode2utf8(value);
                }
                // The separator goes before each pair after the first, so null fields at the end
                // leave no '&' behind.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("&");
                }
                stringBuilder.append(keys[i]).append("=").append(value);
            }
            i++;
            if (i >= keys.length) {
                break;
            }
        }
        return stringBuilder.toString();
    }
}
