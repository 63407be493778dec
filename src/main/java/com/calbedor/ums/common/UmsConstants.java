/*
 * Holds process-wide static configuration and state for the SDK: readable JSON key names, compact
 * one- and two-character key codes, timing and retry settings, endpoint addresses, counters and a
 * few pending-text fields. The active* fields hold the key names currently in effect. They start
 * out as the compact codes, and setDebugMode rewrites them together, choosing the readable names
 * when debug is on and restoring the compact codes when it is off. A second group of plain
 * readable constants near the end is independent of that switch and never changes. Most non-final
 * fields are public, mutable and read or written without locking, so a value set anywhere is seen
 * by every caller in the process.
 */
package com.calbedor.ums.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Constants shared across the ums SDK modules.
 */
public class UmsConstants {


    /**
     * Readable key names. When debug is on, setDebugMode copies each of the ten key constants in
     * this block into its matching active* field; when debug is off, those fields take compact
     * codes instead.
     */
    public static final String userIdKey = "userid";
    public static final String uploadTimeKey = "uploadtime";
    public static final String latitudeKey = "latitude";
    public static final String longitudeKey = "longitude";
    public static final String messageIdKey = "messageid";
    public static final String subDeviceIdKey = "subdeviceid";
    public static final String sdkVersionKey = "sdk_version";
    public static final String thirdDeviceIdKey = "thirddeviceid";
    public static final String macAddressKey = "macaddress";
    public static final String stackTraceKey = "stacktrace";


    /**
     * setDebugMode also copies most key constants in this block into their active* fields when
     * debug is on. localKey is the exception: that branch writes the equal literal rather than
     * reading the constant, so editing localKey alone leaves activeLocalKey unchanged.
     */
    public static final String refOutUrlKey = "refouturl";
    public static final String islandPageKey = "islandpage";
    public static final String landPageInfoKey = "landpageinfo";
    public static final String refClickEventIdKey = "refclickeventid";
    public static final String refClickContentIdKey = "refclickcontentid";
    public static final String refClickMessageIdKey = "refclickmessageid";
    public static final String refPvEventIdKey = "refpveventid";
    public static final String refPvContentIdKey = "refpvcontentid";
    public static final String refPvMessageIdKey = "refpvmessageid";
    public static final String logTypeKey = "logtype";
    public static final String noKey = "no";
    public static final String contentIdKey = "contentid";
    public static final String custArgvKey = "custargv";
    public static final String uvarKey = "uvar";
    public static final String operatorKey = "operator";
    public static final String idfvKey = "idfv";
    /**
     * This is a value, not a key name. It is never assigned to an active* field, and setDebugMode
     * leaves it alone.
     */
    public static final String sdkVersionName = "8.9.24";
    public static final String imsiKey = "imsi";
    public static final String localKey = "local";
    public static final String bluetoothKey = "bluetooth";
    public static final String chargeStatusKey = "chargestatus";
    public static final String electricityKey = "electricity";
    public static final String landscapeKey = "landscape";
    public static final String headsetKey = "headset";
    public static final String wifiSsidKey = "wifissid";
    public static final String wifiBssidKey = "wifibssid";
    public static final String isJailbrokenKey = "isjailbroken";
    public static final String notificationTypeKey = "notificationtype";

    /**
     * These five readable names are the debug-mode values of activeLogCategoryKey,
     * activeBaseExpandedKey, activeShowTypeKey, activeShowIdKey and activeTopicDataKey.
     */
    public static final String logCategoryKey = "logcategory";
    public static final String baseExpandedKey = "baseexpanded";
    public static final String showTypeKey = "showtype";
    public static final String showIdKey = "showid";
    public static final String topicDataKey = "topicdata";

