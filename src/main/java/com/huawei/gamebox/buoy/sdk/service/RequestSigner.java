/*
 * Builds the signed query string for a web page URL and decrypts the server domain list from the
 * startup reply. buildSignedUrl fills a WebViewParams from shared info, the SDK singleton and the
 * device. It then passes the path and combined query to sign, which sorts them again, appends the
 * cp id and signs with the private key.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.os.Build;

import com.huawei.gamebox.buoy.sdk.core.WebViewParams;
import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.core.util.AppInitializer;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringBytesUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RequestSigner {
    private Context context;

    public RequestSigner() {
    }

    public RequestSigner(Context context) {
        this.context = context;
    }

    /**
     * 将网页地址中的html|抹掉
     */
    public static String stripHtmlPrefix(String url) {
        String result = "";
        if (StringUtil.isNull(url)) {
            return result;
        } else {
            // Keeps the text after the first "html|", so "html|page" becomes "page"; 5 is the
            // length of that marker. Null or empty input gives an empty string.
            int pos = url.indexOf("html|");
            if (pos == -1) {
                result = url;
            } else {
                result = url.substring(pos + 5);
            }
        }
        return result;
    }

    /**
     * 密钥签名
     */
    private static String sign(String path, String query) throws Exception {
        if (StringUtil.isNull(path)) {
            path = "";
        }
        query = sortQueryParams(query);
        // The signed bytes are the path, sorted query and cp id joined with no separator, for
        // example "p/q" + "a=1&b=2" + the cp id; the signature is then URL-encoded for use in a
        // query.
        byte[] data = (path + query + BuoyOpenSDK.getIntance().cpId).getBytes();
        String sign = ResourceUtil.signWithPrivateKey(data, BuoyOpenSDK.getIntance().privateKey);
        return URLEncoder.encode(sign, "UTF-8");
    }

    /**
     * 解密 startup接口返回的服务器地址
     */
    public static List<String> buildDomainUrls(List<StartupResponse.DomainInfo> domains,
            Context context) {
        List<String> result = new ArrayList<String>();
        // The result is never null: no domains gives an empty list.
        if (domains == null || domains.size() == 0) {
            return result;
        }
        for (StartupResponse.DomainInfo info : domains) {
            try {
                BuoySharedInfo uinfo = BuoySharedInfo.getInstance(context);
                // Each entry is decrypted with the AES key from BuoySharedInfo and its own decoded
                // IV; entries that decrypt to null or throw are skipped, and the rest keep their
                // order.
                String domain = AesUtil.decrypt(info.domainName_, uinfo.getAesKey().getBytes(),
                        StringBytesUtil.decode(info.iv_));
                if (domain != null) {
                    result.add(domain);
                }
            } catch (Exception e) {
                continue;
            }
        }
        return result;
    }

    /**
     * 对参数按字典序进行排序
     */
    private static String sortQueryParams(String query) {
        if (StringUtil.isNull(query)) {
            return "";
        }
        String[] params = query.split("&");
        // Sorts whole "key=value" strings, so "b=2&a=1" becomes "a=1&b=2", and duplicate keys are
        // kept, ordered by value.
        Arrays.sort(params);
        String queryOrdered = "";
        for (String param : params) {
            queryOrdered += ("&" + param);
        }
        queryOrdered = queryOrdered.substring(1);
        return queryOrdered;
    }

    /**
     * 组完成url
     */
    public final String buildSignedUrl(String fansUrl) throws Exception {
        URL url = new URL(fansUrl);
        String path = url.getPath();
        if (!StringUtil.isNull(path)) {
            // For "/p/q" the signed path is "p/q".
            path = path.substring(1); // 去除开头"/"
        }
        String query = sortQueryParams(url.getQuery());
        WebViewParams params = new WebViewParams();
        BuoySharedInfo info = BuoySharedInfo.getInstance(context);
        params.sign_ = info.getSign();
        params.cpId_ = BuoyOpenSDK.getIntance().cpId;
        params.hcrId_ = info.getHcrId();
        params.packageName_ = context.getPackageName();
        params.appId_ = BuoyOpenSDK.getIntance().appId;
        params.accessToken_ = BuoyOpenSDK.getIntance().accessToken;
        // Falls back to the token held by UserInfoHelper when the SDK singleton has none.
        if (params.accessToken_ == null) {
            params.accessToken_ = UserInfoHelper.getAccessToken();
        }
        params.ts_ = String.valueOf(System.currentTimeMillis());

        params.terminalType_ = Build.MODEL;
        params.deviceID_ = AppInitializer.getImei();
        params.sdkVersionCode_ = "33170305";
        params.sdkVersionName_ = "3.31.70.305";

        // The first encoding is what gets signed and the second is what gets sent; the query gets
        // a trailing "&" only when non-empty, so the two parts join cleanly.
        String signedParams = params.encodeValues(params.getClass(), false);
        if (!StringUtil.isNull(query)) {
            query = query + "&";
        }
        String sign = sign(path, query + signedParams);
        String encodedParams = params.encodeValues(params.getClass(), true);
        // The result is only a query string: cpSign first, then the sorted URL query, then the
        // encoded parameters, with no host or path.
        return "cpSign=" + sign + "&" + query + encodedParams;
    }

}
