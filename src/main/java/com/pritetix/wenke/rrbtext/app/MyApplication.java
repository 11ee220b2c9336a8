/*
 * Boots the third-party SDKs, keeps the signed-in user's profile fresh, registers that user with
 * JMessage chat and JPush, and tracks the device coordinates. onCreate queues an SDK-setup
 * runnable and a once-a-second user reload loop on the main-thread handler. The reload fetches the
 * profile by the stored dbid, and a successful parse triggers JMessage login and JPush alias/tag
 * registration, with isReload and isReg gating the two polling loops. Open BaseActivity instances
 * are tracked so finishActivity can close them all and end the process.
 */
package com.pritetix.wenke.rrbtext.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.activeandroid.app.Application;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.database.UserEntry;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.receiver.NotificationClickEventReceiver;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.SharePreferenceUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 主函数入口
 */

public class MyApplication extends Application {

    private static String TAG = "MyApplication";
    private AMapLocationClient mLocationClient = null;
    private AMapLocationListener mLocationListener = null;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Holds activities added via addActivity; an entry stays referenced here until removeActivity
     * is called for it.
     */
    ArrayList<BaseActivity> list = new ArrayList<>();

    /**
     * Address fields start as display placeholders and are public, so callers may read them
     * directly or via the getters; within this class only lng and lat are ever reassigned.
     */
    public String city = "定位中";
    public String cityDbid = "";
    public String province = "默认省份";
    public String county = "默认县/区";
    public String street = "默认街道";
    public String streetNum = "";
    public String addressDetail = "请开启GPS或选择具体位置";
    public String AOI = "";
    /**
     * Both stay 0.0 until the location listener receives its first fix with error code 0.
     */
    public double lng = 0.0d;
    public double lat = 0.0d;
    private boolean isGet = true;

    /**
     * Null until the init runnable runs; loadUser dereferences it, so that runnable must run
     * first.
     */
    private SharePreferenceUtil spUtil = null;
    private User user = null;

    /**
     * While true, the one-second loop calls loadUser; it is cleared as soon as any reply arrives
     * and restored only when parsing that reply throws.
     */
    public boolean isReload = true;

    /**
     * Set once JMessage login succeeds, which stops jmessageRunnable from rescheduling itself.
     */
    public boolean isReg = false;

    /**
     * In JPush an empty alias clears the device alias and null tags leave the tags unchanged; the
     * alias is set again by JPUSH_MESSAGE_REGISTER after a user loads.
     */
    public void clearJpush() {
        JPushInterface.setAliasAndTags(getApplicationContext(), "", null, mAliasCallback);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can be loaded on older
        // runtimes.
        MultiDex.install(this);
    }

    /*
        使用第三方聚合登陆 微信 微博 QQ
     */
    {
        /**
         * 微信 appid appsecret
         */
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        /**
         * 新浪微博 appkey appsecret
         */
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com");

        /**
         * QQ和Qzone appid appkey
         */
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Both use a 1 ms delay and are queued in this order, so the init runnable, which creates
        // spUtil and initialises xUtils, runs before the first loadUser; swapping them would hit a
        // null spUtil.
        mHandler.postDelayed(runnable, 1);
        mHandler.postDelayed(reloadUserRunnabale, 1);

        UMShareAPI.get(this);

        //ImageLoader
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(getApplicationContext());
        ImageLoader.getInstance().init(configuration);

        getLocation();
    }