    /**
     * 30 * 1000 = 30000 ms, which is 30 seconds. The product is computed in int and then widened
     * to long, so factors whose product exceeds Integer.MAX_VALUE (about 2.1 billion ms, roughly
     * 24.8 days) would overflow before the widening. All of these tuning values are non-final and
     * can be reassigned at run time.
     */
    public static long flushIntervalMs = 30 * 1000;
    /**
     * This flag mirrors the last argument passed to setDebugMode. Assigning it directly does not
     * switch any active* key, so keys and flag can then disagree.
     */
    public static boolean debugMode = false;
    /**
     * 300 * 1000 = 300000 ms, which is five minutes.
     */
    public static long sessionTimeoutMs = 300 * 1000;
    /**
     * 90 * 1000 = 90000 ms, which is a minute and a half.
     */
    public static long pageTimeoutMs = 90 * 1000;
    /**
     * maxRetries is a long while retryCount further down is an int. Java widens the int
     * automatically in any comparison between the two.
     */
    public static long maxRetries = 8;

    /**
     * Starts at 1.
     */
    public static volatile long startupTime = 1;

    /**
     * Sequence counter read by {@link #getEventSequence()}; starts at 1.
     */
    public static volatile long sessionCounter = 1;

    public static long dayIntervalMs = 86400L;

    /**
     * Defaults to {@code "cj"}.
     */
    public static String channelPrefix = "cj";


    /**
     * The debug branch of setDebugMode reads appKey and channelId. It does not read sessionIdKey,
     * versionKey, startTimeKey, endTimeKey, activityKey or eventIdKey; it writes equal string
     * literals in their place, so editing one of those six here leaves its debug key unchanged.
     */
    public static final String appKey = "appkey";
    public static final String channelId = "channelid";
    public static final String sessionIdKey = "sessionid";
    public static final String versionKey = "version";
    public static final String startTimeKey = "starttime";
    public static final String endTimeKey = "endtime";
    public static final String activityKey = "activity";
    public static final String eventIdKey = "eventid";

    // Compact keys used when debug mode is off
    private static final String shortKey3 = "3";
    /**
     * The pairing of compact codes with active* fields is written out twice, once in the field
     * initialisers and once in the non-debug branch of setDebugMode. The two lists must stay
     * identical for setDebugMode(false) to restore exactly the keys in effect at start-up.
     */
    private static final String shortKey4 = "4";
    private static final String shortKey5 = "5";
    private static final String shortKey6 = "6";
    private static final String shortKey7 = "7";
    private static final String shortKey8 = "8";
    private static final String shortKey9 = "9";
    private static final String shortKeyO = "o";
    private static final String shortKeyP = "p";
    private static final String shortKeyQ = "q";
    private static final String shortKeyR = "r";
    private static final String shortKeyS = "s";
    private static final String shortKeyT = "t";
    private static final String shortKeyU = "u";
    private static final String shortKeyV = "v";
    private static final String shortKeyW = "w";
    private static final String shortKeyX = "x";
    private static final String shortKeyA = "a";
    private static final String shortKeyB = "b";
    private static final String shortKeyC = "c";
    private static final String shortKeyD = "d";
    private static final String shortKeyE = "e";
    private static final String shortKeyF = "f";
    private static final String shortKeyG = "g";
    private static final String shortKeyI = "i";
    private static final String shortKeyJ = "j";


    /**
     * These section names are public and setDebugMode never swaps them, so they are the same in
     * debug and non-debug mode.
     */
    public static final String clientDataKey = "clientData";

    public static final String activityInfoKey = "activityInfo";

    public static final String eventInfoKey = "eventInfo";

    public static final String errorInfoKey = "errorInfo";

    public static final String sdkInfoKey = "sdkInfo";

    public static final String nowInfoKey = "nowInfo";

    /**
     * Private readable names for the summary fields. They are read only by the debug branch of
     * setDebugMode, which copies them into activeInfosKey, activeErrorsKey, activeInventoryKey,
     * activeNetworkRequestNumKey, activeCacheSizeKey and activeFlushSceneInfoKey.
     */
    private static final String infosKey = "infos";

    private static final String errorsKey = "errors";

    private static final String inventoryKey = "inventory";

    private static final String networkRequestNumKey = "networkrequestnum";
    private static final String cacheSizeKey = "cachesize";
    private static final String flushSceneInfoKey = "flushsceneinfo";


