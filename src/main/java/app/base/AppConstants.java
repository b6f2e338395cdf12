/*
 * Shared constants for the whole app: time spans in milliseconds, paging sizes, a main-thread
 * Handler, date formatters and their patterns, storage directories, and string keys for
 * preferences, intent extras, routes and notifications. Interface fields are implicitly public
 * static final. Compile-time constants such as the string literals and the millisecond spans are
 * inlined into callers and do not initialize the interface. Reading any other field, such as
 * MAIN_HANDLER, a formatter or a directory, runs the whole initializer once. That initializer
 * includes the AppContextUtils.getApplication() call, so the first such read belongs after
 * DressApplication.onCreate has called AppContextUtils.setApplication.
 */
package app.base;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import app.util.AppContextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public interface AppConstants {
    /**
     * 1000 * 60 is computed in int (60000) and then widened. Each later span multiplies a long, so
     * ONE_DAY_MS = 60000 * 60 * 24 = 86,400,000 without overflow.
     */
    long    ONE_MINUTE_MS  = 1000 * 60;
    long    ONE_HOUR_MS    = ONE_MINUTE_MS * 60;
    long    ONE_DAY_MS     = ONE_HOUR_MS * 24;
    /**
     * A month here is a flat 31 days (2,678,400,000 ms), which is beyond the int range, so these
     * spans must stay long.
     */
    long    ONE_MONTH_MS   = ONE_DAY_MS  * 31;
    /**
     * A year is 372 days, twelve of the 31-day months above: 86,400,000 * 372 = 32,140,800,000 ms.
     */
    long    ONE_YEAR_MS    = ONE_DAY_MS  * 372;

    /**
     * An int limit of 200, separate from the string PAGE_SIZE that list requests send.
     */
    int     PAGE_LIMIT         = 200;

    /**
     * Read once when the interface initializes, so it does not follow later changes in the
     * processors the runtime reports.
     */
    int     CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Bound to the main looper, so it can be created and posted to from any thread while its
     * runnables run on the UI thread.
     */
    Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    String TAG_PREFIX = "aaaaa";

    String KEY_TITLE = "title";
    String KEY_URL = "url";
    String KEY_NEWCOMER_HIDE_TIME = "not_show_newcomer_time";

    String SORT_ASC    = "asc";
    String SORT_DESC   = "des";

    /**
     * Each formatter is a single shared instance with mutable internal state. Use from more than
     * one thread at a time needs outside synchronization, or a new formatter built from the
     * matching pattern string below. Locale.CHINA keeps the output independent of the device
     * locale.
     */
    SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    SimpleDateFormat FILE_TIME_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
    /**
     * The date and time are separated by five spaces, matching DATE_MINUTE_PATTERN, so text
     * formatted here parses only with that same spacing.
     */
    SimpleDateFormat MINUTE_FORMAT    = new SimpleDateFormat("yyyy-MM-dd     HH:mm",Locale.CHINA);
    SimpleDateFormat DATE_FORMAT      = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    String DATE_TIME_PATTERN          = "yyyy-MM-dd HH:mm:ss";
    String DATE_MINUTE_PATTERN        = "yyyy-MM-dd     HH:mm";
    String DATE_PATTERN               = "yyyy-MM-dd";
    String FILE_TIME_PATTERN          = "yyyy_MM_dd_HH_mm_ss";

    float SCALE_FACTOR = 2f;
    String ENV_TEST = "test";

    /**
     * This is an absolute path under the app's internal files directory, with a trailing separator
     * so a file name can be appended directly.
     */
    String FILES_COMMON_DIR  = AppContextUtils.getApplication().getFilesDir().getAbsolutePath() + File.separator + "dir_common" + File.separator;
    /**
     * This is the same sub-directory name under the external storage root, also ending in a
     * separator.
     */
    String EXTERNAL_COMMON_DIR  = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dir_common" + File.separator;

    /**
     * These are relative directory names. The dress ones nest under "dress" using the platform
     * separator, and DRESS_SHOES_DIR resolves to "dress/shooes".
     */
    String DRESS_THUMB_DIR = "dress_thumb";
    String THUMB_DIR = "thumb";
    String FIGURE_DIR = "figure";
    /**
     * This has the same value as FIGURE_DIR, as SHARED_FIGURE_DIR_ALT does with SHARED_FIGURE_DIR,
     * so each pair names one directory.
     */
    String FIGURE_DIR_ALT = "figure";
    String SHARED_FIGURE_DIR = "figure_shared";
    String SHARED_FIGURE_DIR_ALT = "figure_shared";
    String DRESS_ROLE_DIR      = "dress" + File.separator + "role";
    String DRESS_EYES_DIR      = "dress" + File.separator + "eyes";
    String DRESS_FACE_MASK_DIR = "dress" + File.separator + "face_mask";
    String DRESS_HAIR_DIR      = "dress" + File.separator + "hair";
    String DRESS_HAIRPIN_DIR   = "dress" + File.separator + "hairpin";
    String DRESS_LIANYIQUN_DIR = "dress" + File.separator + "lianyiqun";
    String DRESS_JACKET_DIR    = "dress" + File.separator + "jacket";
    String DRESS_XIAQUN_DIR    = "dress" + File.separator + "xiaqun";
    String DRESS_TROUSERS_DIR  = "dress" + File.separator + "trousers";
    String DRESS_OUTWEAR_DIR   = "dress" + File.separator + "outwear";
    String DRESS_JINSHI_DIR    = "dress" + File.separator + "jinshi";
    String DRESS_ERSHI_DIR     = "dress" + File.separator + "ershi";
    String DRESS_WANSHI_DIR    = "dress" + File.separator + "wanshi";
    String DRESS_SOCKS_DIR     = "dress" + File.separator + "socks";
    String DRESS_SHOES_DIR     = "dress" + File.separator + "shooes";
    String DRESS_HAT_DIR       = "dress" + File.separator + "hat";
    String DRESS_GLASSES_DIR   = "dress" + File.separator + "glasses";
    String DRESS_BAG_DIR       = "dress" + File.separator + "bag";
    String DRESS_TEXT_DIR      = "dress" + File.separator + "text";
    String DRESS_BG_DIR        = "dress" + File.separator + "bg";

    String NOTIFY_FLOWER  = "notify_flower";
    String NOTIFY_FANS    = "notify_fans";
    String NOTIFY_COMMENT = "notify_comment";

    String OPEN_DRESS_UP_ACTION = "openSyviNexActivity";
    String CLOSE_FLUTTER_VIEW_ACTION = "closeFlutterView";
    String CIRCLE_RELEASE_TYPE = "quanquan";
    /**
     * Sent as a string request parameter; DiscoveryCircleFragment passes it as the page size of
     * each list request.
     */
    String PAGE_SIZE = "10";//列表分页每页加载条数
    String ROLE_KEY = "role";
    /**
     * DressApplication caches its pre-started Flutter engine under this id, so screens that reuse
     * the engine must look it up with the same key.
     */
    String FLUTTER_ENGINE_ID =    "flutter_app_engine_id";
    String GAME_CHALLENGE_ROUTE = "/game/challenge";
    String GAME_CHANNEL_NAME =  "game.challenge.channel.name";

    String SP_NEW_RECENTLY = "sp_new_recently";//最新近况
    String SP_IS_FIRST_USE_APP = "sp_is_first_use_app";//是否是第一次使用app
    String SP_IS_DRESSED = "sp_is_dressed";//是否已经穿上装
    String SP_RES_DRESS = "sp_res_dress";
    String SP_IS_PLAYING = "sp_is_playing";
    String SP_IS_LOGIN = "sp_is_login";//是否已登录
    String SP_SERVICE_URL = "sp_service_url";//服务器地址
    String SP_SERVICE_COOKIE = "sp_service_cookie";//服务器cookie
    String SP_USER_PERSON_CENTER_INFO = "sp_user_person_center_info";//用户信息
    String SP_NO_READ_MSG = "sp_no_read_msg";


    String JUMP_FLOWERS_AID = "JUMP_2_FlowersActivity_aid";
    String JUMP_ATTENTION_FANS="JUMP_2_attention_and_fans_activity";
    /**
     * This has the same value as JUMP_MY_INVITE_FRIEND, so both keys read and write one entry in a
     * Bundle.
     */
    String JUMP_INVITE_FRIEND = "JUMP_2_my_invite_friend_activity";//邀请的好友
    String JUMP_MY_INVITE_FRIEND = "JUMP_2_my_invite_friend_activity";
    String JUMP_SELECT_HEADER_PHOTO="JUMP_2_SelectHeaderPhotoActivity";//头像列表
    String JUMP_RELEASE_FILE_PATH = "JUMP_2_ReleaseCircleActivity_release_file_path";//发布圈圈路径
    String JUMP_RELEASE_TYPE    = "JUMP_2_ReleaseCircleActivity_release_type";//发布圈圈类型
    String JUMP_PERSONAL_SPACE_ID = "JUMP_2_personal_space_activity_id";//个人空间
    String JUMP_PERSONAL_SPACE_IS_MYSELF = "JUMP_2_personal_space_activity_is_myself";//个人空间
    String JUMP_TOP_UP_COUNT = "JUMP_2_TopUpActivity_item_count";//充值数量
    String JUMP_NEW_ADD_FANS_TAG = "JUMP_2_NewAddFansActivity_tag";//跳转新增粉丝用户树立标识
    String JUMP_NEW_RECENTLY_ID = "JUMP_2_NewRecentlyActivity_id";


}
