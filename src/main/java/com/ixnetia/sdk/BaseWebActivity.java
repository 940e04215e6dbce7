/*
 * Hosts a web game in an AgentWeb view and connects it to the XTApi account and payment SDK.
 * onCreate builds the game address from Parameter_config.json, sets up XTApi and asks for
 * permissions. The permission result, whether granted or not, starts XTApi login, and a successful
 * login loads the game page with the user id and token. The web view is created on first use.
 * goLogin and goPay are the WebJsInterfaceCallback methods of this activity, which is handed to
 * the bridge registered as slifeJsAgent; they turn strings into role and order records for XTApi.
 * Lifecycle events are forwarded to XTApi, and logout and exit results blank the page or show the
 * home screen.
 */
package com.ixnetia.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.ixnetia.initmanager.AndroidInterfaceWeb;
import com.ixnetia.initmanager.Utils.GetJsonDataUtil;
import com.ixnetia.initmanager.Utils.GsonUtils;
import com.ixnetia.initmanager.Utils.StringUtils;
import com.ixnetia.initmanager.widget.WebLayout;
import com.ixtalor.open.OrderInfo;
import com.ixtalor.open.PayCallback;
import com.ixtalor.open.UpdateRoleInfo;
import com.ixtalor.open.XTApi;
import com.ixtalor.open.XTExitResult;
import com.ixtalor.open.XTLoginCallback;
import com.ixtalor.open.XTLogoutCallback;
import com.ixtalor.open.XTUserResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebActivity extends Activity implements AndroidInterfaceWeb.WebJsInterfaceCallback {
    /**
     * Base address of the game. onCreate appends the path segments to it once, giving base +
     * "/aid/A/gid/G/", so every later use already carries them.
     */
    private String URL = "https://issue.game-host.example/sdk/game";
    private Activity mActivity;
    private LinearLayout mLinearLayout;
    protected AgentWeb mAgentWeb;
    private final String TAG = "3011SDK";
    /**
     * Requested together under request code 101; onRequestPermissionsResult acts only on that
     * code.
     */
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Contents of Parameter_config.json. onCreate reads it for aid and gid, and login reads it
     * again for config_id.
     */
    private String json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Must come after requestWindowFeature, since window features can no longer be requested
        // once content has been set.
        setContentView(R.layout.activity_web);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Parent that AgentWeb fills in loadUrl; it is set here, before the permission result can
        // start login.
        mLinearLayout = findViewById(R.id.container);
        mActivity = this;

        json = GetJsonDataUtil.getJson(this, "Parameter_config.json");
        // With config_aid A and config_gid G, this yields base + "/aid/A/gid/G/", to which the
        // login query is later added.
        URL += "/aid/" + GsonUtils.getValue(json, "config_aid") + "/gid/" + GsonUtils.getValue(json, "config_gid") + "/";
        // 初始化SDK
        XTApi.getInstance().setOption(this, "config.json");
        // setOption reads config.json before XTApi.onCreate runs, and mCenterLogoutObsv is passed
        // to XTApi before any login starts.
        XTApi.getInstance().onCreate(mActivity);
        XTApi.getInstance().logout(mCenterLogoutObsv);
        //请求READ_PHONE、READ_EXTERNAL_STORAGE、WRITE_EXTERNAL_STORAGE三个动态权限
        ActivityCompat.requestPermissions(this, needPermissions, 101);
        //保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // An empty grantResults, as from a cancelled request, skips the loop and leaves
            // isGranted true.
            boolean isGranted = true ;
            for (int index: grantResults) {
                if (index == PackageManager.PERMISSION_DENIED) {
                    isGranted = false;
                    break;
                }
            }
            // Both branches fall through to the login call below; a denial only shows a toast.
            if (isGranted) {
                Log.e("3011SDK", "onRequestPermissionsResult: 权限申请成功");
                //用户允许取得权限
            } else {
                //用户拒绝同意权限，可做相对应的处理
                Toast.makeText(this, "权限不足", Toast.LENGTH_SHORT).show();
            }
            // 拉起登录
            XTApi.getInstance().login(mLoginLis);
        }
    }

    /**
     * 登录状态回调
     */
    private final XTLoginCallback mLoginLis = new XTLoginCallback() {
        /** 登录 **/
        @Override
        public void onFinish(XTUserResult xtUserResult) {
            // 判断返回码
            switch (xtUserResult.getCode()) {
                // Only code 1 loads the game. Code -1 only logs, and any other code is ignored, so
                // the container stays empty.
                case 1: // 登录成功
                    Log.w(TAG, "登录成功");
                    String token = xtUserResult.getToken();//获取token
                    String uid = xtUserResult.getUid();
                    String idCard = xtUserResult.getIdCard();
                    String realName = xtUserResult.getRealName();
                    if (!StringUtils.isEmpty(idCard)) {
                        // 结果不参与地址拼接，isadult 固定传 false
                        isAdult(idCard);
                    }
                    Log.w(TAG, "userid = " + uid + "， isadult = false");
                    String url = URL + "?user_id="+uid+"&token="+token + "&isadult=false" +
                            "&gameId=" + GsonUtils.getValue(json, "config_id");
                    Log.e("3011SDK -> Base: url: ", URL);
                    // The first successful login creates the web view, and later ones reload the
                    // same view.
                    loadUrl(url);
                    XTApi.getInstance().showFloatingBall(true);

                    break;
                case -1: // 登录失败
                    Log.w(TAG, "登录失败");
                    break;
            }
        }
    };

    /**
     * 退出回调
     */
    private XTLogoutCallback mCenterLogoutObsv = new XTLogoutCallback() {

        @Override
        public void onCallback(XTExitResult xtExitResult) {

            // Codes -8, -7, -6 and -1 only log. Code -5 blanks the page, and -2 opens the home
            // screen without finishing this activity.
            switch (xtExitResult.mResultCode) {
                case -8:
                    Log.w(TAG, "小号切换回调：执行SDK小号切换失败");
                    break;
                case -7:
                    Log.w(TAG, "小号切换回调：执行SDK小号切换成功");
                    break;
                case -6:
                    Log.w(TAG, "注销回调：执行SDK注销登录失败");
                    break;
                case -5:
                    Log.w(TAG, "注销回调：执行SDK注销登录成功");
                    // This goes through loadUrl, so if no view exists yet, one is created with an
                    // empty address.
                    loadUrl("");
                    break;
                case -2:
                    Log.w(TAG, "退出回调: 退出方法回调");
                    // 跳转桌面
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    break;
                case -1:
                    Log.w(TAG, "退出回调: 调用退出弹框失败");
                    break;
                default:
            }
        }
    };


    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info","BaseWebActivity onPageStarted");
        }
    };
    /**
     * The progress and title hooks add nothing beyond the default behaviour.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);


        }
    };

    /**
     * 判断是否已经成年
     *
     * @param idNo 身份证
     * @return true: 已满18周岁。 false: 未满18周岁。
     */
    private static boolean isAdult(String idNo) {
        // Only 15- or 18-character numbers are parsed, and anything else counts as not adult.
        // Non-digit characters in the date part throw NumberFormatException.
        if (StringUtils.isEmpty(idNo) || !(15 == idNo.length() || 18 == idNo.length())) {
            return false;
        }

        // 获取身份证出生日期段（15位号码为yyMMdd，补全为19yyMMdd）
        String birthDateStr = 15 == idNo.length() ? "19" + idNo.substring(6, 12) : idNo.substring(6, idNo.length() - 4);

        // Calendar.set below changes only year, month, day, hour and minute, so seconds and
        // milliseconds keep the current time's values.
        Calendar calendar = Calendar.getInstance();
        // 将身份证出生日期的年月日设置到日历类中
        calendar.set(Integer.parseInt(birthDateStr.substring(0, 4)) + 18,
                Integer.parseInt(birthDateStr.substring(4, 6)) - 1,
                Integer.parseInt(birthDateStr.substring(6)),
                23, 59);
        // Digits yyyyMMdd give year yyyy+18, month MM-1 because Calendar months start at 0, and
        // day dd at 23:59 local time. The result is true once now reaches that moment. A day that
        // does not exist in that year, such as 29 February, rolls over into the next month.
        return 0 <= System.currentTimeMillis() - calendar.getTimeInMillis();
    }


    private void loadUrl(String url) {

        // The view is created lazily on the first load, filling the container.
        if (mAgentWeb == null) {
            // The builder chain ends with go(url), so the first address loads while the view is
            // being created.
            mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                    .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                    .useDefaultIndicator()
                    .setWebChromeClient(mWebChromeClient)
                    .setWebViewClient(mWebViewClient)
                    .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setWebLayout(new WebLayout(this))
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                    .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                    .createAgentWeb()
                    .ready()
                    .go(url);
            // Lets page audio and video start without a tap.
            mAgentWeb.getWebCreator().getWebView().getSettings().setMediaPlaybackRequiresUserGesture(false);
            // Makes the bridge visible to page script as slifeJsAgent. This activity is passed for
            // both of the last two arguments, one of which is the callback that receives goLogin
            // and goPay.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("slifeJsAgent", new AndroidInterfaceWeb(mAgentWeb, this, this));
        } else {
            // Reuses the existing view, so the bridge added at creation stays registered.
            mAgentWeb.getWebCreator().getWebView().loadUrl(url);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows a confirm dialog. Only its positive button calls XTApi.exitDialog, and
        // cancelling just dismisses it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            new AlertDialog.Builder(this)
                    .setMessage("是否退出游戏？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // SDK退出接口
                            XTApi.getInstance().exitDialog(mActivity);
                        }
                    })
                    .create().show();

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle method calls the framework first and then forwards the same step to
        // XTApi.
        XTApi.getInstance().onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("3011SDK", "onResume: ");

        XTApi.getInstance().onResume();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onStart() {
        super.onStart();
        XTApi.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XTApi.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XTApi.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XTApi.getInstance().onDestroy();
        // The WebView is destroyed only if a login ever created it.
        if (mAgentWeb != null) mAgentWeb.getWebCreator().getWebView().destroy();
    }

    @Override
    public void goLogin(String data) {
        UpdateRoleInfo updateRoleInfo = new UpdateRoleInfo();
        // Data holds up to 12 comma-separated fields. split drops trailing empty fields, and any
        // field left out (or dropped) is sent empty.
        List<String> ls = new ArrayList<>(Arrays.asList(data.split(",")));
        while (ls.size() < 12) ls.add("");
        // Fields at positions 6 and 10 are skipped, gold and combat are always sent as "0", and
        // fields past the twelfth are ignored. E.g. "s1,Main,r7,Hero,30" fills server id and name,
        // role id and name, and level, and leaves the rest empty.
        updateRoleInfo.setServerid(ls.get(0));
        updateRoleInfo.setServername(ls.get(1));
        updateRoleInfo.setRoleid(ls.get(2));
        updateRoleInfo.setRolename(ls.get(3));
        updateRoleInfo.setRolelevel(ls.get(4));
        updateRoleInfo.setRoleviplevel(ls.get(5));
        updateRoleInfo.setRolegold("0");
        updateRoleInfo.setRolediamond(ls.get(7));
        updateRoleInfo.setRoleprofession(ls.get(8));
        updateRoleInfo.setReincarnationlevel(ls.get(9));
        updateRoleInfo.setCombat("0");
        updateRoleInfo.setExtend(ls.get(11));

        // Called once per goLogin, with whatever fields the string supplied.
        XTApi.getInstance().setUserPlayerCharacters(updateRoleInfo);
    }

    @Override
    public void goPay(String data) {
        // Fields are filled from the JSON string in data before anything is sent to XTApi.
        OrderInfo orderInfo = new OrderInfo();
        Log.d("3011SDK","上传支付信息");
        try {
            // The keys carry the "set..." names used by the page script. A missing key throws
            // JSONException, and no payment is started.
            JSONObject jb = new JSONObject(data);
            orderInfo.setProductName(String.valueOf(jb.get("setProductName")));
            orderInfo.setProductDesc(String.valueOf(jb.get("setProductDesc")));
            // setAmount may be a number or a numeric string; a fraction is cut to its whole part.
            orderInfo.setProductPrice(jb.getInt("setAmount"));
            orderInfo.setCpNumber(String.valueOf(jb.get("setExtendInfo")));
            orderInfo.setGameServerId(String.valueOf(jb.get("setGameServerId")));
            orderInfo.setGameServerName(String.valueOf(jb.get("setGameServerName")));
            orderInfo.setGameUserId(String.valueOf(jb.get("setGameUserId")));
            orderInfo.setGameUserName(String.valueOf(jb.get("setGameUserName")));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Reached only when every key parsed. The outcome comes back as a string to payCallback.
        XTApi.getInstance().startPay(this, orderInfo, payCallback);
    }

    private PayCallback payCallback = new PayCallback() {
        @Override
        public void callback(String s) {
            // A null or empty result is ignored. "0" and "1" log, "2" does nothing, and any other
            // string logs a failure.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            if ("0".equals(s)) {
                Log.d("3011SDK","支付成功");

            } else if ("1".equals(s)) {
                Log.d("3011SDK","支付确认");

            } else if ("2".equals(s)) {

            } else {
                Log.d("3011SDK","支付失败");
            }
        }
    };
}