    /**
     * These are the compact codes that activeAppKey and activeChannelIdKey hold by default and
     * after setDebugMode(false).
     */
    private static final String shortKey1 = "1";
    private static final String shortKey2 = "2";
    /**
     * deviceIdKey is public and becomes the value of activeDeviceIdKey in debug mode.
     */
    public static final String deviceIdKey = "deviceid";

    /**
     * Every compact code, whether a single character or two, holds a distinct string and is
     * assigned to exactly one active* field. As a result, no two active fields share a key while
     * debug mode is off.
     */
    private static final String keyY1 = "y1";
    private static final String keyG1 = "g1";
    private static final String keyH1 = "h1";
    private static final String keyI1 = "i1";
    private static final String keyJ1 = "j1";
    private static final String keyX1 = "x1";
    private static final String keyH = "h";
    private static final String keyS1 = "s1";
    private static final String keyB2 = "b2";

    private static final String keyR1 = "r1";

    private static final String keyZ1 = "z1";
    private static final String keyA2 = "a2";
    private static final String keyK2 = "k2";

    private static final String keyE2 = "e2";
    private static final String keyF2 = "f2";
    private static final String keyG2 = "g2";
    private static final String keyH2 = "h2";
    private static final String keyI2 = "i2";

    private static final String keyJ2 = "j2";
    /**
     * In debug mode activeAppLogUploadKey takes appLogUploadDebugKey; otherwise it takes
     * appLogUploadKey. appConfigUpdateKey has no debug counterpart, and this class never reassigns
     * activeAppConfigUpdateKey after initialisation.
     */
    private static final String appLogUploadDebugKey = "app_log_upload_debug";
    private static final String appLogUploadKey = "app_log_upload";
    private static final String appConfigUpdateKey = "app_config_update";

    private static final String keyK = "k";
    private static final String keyL = "l";
    private static final String keyM = "m";
    private static final String keyN = "n";
    private static final String keyY = "y";
    private static final String keyZ = "z";
    private static final String keyUn = "un";
    private static final String keyK1 = "k1";
    private static final String keyL1 = "l1";
    private static final String keyC2 = "c2";
    private static final String keyQ1 = "q1";
    private static final String keyD2 = "d2";
    private static final String keyN1 = "n1";
    private static final String keyT1 = "t1";
    private static final String keyU1 = "u1";
    private static final String keyV1 = "v1";
    private static final String keyW1 = "w1";
    private static final String keyM1 = "m1";
    private static final String keyO1 = "o1";
    private static final String keyP1 = "p1";
    private static final String keyA1 = "a1";
    private static final String keyB1 = "b1";
    private static final String keyC1 = "c1";
    private static final String keyD1 = "d1";
    private static final String keyE1 = "e1";
    private static final String keyF1 = "f1";


    /**
     * setDebugMode does not read these ten custom-argument constants or the six device constants
     * that follow them. It writes equal string literals instead, so a change here does not reach
     * the debug keys.
     */
    public static final String custArgv1Key = "custargv1";
    public static final String custArgv2Key = "custargv2";
    public static final String custArgv3Key = "custargv3";
    public static final String custArgv4Key = "custargv4";
    public static final String custArgv5Key = "custargv5";
    public static final String custArgv6Key = "custargv6";
    public static final String custArgv7Key = "custargv7";
    public static final String custArgv8Key = "custargv8";
    public static final String custArgv9Key = "custargv9";
    public static final String custArgv10Key = "custargv10";
    public static final String resolutionKey = "resolution";
    public static final String deviceNameKey = "devicename";
    public static final String platformKey = "platform";
    public static final String osVersionKey = "os_version";
    public static final String languageKey = "language";
    public static final String networkKey = "network";



    /**
     * The flag starts false. Being an AtomicBoolean, it supports compareAndSet(false, true), which
     * succeeds for exactly one caller even when several threads race to flip it.
     */
    public static AtomicBoolean started = new AtomicBoolean(false);

    public static int retryCount = 0;

