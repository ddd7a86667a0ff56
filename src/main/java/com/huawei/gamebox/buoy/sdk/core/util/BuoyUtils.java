/*
 * Static helpers for screen measurement, installed-package checks, reflection over fields, and the
 * SDK's shared tab and credential state. Screen helpers share a cached status bar height that
 * checkFullscreen can force to 0 and resetStatusBarHeight clears. Package checks look a package up
 * through PackageManager, compare its signature for two known package names, and compare its
 * versionCode. attachStoreData puts AppConfig and BuoyOpenSDK fields into an Intent extra, and
 * restoreStoreData in the receiving activity writes them back when AppConfig.tabInfos is empty.
 * The red-point helpers read and change the isShowRedPoint flags in AppConfig.tabInfos.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.StartupData;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.service.UserMsgManager;
import com.huawei.gamebox.buoy.sdk.service.download.AppInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

/**
 * Some util functions
 */
public class BuoyUtils {

    /**
     * Cached status bar height in pixels. -1 means not yet measured, so getStatusBarHeight
     * measures again; checkFullscreen may set it to 0, and resetStatusBarHeight puts it back to
     * -1.
     */
    private static int statusBarHeight = -1;

    /**
     * Scale value depend on the display density
     */
    public static float scaleByDensity(Context context, int value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // No rounding is applied: a value of 10 at density 2.75 returns 27.5.
        return value * dm.density;
    }

    /**
     * Convert dp to px
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest. For example, 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5 where plain truncation would give
        // 4.
        return (int) ((dp * scale) + 0.5F);
    }

    /**
     * Save some data to buoy store
     */
    public static Intent attachStoreData(Intent intent) {
        // Credentials and tab state travel inside the intent as StartupData; restoreStoreData reads
        // the same fields back, so the two methods must change together.
        StartupData startupData = new StartupData();
        startupData.tabInfos = AppConfig.tabInfos;
        startupData.tabNames = AppConfig.tabNames;
        startupData.appId = BuoyOpenSDK.getIntance().appId;
        startupData.cpId = BuoyOpenSDK.getIntance().cpId;
        startupData.privateKey = BuoyOpenSDK.getIntance().privateKey;
        startupData.accessToken = BuoyOpenSDK.getIntance().accessToken;
        startupData.enabled = AppConfig.enabled;
        // The key "buoy_store_data" must match the key that restoreStoreData reads.
        intent.putExtra("buoy_store_data", startupData);
        return intent;
    }

    /**
     * Get install intent from file
     */
    public static Intent createInstallIntent(String filePath) {
        Intent installIntent = new Intent();
        // The installer activity is named by explicit component, so no app chooser is involved.
        // Starting the intent depends on that component existing on the device.
        installIntent.setComponent(new ComponentName("com.android.packageinstaller",
                "com.android.packageinstaller.PackageInstallerActivity"));
        // NEW_TASK lets the caller start this intent from a non-activity context.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(filePath);
        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        installIntent.setAction(Intent.ACTION_MAIN);
        return installIntent;
    }

