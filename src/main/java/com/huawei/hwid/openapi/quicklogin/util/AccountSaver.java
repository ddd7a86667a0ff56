/*
 * Stores an HwAccount in the Android AccountManager under the account type com.huawei.hwid,
 * together with its auth token and several user-data fields. saveUserAccountInfo first requires a
 * non-null account with a non-empty name, user id and auth token. It then calls saveAccount, which
 * refuses duplicates and writes the new entry. The boolean result tells whether a new account was
 * added.
 */
package com.huawei.hwid.openapi.quicklogin.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hwid.openapi.quicklogin.datatype.HwAccount;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

public class AccountSaver {
    // Returns false when an account with the same name or user id already exists.
    private synchronized boolean saveAccount(Context context, HwAccount hwAccount) {
        // Synchronized on this instance, so two saves through the same AccountSaver cannot both
        // pass the duplicate check before either adds its account.
        AccountManager accountManager = AccountManager.get(context);
        String accountName = hwAccount.getAccountName();
        Account[] accountsList = accountManager.getAccountsByType("com.huawei.hwid");

        if (accountsList.length > 0) {
            // Each existing account of this type is compared first by name and then by its stored
            // userId; the first match ends the save without writing anything.
            for (int i = 0; i < accountsList.length; i++) {
                String userId = accountsList[i].name;
                if (userId.equals(accountName)) {
                    return false;
                }
                userId = hwAccount.getUserId();
                // getUserData may return null; calling equals on the new user id, which
                // isValidAccount has checked is non-empty, avoids a NullPointerException.
                if (userId.equals(AccountManager.get(context).getUserData(accountsList[i], "userId"))) {
                    return false;
                }
            }
        }

        // The account gets an empty password. The auth token is stored under the token type
        // "cloud", and the other fields go in as user data, with siteId as its decimal string.
        Account account = new Account(accountName, "com.huawei.hwid");
        accountManager.addAccountExplicitly(account, "", null);
        accountManager.setAuthToken(account, "cloud", hwAccount.getAuthToken());
        accountManager.setUserData(account, "userId", hwAccount.getUserId());
        accountManager.setUserData(account, "siteId", String.valueOf(hwAccount.getSiteId()));
        accountManager.setUserData(account, "deviceId", hwAccount.getDeviceId());
        accountManager.setUserData(account, "deviceType", hwAccount.getDeviceType());
        accountManager.setUserData(account, "Cookie", hwAccount.getCookie());
        return true;
    }

    private static boolean isValidAccount(HwAccount account) {
        // All three fields are required; a string of only spaces still counts as non-empty for
        // TextUtils.isEmpty.
        if ((account != null) &&
                (!TextUtils.isEmpty(account.getAccountName())) &&
                (!TextUtils.isEmpty(account.getUserId())) &&
                (!TextUtils.isEmpty(account.getAuthToken()))) {
            return true;
        }
        return false;
    }

    public boolean saveUserAccountInfo(Context context, HwAccount account) {
        if (!isValidAccount(account)) {
            return false;
        } else {
            boolean result = saveAccount(context, account);
            SdkLogger.info("HwIDOpenSDK quickLogin", "saveUserAccountInfoToDb  result:" + result);
            return result;
        }
    }
}