    /**
     * The endpoint addresses are non-final and can be replaced at run time. preUrl and preUrlHttps
     * further down take their own copies of the two base addresses.
     */
    public static String sdkDataUrl = "https://as.analytics.example/sdk/data";
    public static String alBaseUrl = "http://al.analytics.example/";
    public static String alSecureBaseUrl = "https://al.analytics.example/";
    public static String sdkSwitchUrl = "http://cloud-common-output.xapi.analytics.example/rt/getSdkSwitch?id=sdk_switch";
    public static String graySwitchUrl = "http://cloud-common-output.xapi.analytics.example/rt/getSdkSwitch?id=gray_switch";
    public static int logLevel = 1;
    public static boolean crashReportEnabled = false;

    /**
     * These initial values are the compact set, exactly what setDebugMode(false) assigns, so the
     * keys before any call match the keys after setDebugMode(false). activeAppConfigUpdateKey is
     * left as initialised in both modes.
     */
    public static String activeAppLogUploadKey = appLogUploadKey;
    public static String activeAppConfigUpdateKey = appConfigUpdateKey;
    public static String activeAppKey = shortKey1;
    public static String activeChannelIdKey = shortKey2;
    public static String activeDeviceIdKey = shortKey3;
    public static String activeSessionIdKey = shortKey4;
    public static String activeVersionKey = shortKey5;
    public static String activeStartTimeKey = shortKey6;
    public static String activeEndTimeKey = shortKey7;
    public static String activeActivityKey = shortKey8;
    public static String activeEventIdKey = shortKey9;
    public static String activeCustArgv1Key = shortKeyO;
    public static String activeCustArgv2Key = shortKeyP;
    public static String activeCustArgv3Key = shortKeyQ;
    public static String activeCustArgv4Key = shortKeyR;
    public static String activeCustArgv5Key = shortKeyS;
    public static String activeCustArgv6Key = shortKeyT;
    public static String activeCustArgv7Key = shortKeyU;
    public static String activeCustArgv8Key = shortKeyV;
    public static String activeCustArgv9Key = shortKeyW;
    public static String activeCustArgv10Key = shortKeyX;
    public static String activeResolutionKey = shortKeyA;
    public static String activeDeviceNameKey = shortKeyB;
    public static String activePlatformKey = shortKeyC;
    public static String activeOsVersionKey = shortKeyD;
    public static String activeLanguageKey = shortKeyE;
    public static String activeNetworkKey = shortKeyF;
    public static String activeUserIdKey = shortKeyG;
    public static String activeStackTraceKey = keyUn;
    public static String activeUploadTimeKey = shortKeyI;
    public static String activeLatitudeKey = shortKeyJ;
    public static String activeLongitudeKey = keyK;
    public static String activeMessageIdKey = keyL;
    public static String activeSubDeviceIdKey = keyM;
    public static String activeThirdDeviceIdKey = keyY;
    public static String activeSdkVersionKey = keyN;
    public static String activeMacAddressKey = keyZ;
    public static String activeRefOutUrlKey = keyK1;
    public static String activeIslandPageKey = keyL1;
    public static String activeLandPageInfoKey = keyC2;
    public static String activeRefClickEventIdKey = keyQ1;
    public static String activeRefClickContentIdKey = keyD2;
    public static String activeRefClickMessageIdKey = keyN1;
    public static String activeRefPvEventIdKey = keyT1;
    public static String activeRefPvContentIdKey = keyU1;
    public static String activeRefPvMessageIdKey = keyV1;
    public static String activeLogTypeKey = keyW1;
    public static String activeLogCategoryKey = keyB2;
    public static String activeBaseExpandedKey = keyR1;
    public static String activeShowTypeKey = keyZ1;
    public static String activeShowIdKey = keyA2;
    public static String activeTopicDataKey = keyK2;
    public static String activeNoKey = keyM1;
    public static String activeContentIdKey = keyO1;
    public static String activeCustArgvKey = keyP1;
    public static String activeUvarKey = keyA1;
    public static String activeOperatorKey = keyB1;
    public static String activeIdfvKey = keyC1;
    public static String activeImsiKey = keyD1;
    public static String activeLocalKey = keyE1;
    public static String activeBluetoothKey = keyF1;
    public static String activeChargeStatusKey = keyY1;
    public static String activeElectricityKey = keyG1;
    public static String activeLandscapeKey = keyH1;
    public static String activeHeadsetKey = keyI1;
    public static String activeWifiSsidKey = keyJ1;
    public static String activeWifiBssidKey = keyX1;
    public static String activeIsJailbrokenKey = keyH;
    public static String activeNotificationTypeKey = keyS1;
    public static String activeInfosKey = keyE2;
    public static String activeErrorsKey = keyF2;
    public static String activeInventoryKey = keyG2;
    public static String activeNetworkRequestNumKey = keyH2;
    public static String activeCacheSizeKey = keyI2;
    public static String activeFlushSceneInfoKey = keyJ2;
    public static String pendingNowInfo = "";
    public static String pendingClientInfo = "";
    public static String pendingActivityInfo = "";
    public static String pendingEventInfo = "";
    public static int pendingCount = 0;
    public static String pendingFlushInfo = "";