    /**
     * Get app info from PM
     */
    public static AppInfo getAppInfo(Context context) {
        AppInfo appInfo = new AppInfo();
        // Any lookup failure is printed and swallowed, so callers always get an AppInfo, possibly
        // with name and icon unset.
        try {
            PackageManager pm = context.getPackageManager();
            String pkgName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName,
                            PackageManager.GET_INSTRUMENTATION);
            appInfo.setName(pi.applicationInfo.loadLabel(pm).toString());
            appInfo.setIcon(pm.getApplicationIcon(pkgName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * Returns the value type for Map fields (index 1) and the element type for List fields (index
     * 0). For example, Map<String, Foo> yields Foo. Other field types, raw types and unresolvable
     * arguments yield null.
     */
    public static Class getElementType(Field field) {
        if (Map.class.isAssignableFrom(field.getType())) {
            return getTypeArgument(field, 1);
        } else if (List.class.isAssignableFrom(field.getType())) {
            return getTypeArgument(field, 0);
        }
        return null;
    }

    /**
     * Resolves the type argument at index into a Class. A plain Class argument is returned
     * directly; anything else is resolved by parsing its toString form.
     */
    private static Class getTypeArgument(Field field, int index) {
        final Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            final ParameterizedType pt = (ParameterizedType) type;
            final Type[] types = pt.getActualTypeArguments();
            if (types != null && types.length > index) {
                try {
                    if (types[index] instanceof Class) {
                        return (Class) types[index];
                    } else {
                        String fullName = types[index].toString();
                        // For a generic element type such as "List<Foo>", the raw class name ends
                        // at "<". A "class " prefix is skipped.
                        int startIndex = fullName.indexOf("class ");
                        startIndex = startIndex < 0 ? 0 : startIndex + "class ".length();
                        int endIndex = fullName.indexOf("<");
                        if (endIndex < 0) {
                            endIndex = fullName.length();
                        }
                        // Example: an argument printed as "java.util.List<java.lang.String>" has
                        // no "class " prefix, so startIndex is 0 and endIndex stops at "<", which
                        // loads java.util.List. Wildcards or type variables fail Class.forName and
                        // end in the catch, giving null.
                        return Class.forName(fullName.substring(startIndex, endIndex));
                    }
                } catch (Exception e) {
                    // ignored, falls back to null
                }
            }
        }
        return null;
    }

    /**
     * Builds 20 characters, each drawn uniformly from the 36-symbol alphabet by nextInt(36), which
     * is about 103 bits of randomness.
     */
    public static String generateRandomString() {
        final SecureRandom random = new SecureRandom();
        StringBuffer randomString = new StringBuffer();
        final int length = 20;
        final String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int j = 0; j < length; j++) {
            randomString.append(chars.charAt(random.nextInt(chars.length())));
        }
        return randomString.toString();
    }

    /**
     * 16 bytes, which is 128 bits, from SecureRandom.
     */
    public static byte[] generateRandomBytes() {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Recurses to the root class first, so superclass fields come before subclass fields. Because
     * getDeclaredFields is used, private and static fields are included, and same-named fields in
     * a subclass and superclass both appear.
     */
    public static Field[] getAllFields(Class clazz) {
        Field[] superfields = null;
        if (clazz.getSuperclass() != null) {
            superfields = getAllFields(clazz.getSuperclass());
        }
        Field[] fields = clazz.getDeclaredFields();
        Field[] fullfields = null;
        // When the superclass chain adds nothing, the class's own declared-fields array is
        // returned as is.
        if (superfields != null && superfields.length > 0) {
            fullfields = new Field[fields.length + superfields.length];
            System.arraycopy(superfields, 0, fullfields, 0, superfields.length);
            System.arraycopy(fields, 0, fullfields, superfields.length, fields.length);
        } else {
            fullfields = fields;
        }
        return fullfields;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Pixel sizes come from the default display's current metrics, so width and height follow
        // the present orientation.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Same source as getScreenWidth; height in pixels for the current orientation.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Returns the cached value when present. Otherwise it reads the platform's internal
     * status_bar_height resource id by reflection and converts it to pixels. Any failure caches 0,
     * so later calls return 0 without retrying until resetStatusBarHeight is called.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != -1) {
            return statusBarHeight;
        }
        try {
            Class<?> classDemension = Class.forName("com.android.internal.R$dimen");
            // Field.get is given an instance here, and for a static field the value comes from the
            // class itself.
            Object objDemension = classDemension.newInstance();
            int status_bar_height = (Integer) classDemension.getField("status_bar_height")
                    .get(objDemension);
            statusBarHeight = context.getResources().getDimensionPixelSize(status_bar_height);

        } catch (Exception e) {
            statusBarHeight = 0;
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Log tag used when shareText has no context.
     */
    private static final String TAG = BuoyUtils.class.getSimpleName();

    /**
     * Moves the last character to the front, twice
     */
    public static String rotateString(String src) {
        // Null input and strings of length 2 or less come back unchanged. Example: "ABCDE" becomes
        // "EABCD" after the first pass and "DEABC" after the second.
        String ret = src;

        if (ret != null && ret.length() > 2) {
            for (int j = 0; j < 2; j++) {
                int len = ret.length();

                ret = ret.substring(len - 1) + ret.substring(0, len - 1);
            }
        }

        return ret;
    }

    /**
     * Is packageName and fingerprint both valid
     */
    public static boolean isClientInstalled(Context context, String packageName) {
        // True when the package is installed and, for the two known package names, its signature
        // passes ResourceUtil.checkSignature against the expected fingerprint. Any other installed
        // package passes with no signature check. Every exception leaves the result false.
        boolean ret = false;

        String fingerPrintHex = null;

        /** Known packages must also carry the expected signing certificate fingerprint **/
        if ("com.huawei.appmarket".equals(packageName)) {
            // The stored constant goes through rotateString before use, so the string compared is
            // the constant with its last two characters moved to the front.
            fingerPrintHex = rotateString("3C0D0C32907B7B5EF8C39CEFD0A40D154BDEC4C4A725A60BA72A7B326C70DA8B");
        } else if ("com.huawei.gamebox".equals(packageName)) {
            fingerPrintHex = rotateString("AAC0AA51EE634B3A9115FC6EB0182D76BC06501EB112C136F4555D7AAC384ABB");
        }

        try {
            PackageManager pm = context.getPackageManager();

            // For a missing package this lookup throws NameNotFoundException, which leaves ret
            // false.
            PackageInfo pp = pm.getPackageInfo(packageName, 0);

            // check fingerprint
            PackageInfo sigpp = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            if (fingerPrintHex == null || ResourceUtil.checkSignature(sigpp, fingerPrintHex)) {
                ret = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (UnsupportedOperationException e) {
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Is version compatible
     */
    public static boolean isVersionSupported(Context context, String packageName) {
        // Version-only check with no signature comparison: versionCode 322 gives false and 323
        // gives true. A missing package or any exception also gives false.
        boolean ret = false;

        try {
            PackageManager pm = context.getPackageManager();

            PackageInfo pp = pm.getPackageInfo(packageName, PackageManager.GET_INSTRUMENTATION);
            if (pp != null) {
                if (323 <= pp.versionCode) {
                    ret = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (UnsupportedOperationException e) {
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Is a package valid and whether the version is compatible
     */
    public static boolean isPackageValidVersion(Context context, String packageName,
                                                int versionNeeded) {
        // Combines the signature rule of isClientInstalled with a minimum version. Example:
        // versionNeeded 400 against installed versionCode 401 gives true. A versionNeeded of 0 or
        // less always gives false.
        boolean ret = false;

        String fingerPrintHex = null;

        /** Known packages must also carry the expected signing certificate fingerprint **/
        if ("com.huawei.appmarket".equals(packageName)) {
            fingerPrintHex = rotateString("3C0D0C32907B7B5EF8C39CEFD0A40D154BDEC4C4A725A60BA72A7B326C70DA8B");
        } else if ("com.huawei.gamebox".equals(packageName)) {
            fingerPrintHex = rotateString("AAC0AA51EE634B3A9115FC6EB0182D76BC06501EB112C136F4555D7AAC384ABB");
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pp = pm.getPackageInfo(packageName, PackageManager.GET_INSTRUMENTATION);

            PackageInfo sigpp = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            if (fingerPrintHex == null || ResourceUtil.checkSignature(sigpp, fingerPrintHex)) {
                if (pp != null) {
                    if (versionNeeded > 0 && versionNeeded <= pp.versionCode) {
                        ret = true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (UnsupportedOperationException e) {
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Whether red point should be shown
     */
    public static boolean isTabRedPointShown(String tabId) {
        // Null or empty ids, a null tab list, and ids with no matching tab all return false. When
        // ids repeat, only the first matching tab is consulted.
        if (StringUtil.isNull(tabId)) {
            return false;
        }
        List<StartupResponse.TabInfo> tabInfos = AppConfig.tabInfos;
        if (tabInfos != null) {
            for (StartupResponse.TabInfo tabInfo : tabInfos) {
                if (tabId.equals(tabInfo.tabId_)) {
                    return tabInfo.isShowRedPoint;
                }
            }
        }
        return false;
    }

    /**
     * A fullscreen activity has no status bar, so its height is taken as 0
     */
    public static void checkFullscreen(Activity activity) {
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        int fullscreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Compares against the whole flag mask, so the status bar cache becomes 0 only when
        // FLAG_FULLSCREEN is fully set. A non-fullscreen window leaves the cache untouched.
        if ((attrs.flags & fullscreenFlag) == fullscreenFlag) {
            statusBarHeight = 0;
        }
    }

    public static void resetStatusBarHeight() {
        // The next getStatusBarHeight call measures again, replacing any 0 set by checkFullscreen
        // or by a failed lookup.
        statusBarHeight = -1;
    }

    /**
     * Returns the calling application's label as reported by PackageManager for its own package
     * name.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * Title of the web page, or the app name when the page has no usable title
     */
    public static String getPageTitle(Context context, WebView view) {
        String pageTitle;
        if (context != null && view != null) {
            String title = view.getTitle();
            pageTitle = getAppName(context);
            if (pageTitle == null) {
                pageTitle = "";
            }
            // The page title replaces the app name only when it is non-null, non-empty and not
            // rejected by ResourceUtil.isInvalidTitle.
            if (title != null && !"".equals(title) && !ResourceUtil.isInvalidTitle(title)) {
                pageTitle = title;
            }
        } else {
            pageTitle = "";
        }
        return pageTitle;
    }

    /**
     * Clears the flag only on the first tab whose id matches, then reports that tab's statKey_
     * through UserMsgManager.requestRedPoint. The break stops at that tab even if the id repeats.
     */
    public static void clearRedPoint(String tabId) {
        if (StringUtil.isNull(tabId)) {
            return;
        }
        List<StartupResponse.TabInfo> tabInfos = AppConfig.tabInfos;
        if (tabInfos != null) {
            for (StartupResponse.TabInfo tabInfo : tabInfos) {
                if (tabId.equals(tabInfo.tabId_)) {
                    tabInfo.isShowRedPoint = false;
                    UserMsgManager.requestRedPoint(tabInfo.statKey_);
                    break;
                }
            }
        }
    }

    public static void restoreStoreData(Activity activity) {
        // A missing extra or an extra of another type fails the instanceof test, so startupData
        // becomes null and nothing is restored.
        StartupData startupData = activity.getIntent().getSerializableExtra(
                "buoy_store_data") instanceof StartupData ? (StartupData)
                activity.getIntent().getSerializableExtra("buoy_store_data") :
                null;
        // Restoring happens only when tabInfos is missing or empty, which means the in-process
        // configuration is missing. It never overwrites state that is already loaded.
        if ((AppConfig.tabInfos == null || AppConfig.tabInfos.isEmpty()) && startupData != null) {
            AppConfig.tabInfos = startupData.tabInfos;
            AppConfig.tabNames = startupData.tabNames;
            BuoyOpenSDK.getIntance().accessToken = startupData.accessToken;
            BuoyOpenSDK.getIntance().appId = startupData.appId;
            BuoyOpenSDK.getIntance().cpId = startupData.cpId;
            BuoyOpenSDK.getIntance().privateKey = startupData.privateKey;
            AppConfig.enabled = startupData.enabled;
            // After the fields are copied back, device info, network type and the SDK's
            // application context are set from this activity's Application.
            Application application = activity.getApplication();
            AppInitializer.collectDeviceInfo(application);
            ConnectivityUtil.updateNetworkType(application);
            BuoyOpenSDK.getIntance().applicationContext = application;
        }
    }

    /**
     * True as soon as at least one tab has isShowRedPoint set. A null tab list gives false.
     */
    public static boolean hasRedPointTabs() {
        List<StartupResponse.TabInfo> tabInfos = AppConfig.tabInfos;
        int tabCount = 0;
        if (tabInfos != null) {
            for (StartupResponse.TabInfo tabInfo : tabInfos) {
                if (tabInfo.isShowRedPoint) {
                    tabCount++;
                }
            }
        }

        return tabCount > 0;
    }

    /**
     * Start app with the special data
     */
    public static void launchAppWithExtras(Context context, String packageName,
                                           String[] extrasName, String[] extrasValue) {
        // When the package check fails, a short toast is shown and nothing is launched.
        if (!isClientInstalled(context, packageName)) {
            Toast
                    .makeText(context, "\u8be5\u5ba2\u6237\u7aef\u672a\u5b89\u88c5\uff0c\u65e0\u6cd5\u8fdb\u5165",
                            Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        // Extras are added only when both arrays are non-null and of equal length. Otherwise the
        // app still launches, with no extras at all.
        if (intent != null && extrasName !=
                null && extrasValue != null && extrasName.length == extrasValue.length) {
            for (int i = 0; i < extrasName.length; i++) {
                intent.putExtra(extrasName[i], extrasValue[i]);
            }
        }

        // getLaunchIntentForPackage returns null for a package without a launcher entry, and in
        // that case nothing starts.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void shareText(String text, Context context) {
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, text);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // NEW_TASK allows a non-activity context. The same text is sent as both subject and
            // body.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            DebugConfig.e(TAG, "context is null! share failed!");
        }
    }

    public static boolean isLandscape(final Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports true whenever ConnectivityManager has any active network info.
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
