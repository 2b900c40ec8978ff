/*
 * Static helpers used across the app: chat-id prefixing, version comparison and the update prompt,
 * dp conversion, duration, price and currency formatting, device and locale details, click
 * throttling, a network check, MD5 digests, opening store and settings pages, toasts and starting
 * the download service. Several read global state from TabiApplication (its context, activity
 * count, current activity name and active time) and from UserDataCache, so that state must be set
 * before those helpers run. lastClickTime is the only field, shared by every caller of
 * isNotRapidClick.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.gift.TabiGiftResource;
import com.chat.base.tabi.tutils.TabiDownloadService;

import app.dialog.MessageDialog;
import app.dialog.VipPrivilegeDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class AppUtils {

    /**
     * Time in ms of the last click isNotRapidClick accepted; starting at 0 lets the first click
     * through.
     */
    public static volatile long lastClickTime = 0;

    /** 格式化tabiId */
    public static String formatTabiId(Long tabiId) {
        return DebugFlags.getPrefix("gl_tabi") + tabiId;
    }

    public static Long parseTabiId(String chatId) {
        // Removes every occurrence of the prefix, then parses the rest, so it inverts
        // formatTabiId; a null chatId or a non-numeric remainder throws.
        return Long.parseLong(chatId.replace(DebugFlags.getPrefix("gl_tabi"), ""));
    }

    public static String getDeviceInfo() {
        return Build.BRAND + "#" + Build.MODEL + "#" + Build.VERSION.RELEASE;
    }

    /**
     * 比较两个版本号
     *
     * @param appServerVersion 远程版本号
     * @param localVersion     当前版本号
     * @return 如果远程版本号大于当前版本 返回值 > 0
     */
    public static int compareVersion(String appServerVersion, String localVersion) {
        // Zero when either string is null or empty, or when all parts up to the shorter length
        // match, so "1.2" equals "1.2.5". The first differing part decides, weighted 100, 10, then
        // 1: server "2.0" against local "1.9" gives 100, and "1.3.0" against "1.2.9" gives 10.
        // Non-numeric parts throw NumberFormatException.
        int returnValue = 0;
        if (!TextUtils.isEmpty(appServerVersion) && !TextUtils.isEmpty(localVersion)) {
            String[] local = localVersion.split("\\.");
            String[] server = appServerVersion.split("\\.");
            int minLen = Math.min(local.length, server.length);
            for (int i = 0; i < minLen; i++) {
                if (Integer.parseInt(server[i]) != Integer.parseInt(local[i])) {
                    if (i == 0) {
                        returnValue = 100 * (Integer.parseInt(server[i]) - Integer.parseInt(local[i]));
                    } else if (i == 1) {
                        returnValue = 10 * (Integer.parseInt(server[i]) - Integer.parseInt(local[i]));
                    } else {
                        returnValue = (Integer.parseInt(server[i]) - Integer.parseInt(local[i]));
                    }
                    break;
                }
            }
        }
        return returnValue;
    }

    /**
     * 服务器版本与当前APP版本进行比较，如果服务器版本较新则走更新流程
     */
    public static void checkAppUpdate(Context context, boolean checkVersionUpdate) {
        String localAppVersion = UserDataCache.getInstance().getAppVersion();
        String serverVersion = UserDataCache.getInstance().getBasicData().getVersionName();

        // A null local version makes compareVersion return 0, which leads to the toast branch, not
        // the update dialog.
        if (serverVersion != null && compareVersion(serverVersion, localAppVersion) > 0) {
            MessageDialog.create(context)
                    .setTitleRes(R.string.dialog_update_title)
                    .setMessageRes(R.string.dialog_update_message)
                    .setConfirmRes(R.string.dialog_update_confirm)
                    .setConfirmListener(() -> openMarket(context, context.getPackageName()));
        } else if (checkVersionUpdate) {
            AppUtils.showShortToast(context.getString(R.string.already_latest_version));
        }
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Reads the density on every call, with the same rounding as ScreenInfo.dpToPx.
        return (int) (dp * scale + 0.5f);
    }

    public static int dipToPx(Context context, int dip) {
        // The platform conversion's float is truncated by the cast, not rounded: 3 dip at density
        // 1.5 gives 4, where dpToPx gives 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    public static String formatDuration(long duration) {
        // Takes seconds; minutes are not wrapped at 60, so 3725 gives "62" and "05", both
        // zero-padded and passed to String.format as two strings.
        long m = duration / 60;
        long s = duration % 60;

        String min = String.valueOf(m);
        if (m < 10) {
            min = "0" + m;
        }

        String sec = String.valueOf(s);
        if (s < 10) {
            sec = "0" + s;
        }

        String format = TabiApplication.taiContext.getString(R.string.duration_format);
        return String.format(format, min, sec);
    }

    /**
     * 判断当前是否可以弹出提示
     */
    public static boolean canShowPopup() {
        // True only when no VIP dialog is showing, at least one activity is counted, more than 19
        // seconds have passed since the active time, do-not-disturb is not "opened", and the
        // current activity name contains none of the listed fragments. Matching is by substring,
        // so any name containing "Web" is excluded.
        return !VipPrivilegeDialog.sShowing &&
                TabiApplication.taiActCount.get() > 0 &&
                System.currentTimeMillis() - TabiApplication.taiAppActiveTime > 19 * 1000L &&
                !TextUtils.equals(UserDataCache.getInstance().getBasicData().getDontDisturbMode(), "opened") &&
                !TabiApplication.taiActName.contains("ActVideo") && !TabiApplication.taiActName.contains("Web") && !TabiApplication.taiActName.contains("Mock") && !TabiApplication.taiActName.contains("Start") &&
                !TabiApplication.taiActName.contains("Match") && !TabiApplication.taiActName.contains("Login") && !TabiApplication.taiActName.contains("Aib") && !TabiApplication.taiActName.contains("VipCenter") &&
                !TabiApplication.taiActName.contains("Loading") && !TabiApplication.taiActName.contains("RechargeCenter");
    }

    public static String getCurrencySymbol(String countryCode) {
        // The argument goes to Currency.getInstance as a currency code; IDR and MYR get fixed
        // symbols, others depend on the default locale, and an unknown code throws
        // IllegalArgumentException.
        if (TextUtils.isEmpty(countryCode)) return "";
        else if (TextUtils.equals(countryCode, "IDR"))
            return "Rp.";
        else if (TextUtils.equals(countryCode, "MYR"))
            return "RM.";
        else return Currency.getInstance(countryCode).getSymbol();
    }

    public static String getAndroidId() {
        String id = android.provider.Settings.Secure.getString(TabiApplication.taiContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    public static String getLanguageName(String regionCode) {
        // An empty code is replaced by the cached region. Any code not listed maps to English,
        // including upper-case variants.
        if (TextUtils.isEmpty(regionCode)) {
            regionCode = UserDataCache.getInstance().getCountryInfo().getRegion();
        }
        String lang;
        switch (regionCode) {
            case "pt":
                lang = "Português";
                break;

            case "th":
                lang = "ไทย";
                break;

            case "in":
                lang = "हिंदी";
                break;

            case "ar":
                lang = "العربية";
                break;

            case "tr":
                lang = "Türkçe";
                break;

            case "id":
                lang = "Indonesia";
                break;

            case "ru":
                lang = "Русский";
                break;

            case "es":
                lang = "Español";
                break;

            default:
                lang = "English";
                break;
        }

        return lang;
    }

    /**
     * 获取应用系统语言
     */
    public static String getSystemLanguage() {
        // Reads the default locale, which formatPrice briefly switches to US.
        return Locale.getDefault().getLanguage();
    }

    public static String getBrand() {
        String deviceBrand = Build.BRAND;
        return TextUtils.isEmpty(deviceBrand) ? "unknown" : deviceBrand;
    }

    public static String getVersionName(Context context) {
        // Stays "0" when the package lookup throws.
        String versionName = "0";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception ignored) {

        }
        return versionName;
    }

    public static boolean isNotRapidClick() {
        long time = System.currentTimeMillis();
        // Rejected clicks do not move the window, so clicks at t, t+300 and t+600 ms give true,
        // false, true, because 600 − 0 is at least 500.
        if (time - lastClickTime < 500) {
            return false;
        }

        lastClickTime = time;
        return true;
    }

    public static <V> boolean isListEmpty(List<V> list) {
        return list == null || list.size() == 0;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing service or no active network each give false.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static String md5(String string) {
        try {
            StringBuilder hexString = new StringBuilder();
            MessageDigest hash = MessageDigest.getInstance("MD5");
            // getBytes uses the default charset, which is UTF-8 on Android.
            hash.update(string.getBytes());
            byte[] b = hash.digest();
            for (byte value : b) {
                // Masking turns the signed byte into 0–255 and the pad keeps two digits per byte,
                // so 0x0A becomes "0a" and a digest is 32 lower-case hex characters.
                String t = Integer.toHexString(0xFF & value);
                if (t.length() < 2) {
                    t = "0" + t;
                }
                hexString.append(t);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatPrice(Long totalCent) {
        if (totalCent == null) {
            return "";
        }
        // "#.##"：最多保留两位小数，末尾的0不显示
        DecimalFormat decimalFormat = null;
        // Value is in cents, and "#.##" keeps up to two decimals without trailing zeros: 1999
        // gives "19.99", 1050 "10.5", 1500 "15". The default locale is set to US so '.' is the
        // separator, and finally restores it even if formatting throws.
        Locale defaultLocale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            decimalFormat = new DecimalFormat("#.##");
            return decimalFormat.format(totalCent / 100.0);
        } finally {
            Locale.setDefault(defaultLocale);
        }
    }

    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg 目标App的包名
     */
    public static void openMarket(Context context, String appPkg) {
        if (DebugFlags.debug) {
            return;
        }

        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            // Tries the Play Store app first, then the web details page with any handler; if
            // neither resolves, nothing opens.
            marketIntent.setData(Uri.parse("market://details" + "?id=" + appPkg));
            marketIntent.setPackage("com.android.vending");
            if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(marketIntent);
            } else {
                marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details" + "?id=" + appPkg));
                if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(marketIntent);
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens this app's page in the system settings; newTask starts it in a task of its own. */
    public static void openSettings(Context context, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an Activity requires this flag.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void showToast(int msg) {
        Toast.makeText(TabiApplication.taiContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String msg) {
        Toast.makeText(TabiApplication.taiContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(TabiApplication.taiContext, msg, Toast.LENGTH_LONG).show();
    }

    public static void startDownloadService(Context context, TabiGiftResource resource) {
        // The resource is sent as JSON under "Name_Service_Resource"; a null resource starts the
        // service without it.
        Intent intent = new Intent(context, TabiDownloadService.class);
        if (resource != null) {
            intent.putExtra("Name_Service_Resource", GsonHelper.getInstance().toJson(resource));
        }
        context.startService(intent);
    }

    public static int randomDelay() {
        // nextInt(25) gives 0–24, and % 7 maps that to 0–6, so the result is 19–25. Values 19–22
        // each come from four of the 25 inputs, and 23–25 from three.
        Random random = new Random();
        return 19 + (random.nextInt(25) % 7);
    }
}