    /**
     * Returns the counter minus one once it has advanced past 1, otherwise the counter itself.
     */
    public static long getEventSequence() {
        // A counter of 5 returns 4, while counters of 2 and 1 both return 1. A counter of 0 or
        // below is returned unchanged.
        if (sessionCounter > 1) {
            return sessionCounter - 1;
        } else {
            return sessionCounter;
        }
    }

    public static String autoIdKey = "autoid";

    /**
     * Rewrites every active* key except activeAppConfigUpdateKey and records the choice in
     * debugMode: readable names when the argument is true, compact codes when it is false. Each
     * branch assigns only constants or literals, so repeating a call with the same argument
     * produces the same values.
     */
    public static void setDebugMode(boolean toDebug) {
        if (toDebug) {
            debugMode = true;
            // Keep debug key names
            activeAppLogUploadKey = appLogUploadDebugKey;
            // appKey, channelId and deviceIdKey hold the same text as the constants appkey,
            // channelid and deviceid near the end of the class. In debug mode, both key sets
            // therefore use matching names for these three fields.
            activeAppKey = appKey;
            activeChannelIdKey = channelId;
            activeDeviceIdKey = deviceIdKey;
            activeSessionIdKey = "sessionid";
            activeVersionKey = "version";
            //Time
            activeStartTimeKey = "starttime";
            activeEndTimeKey = "endtime";
            //Page Event
            activeActivityKey = "activity";
            activeEventIdKey = "eventid";
            //Custom Data
            activeCustArgv1Key = "custargv1";
            activeCustArgv2Key = "custargv2";
            activeCustArgv3Key = "custargv3";
            activeCustArgv4Key = "custargv4";
            activeCustArgv5Key = "custargv5";
            activeCustArgv6Key = "custargv6";
            activeCustArgv7Key = "custargv7";
            activeCustArgv8Key = "custargv8";
            activeCustArgv9Key = "custargv9";
            activeCustArgv10Key = "custargv10";
            //Device Data
            activeResolutionKey = "resolution";
            activeDeviceNameKey = "devicename";
            activePlatformKey = "platform";
            activeOsVersionKey = "os_version";
            activeLanguageKey = "language";
            activeNetworkKey = "network";
            // From here on, this branch reads the readable constants declared at the top of the
            // class rather than literals, so editing those constants does change the debug keys.
            activeUserIdKey = userIdKey;
            activeStackTraceKey = stackTraceKey;
            activeUploadTimeKey = uploadTimeKey;
            activeLatitudeKey = latitudeKey;
            activeLongitudeKey = longitudeKey;
            activeMessageIdKey = messageIdKey;
            activeSubDeviceIdKey = subDeviceIdKey;
            activeSdkVersionKey = sdkVersionKey;
            activeThirdDeviceIdKey = thirdDeviceIdKey;
            activeMacAddressKey = macAddressKey;

            activeNoKey = noKey;
            activeContentIdKey = contentIdKey;
            activeCustArgvKey = custArgvKey;
            activeUvarKey = uvarKey;
            activeOperatorKey = operatorKey;
            activeIdfvKey = idfvKey;
            activeImsiKey = imsiKey;
            // This literal equals localKey, but it is written out directly. It is the only key in
            // this stretch that is not read from its constant.
            activeLocalKey = "local";
            activeBluetoothKey = bluetoothKey;
            activeChargeStatusKey = chargeStatusKey;
            activeElectricityKey = electricityKey;
            activeLandscapeKey = landscapeKey;
            activeHeadsetKey = headsetKey;
            activeWifiSsidKey = wifiSsidKey;
            activeWifiBssidKey = wifiBssidKey;
            activeIsJailbrokenKey = isJailbrokenKey;
            activeNotificationTypeKey = notificationTypeKey;
            activeRefOutUrlKey = refOutUrlKey;
            activeIslandPageKey = islandPageKey;
            activeLandPageInfoKey = landPageInfoKey;
            activeRefClickEventIdKey = refClickEventIdKey;
            activeRefClickContentIdKey = refClickContentIdKey;
            activeRefClickMessageIdKey = refClickMessageIdKey;
            activeRefPvEventIdKey = refPvEventIdKey;
            activeRefPvContentIdKey = refPvContentIdKey;
            activeRefPvMessageIdKey = refPvMessageIdKey;
            activeLogTypeKey = logTypeKey;
            activeLogCategoryKey = logCategoryKey;
            activeBaseExpandedKey = baseExpandedKey;
            activeShowTypeKey = showTypeKey;
            activeShowIdKey = showIdKey;
            activeTopicDataKey = topicDataKey;
            activeInfosKey = infosKey;
            activeErrorsKey = errorsKey;
            activeInventoryKey = inventoryKey;
            activeNetworkRequestNumKey = networkRequestNumKey;
            activeCacheSizeKey = cacheSizeKey;
            activeFlushSceneInfoKey = flushSceneInfoKey;
        } else {
            // This branch mirrors the field initialisers one for one, returning every switched key
            // to its start-up value.
            debugMode = false;
            activeAppLogUploadKey = appLogUploadKey;
            activeAppKey = shortKey1;
            activeChannelIdKey = shortKey2;
            activeDeviceIdKey = shortKey3;
            activeSessionIdKey = shortKey4;
            activeVersionKey = shortKey5;
            //Time
            activeStartTimeKey = shortKey6;
            activeEndTimeKey = shortKey7;
            //Page Event
            activeActivityKey = shortKey8;
            activeEventIdKey = shortKey9;
            //Custom Data
            activeCustArgv1Key = shortKeyO;
            activeCustArgv2Key = shortKeyP;
            activeCustArgv3Key = shortKeyQ;
            activeCustArgv4Key = shortKeyR;
            activeCustArgv5Key = shortKeyS;
            activeCustArgv6Key = shortKeyT;
            activeCustArgv7Key = shortKeyU;
            activeCustArgv8Key = shortKeyV;
            activeCustArgv9Key = shortKeyW;
            activeCustArgv10Key = shortKeyX;
            //Device Data
            activeResolutionKey = shortKeyA;
            activeDeviceNameKey = shortKeyB;
            activePlatformKey = shortKeyC;
            activeOsVersionKey = shortKeyD;
            activeLanguageKey = shortKeyE;
            activeNetworkKey = shortKeyF;
            activeUserIdKey = shortKeyG;
            activeStackTraceKey = keyUn;
            activeUploadTimeKey = shortKeyI;
            activeLatitudeKey = shortKeyJ;
            activeLongitudeKey = keyK;
            activeMessageIdKey = keyL;
            activeSubDeviceIdKey = keyM;
            activeSdkVersionKey = keyN;
            activeThirdDeviceIdKey = keyY;
            activeMacAddressKey = keyZ;
            activeNoKey = keyM1;
            activeContentIdKey = keyO1;
            activeCustArgvKey = keyP1;
            activeUvarKey = keyA1;
            activeOperatorKey = keyB1;
            activeIdfvKey = keyC1;
            activeImsiKey = keyD1;
            activeLocalKey = keyE1;
            activeBluetoothKey = keyF1;
            activeChargeStatusKey = keyY1;
            activeElectricityKey = keyG1;
            activeLandscapeKey = keyH1;
            activeHeadsetKey = keyI1;
            activeWifiSsidKey = keyJ1;
            activeWifiBssidKey = keyX1;
            activeIsJailbrokenKey = keyH;
            activeNotificationTypeKey = keyS1;
            activeRefOutUrlKey = keyK1;
            activeIslandPageKey = keyL1;
            activeLandPageInfoKey = keyC2;
            activeRefClickEventIdKey = keyQ1;
            activeRefClickContentIdKey = keyD2;
            activeRefClickMessageIdKey = keyN1;
            activeRefPvEventIdKey = keyT1;
            activeRefPvContentIdKey = keyU1;
            activeRefPvMessageIdKey = keyV1;
            activeLogTypeKey = keyW1;
            activeLogCategoryKey = keyB2;
            activeBaseExpandedKey = keyR1;
            activeShowTypeKey = keyZ1;
            activeShowIdKey = keyA2;
            activeTopicDataKey = keyK2;
            activeInfosKey = keyE2;
            activeErrorsKey = keyF2;
            activeInventoryKey = keyG2;
            activeNetworkRequestNumKey = keyH2;
            activeCacheSizeKey = keyI2;
            activeFlushSceneInfoKey = keyJ2;
        }
    }

