/*
 * When the cancel control is tapped, closes the helper's dialog and reports a map holding only
 * loginStatus "0" through reportLoginStatus.
 */
package com.huawei.hwid.openapi.auth;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class CancelClickListener implements View.OnClickListener {
    final AuthHelper helper;

    CancelClickListener(AuthHelper authHelper) {
        this.helper = authHelper;
    }

    @Override
    public void onClick(View view) {
        this.helper.dialog.dismiss();
        Map hashMap = new HashMap();
        hashMap.put("loginStatus", "0");
        this.helper.reportLoginStatus(hashMap);
    }
}
