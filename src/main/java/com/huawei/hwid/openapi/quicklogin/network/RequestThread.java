/*
 * Runs one ApiRequest on its own thread. It fetches the request URL through HttpExecutor and has
 * the request turn the HttpResponse into a Bundle. It then stamps that Bundle with a success or
 * fail return code and hands it to the TermsCallback. Any exception on the way, whether from the
 * network, from parsing or from a null Bundle, goes to onError instead, with an error built from
 * the exception text.
 */
package com.huawei.hwid.openapi.quicklogin.network;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.quicklogin.request.ApiRequest;
import com.huawei.hwid.openapi.quicklogin.request.network.callback.TermsCallback;
import com.huawei.hwid.openapi.quicklogin.request.network.error.ErrorFactory;
import com.huawei.hwid.openapi.quicklogin.request.network.http.HttpExecutor;
import com.huawei.hwid.openapi.quicklogin.util.log.LogSanitizer;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import org.apache.http.HttpResponse;

class RequestThread extends Thread
{
  private static String TAG = "HwIDOpenSDK";
  Context context = null;
  ApiRequest request = null;
  TermsCallback callback = null;
  
  RequestThread(Context context, ApiRequest request, TermsCallback callback)
  {
    this.context = context;
    this.request = request;
    this.callback = callback;
  }
  
  public void run()
  {
    try
    {
      HttpResponse httpResponse = HttpExecutor.execute(this.context,this.request.getRequestUrl());
      Bundle responseBundle = this.request.parseResponse(httpResponse);
      // onSuccess gets both outcomes. The caller tells them apart by RET_CODE, which follows
      // isSuccess applied to the parsed Bundle.
      if (this.request.isSuccess(responseBundle)) {
        responseBundle.putInt(OutReturn.RET_CODE, OutReturn.SUCCESS);
      } else {
        responseBundle.putInt(OutReturn.RET_CODE, OutReturn.FAIL);
      }
      SdkLogger.info(TAG,"return info:" + LogSanitizer.sanitize(responseBundle.getString(OutReturn.RES_CONTENT), true));
      this.callback.onSuccess(this.request, responseBundle);
    }
    catch (Exception e)
    {
      SdkLogger.error(TAG,"req exception, url:" + this.request.getUrl(), e);
      this.callback.onError(this.request, ErrorFactory.create(e.toString()));
    }
  }
}