    /**
     * Reposts itself every second for the life of the process; after a reply it idles until
     * isReload is set true again.
     */
    Runnable reloadUserRunnabale = new Runnable() {
        @Override
        public void run() {
            if (isReload) {
                loadUser();
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Schedules JMessage login after 10 ms and JPush alias/tag registration after 1 s; called
     * after each successful profile load.
     */
    public void regJMessage() {
        mHandler.postDelayed(jmessageRunnable,10);
        mHandler.sendEmptyMessageDelayed(JPUSH_MESSAGE_REGISTER, 1000);

    }

    Runnable jmessageRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("@@@@@@@@@@@@@", "jmessageRunnable");
            // The reschedule sits inside this check, so the loop ends once isReg is true or no
            // user is loaded.
            if (!isReg && user != null) {
                Log.d("@@@@@@@@@@@@@", "jmessageRunnable1111111111");
                // The phone number serves as both username and password.
                JMessageClient.login(getUser_2().getPhone(), getUser_2().getPhone(), new BasicCallback() {
                    @Override
                    public void gotResult(int status, String desc) {
                        if (status == 0) {
                            String username = JMessageClient.getMyInfo().getUserName();
                            String appKey = JMessageClient.getMyInfo().getAppKey();
                            Log.d("@@@@@@@@@@@@Applicaiotn", username + "===" + appKey);
                            // A local row is created only once per username and appKey pair; an
                            // existing row is reused.
                            UserEntry user = UserEntry.getUser(username, appKey);
                            if (user == null) {
                                new UserEntry(username, appKey).save();
                            }
                            isReg = true;
                        } else {
                            Log.i("LoginController", "status = " + status + "==" + desc);
                        }
                    }
                });
                // Reposted right after the login call rather than in its callback, so a retry
                // fires every 10 s until a success sets isReg, even if an earlier result has not
                // yet arrived.
                mHandler.postDelayed(this, 10000);
            }

        }
    };

    public void loadUser() {
        Log.d("Myapplication", "loadUser");
        Log.e("启动登录-获取用户", "loadUser1");
        // Without a stored dbid no request is sent, yet the loop keeps calling this each second
        // while isReload is true.
        if ((spUtil.getUserDbid() != null)) {
            Log.d("Myapplication", "getUser");
            Log.e("启动登录-获取用户", "loadUser1——1");
            String timestamp = System.currentTimeMillis() + "";
            RequestParams params = new RequestParams(Constants.URL + "/app/getuserInterface");

            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that
            // order; for timestamp 1000 the hashed string is TYPE followed by 1000, then APP_ID,
            // then APP_SECRET.
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            params.addParameter("dbid", getSpUtil().getUserDbid());
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Cleared before parsing, so a reply with a non-success code also ends
                    // polling; only the catch below re-arms it.
                    isReload = false;
                    Log.d("@@@@@@loadUser", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("000000".equals(jsonObject.getString("resp_code"))) {
                            JSONObject userJo = jsonObject.getJSONObject("data");
                            User user = new User();
                            user.setDbid(userJo.getString("dbid"));
                            user.setCreateDate(userJo.getLong("createDate"));
                            user.setPhone(userJo.getString("phone"));
                            user.setUsername(userJo.getString("username"));
                            user.setUrlImg(userJo.getString("urlImg"));
                            user.setAge(userJo.getInt("age"));
                            user.setBirthday(userJo.getLong("birthday"));
                            user.setSex(userJo.getInt("sex"));
                            user.setStatus(userJo.getInt("status"));
                            // realname, idCard and orgName default to empty and rmb, credit and
                            // partNum to 0; every other key is required, and a missing one throws
                            // JSONException into the catch.
                            user.setRealname(userJo.has("realname") ? userJo.getString("realname") : "");
                            user.setIdCard(userJo.has("idCard") ? userJo.getString("idCard") : "");
                            user.setOrgName(userJo.has("orgName") ? userJo.getString("orgName") : "");
                            user.setQrCode(userJo.getString("qrCode"));
                            user.setRrb(userJo.getInt("rrb"));
                            user.setNickname(userJo.getString("nickname"));
                            user.setIsPay(userJo.getInt("isPaypassword"));
                            user.setGrade(userJo.getInt("grade"));
                            user.setSign(userJo.getString("sign"));
                            user.setIsReal(userJo.getInt("isReal"));
                            user.setIsOrg(userJo.getInt("isOrg"));
                            user.setOrgCardId(userJo.getString("orgCardId"));
                            user.setSignIn(userJo.getString("isSign"));
                            user.setContinueTime(userJo.getString("continueTime"));
                            user.setRmb(userJo.has("rmb")?userJo.getDouble("rmb"):0.00);
                            user.setCredit(userJo.has("credit")?userJo.getInt("credit"):0);
                            // The server's partNum value is stored as credit2.
                            user.setCredit2(userJo.has("partNum")?userJo.getInt("partNum"):0);
                            setUser(user);
                            isReload = false;
                            regJMessage();
                        } else {
                            // Any other resp_code clears the stored dbid and the user, so later
                            // loadUser calls send nothing.
                            getSpUtil().setUserDbid(null);
                            setUser(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure re-arms the one-second reload so the fetch is retried.
                        isReload = true;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // isReload was true when the request fired and is left unchanged here, so the
                    // loop retries the next second.
                    ex.printStackTrace();
                    Log.d("@@@@@@@@@loadUser", "onError");
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    Log.d("@@@@@@@@@loadUser", "onCancelled");
                }

                @Override
                public void onFinished() {
                    Log.d("@@@@@@@@@loadUser", "onFinished");
                }
            });
        }
    }

    /**
     * 获取本地消息表的用户信息实体对象
     *
     * @return
     */
    public static UserEntry getUserEntry() {
        // Reads the current JMessage identity, so it is meaningful only after JMessage init and
        // login; returns the row saved by jmessageRunnable, or null when none exists.
        return UserEntry.getUser(JMessageClient.getMyInfo().getUserName(), JMessageClient.getMyInfo().getAppKey());
    }

    /**
     * One-time SDK setup that must precede any xUtils request or JMessage call; also opens the
     * "renrenbang" preferences used for the stored dbid.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            x.Ext.init(MyApplication.this);
            x.Ext.setDebug(false);
            UMShareAPI.get(MyApplication.this);
            JMessageClient.init(getApplicationContext());
            JMessageClient.setNotificationMode(1);
            // Clears any alias left from an earlier session at startup.
            clearJpush();
            new NotificationClickEventReceiver(MyApplication.this);
            spUtil = new SharePreferenceUtil(MyApplication.this, "renrenbang");
        }
    };

    /**
     * Sent by regJMessage and re-sent by the alias callback after a timeout.
     */
    private final static int JPUSH_MESSAGE_REGISTER = 1;
    /**
     * Created during application construction on the main thread, so every runnable and message
     * posted here runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JPUSH_MESSAGE_REGISTER:
                    //设置用户标签和别名
                    //设置一个标签
                    if (getUser_2() != null) {
                        // The single tag is whatever county holds when the message is handled, and
                        // the alias is the user's phone; with the default fields the tag is the
                        // placeholder text.
                        Set<String> tags = new HashSet<>();
                        tags.add(county);
                        JPushInterface.setAliasAndTags(getApplicationContext(), getUser_2().getPhone() + "", tags, mAliasCallback);
                    }
                    break;
            }

        }
    };

    /**
     * 服务器注册回调
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {


        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                // Only a 6002 timeout is retried, by re-sending the same message after 60 000 ms,
                // which rebuilds the alias and tags from the current user; other failure codes are
                // just logged.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    mHandler.sendEmptyMessageDelayed(JPUSH_MESSAGE_REGISTER, 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
                    break;
            }
        }
    };


    public void removeActivity(BaseActivity baseActivity) {
        list.remove(baseActivity);
    }

    public void addActivity(BaseActivity baseActivity) {
        list.add(baseActivity);
    }

    /**
     * Finishes every tracked non-null activity and then kills this process, so nothing after this
     * call runs and the list is never cleared.
     */
    public void finishActivity() {
        for (BaseActivity x : list) {
            if (x != null) {
                x.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public String getCity() {
        return city;
    }

    public String getCityDbid() {
        return cityDbid;
    }

    public String getProvince() {
        return province;
    }

    public SharePreferenceUtil getSpUtil() {
        return spUtil;
    }

    public User getUser_2() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getCounty() {
        return county;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAOI() {
        return AOI;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    /**
     * Setup failures are logged and swallowed, so onCreate continues without location updates.
     */
    public void getLocation() {
        Log.d(TAG, "高德地图: 使用高德地图 获取位置，具体查看高德地图api");
        try {
            //初始化定位
            //初始化定位监听
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    Log.d(TAG, "高德地图: " + aMapLocation);
                    if (aMapLocation != null) {
                        // A successful fix updates only lng and lat; the address fields are left
                        // as they were.
                        if (aMapLocation.getErrorCode() == 0) {
                            //解析定位结果
                            lng = aMapLocation.getLongitude();
                            lat = aMapLocation.getLatitude();
                        } else if (aMapLocation.getErrorCode() == 12) {
                            // 12: 缺少定位权限
                            mLocationClient.stopLocation();
                            Log.d("LOCATION_PERMISSION   ", "location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                        } else {
                            Log.d("AmapError ", "location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                        }
                    }
                }
            };
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            // 设置定位间隔,单位毫秒
            mLocationOption.setInterval(1000 * 60L);
            // With the interval above set to 1000 * 60L, which is 60 000 ms, the client requests
            // one fix per minute.
            mLocationClient = new AMapLocationClient(getApplicationContext());

            // 给定位客户端对象设置定位监听
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } catch (Exception e) {
            Log.d("@@@@@@@", "@@@@@@@@@@@@@@@@@@@@@@");
            e.printStackTrace();
        }
    }

}