    // The old SDK generation (objects.BaseInfo and its records): the JSON keys it writes, and where it posts.
    public static final String appkey = "appkey";
    /**
     * These constants repeat the text of several readable keys above, but they are separate
     * fields. Changing one set does not change the other, and setDebugMode touches neither.
     */
    public static final String uploadtime = "uploadtime";
    public static final String userid = "userid";
    public static final String uvar = "uvar";
    public static final String deviceid = "deviceid";
    public static final String platform = "platform";
    public static final String os_version = "os_version";
    public static final String language = "language";
    public static final String resolution = "resolution";
    public static final String devicename = "devicename";
    public static final String network = "network";
    public static final String isJailBroken = "isjailbroken";
    public static final String thirddeviceid = "thirddeviceid";
    /**
     * mac_address contains an underscore, unlike macAddressKey (macaddress), so the two key sets
     * name the MAC address differently.
     */
    public static final String mac_address = "mac_address";
    public static final String latitude = "latitude";
    public static final String longitude = "longitude";
    public static final String operator = "operator";
    public static final String idfv = "idfv";
    public static final String imsi = "imsi";
    public static final String local = "local";
    public static final String bluetooth = "bluetooth";
    public static final String chargestatus = "chargestatus";
    public static final String electricity = "electricity";
    public static final String landscape = "landscape";
    public static final String headset = "headset";
    public static final String wifissid = "wifissid";
    public static final String wifibssid = "wifibssid";
    public static final String version = "version";
    public static final String channelid = "channelid";
    public static final String notificationtype = "notificationtype";
    public static final String sdk_version = "sdk_version";
    public static final String no = "no";
    public static final String starttime = "starttime";
    public static final String messageid = "messageid";
    public static final String sessionid = "sessionid";
    /**
     * baseexpand is shorter than baseExpandedKey (baseexpanded), another place where the two key
     * sets differ.
     */
    public static final String baseexpand = "baseexpand";
    public static final String activities = "activities";
    public static final String start_millis = "start_millis";
    public static final String end_millis = "end_millis";
    public static final String duration = "duration";
    public static final String eventid = "eventid";
    public static final String eventparams = "eventparams";
    public static final String label = "label";
    public static final String acc = "acc";
    /**
     * These two repeat the exact text, camel case included, of activityInfoKey and eventInfoKey
     * declared earlier.
     */
    public static final String activityInfo = "activityInfo";
    public static final String eventInfo = "eventInfo";
    /**
     * preUrl and preUrlHttps copy the base addresses once, during class initialisation. This works
     * because alBaseUrl and alSecureBaseUrl are declared earlier in the file and are already set
     * by then. Reassigning either base address later does not update these copies, and the reverse
     * is also true.
     */
    public static String preUrl = alBaseUrl;
    public static String preUrlHttps = alSecureBaseUrl;
    /**
     * uploadUrl has no leading slash, while both base addresses end with one, so preUrl +
     * uploadUrl joins them with exactly one slash.
     */
    public static String uploadUrl = "ums/log";
    /** Number of the next old-generation record. */
    public static int umsIncreNo = 1;
}
