/*
 * Base class for a game SDK facade. It loads a JSON config from assets into an XTOption and keeps
 * the host Activity passed to onCreate. It also drives a floating ball, a shake toggle and a chain
 * of anti-addiction and real-name dialogs. The host forwards its lifecycle calls: init with the
 * Application first, then onCreate, which stores the Activity that getContext returns for the
 * ball, sensor and string lookups. Each dialog is shown on the activity ActivityStackHelper
 * reports at the top of the stack and is recorded in dialogs so that dismissAllowingStateLoss can
 * close the visible ones. startOnlineTimePollingTask binds AntiAddictionWorker through one shared
 * connection that onDestroy later unbinds, while subclasses supply login, logout, notices and role
 * info.
 */
package com.ixtalor.open;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixtalor.paysdk.base.XTBaseDialog;
import com.ixtalor.paysdk.bean.SdkDomain;
import com.ixtalor.paysdk.bean.model.LoginSubUserModel;
import com.ixtalor.paysdk.bean.model.LoginUserModel;
import com.ixtalor.paysdk.dialog.AntiAddictionDialog;
import com.ixtalor.paysdk.dialog.AuthenticationCustomDialog;
import com.ixtalor.paysdk.dialog.AuthenticationDialog;
import com.ixtalor.paysdk.dialog.ConfirmDialog;
import com.ixtalor.paysdk.dialog.NoticeDialog;
import com.ixtalor.paysdk.dialog.PermissionsPromptDialog;
import com.ixtalor.paysdk.permissions.PermissionHelper;
import com.ixtalor.paysdk.pop.FloatingBall;
import com.ixtalor.paysdk.service.AntiAddictionWorker;
import com.ixtalor.paysdk.service.AntiAddictionWorkerConnection;
import com.ixtalor.paysdk.service.OnAntiAddictionCallback;
import com.ixtalor.paysdk.service.PostPiService;
import com.ixtalor.paysdk.utils.ActivityStackHelper;
import com.ixtalor.paysdk.utils.ConfigUtils;
import com.ixtalor.paysdk.utils.DeviceManager;
import com.ixtalor.paysdk.utils.LogUtils;
import com.ixtalor.paysdk.utils.SensorUtils;
import com.ixtalor.paysdk.utils.TextUtils;
import com.ixtalor.paysdk.utils.XTInflaterUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public abstract class XTApiDelegate {

    /**
     * Created anew in onCreate and lazily by getSensor, so it always wraps the activity current
     * when it was built.
     */
    private SensorUtils sensorUtils;//摇一摇事件

    /**
     * Set only in onCreate; until then getContext returns null, and every helper built from it
     * gets null too.
     */
    private Activity activity;

    private FloatingBall floatingBall;

    /**
     * Optional; when it is null, status updates from the polling service are dropped in
     * onlineTimeStatus.
     */
    private XTOnlineTimeCallback onlineTimeCallback;

    /**
     * One instance is shared by bindService, unbindService and every restart call, which is why it
     * is created only once in getAntiAddictionWorkerConnection.
     */
    private AntiAddictionWorkerConnection aaServiceConnection;//服务通信

    /**
     * Stays null until one of the setOption overloads runs.
     */
    private XTOption option;

    public void setOnlineTimeCallback(XTOnlineTimeCallback callback){
        this.onlineTimeCallback=callback;
    }

    //是否debug
    public abstract void setDebug(boolean isDebug);

    public abstract void obtainConfiguration();

    /**
     * Checks run in order: an empty path throws NullPointerException, a path not ending in .json
     * throws IllegalArgumentException, then the file is read and parsed, and a null parse result
     * throws NullPointerException. For example, "config.json" passes the checks, while
     * "config.txt" fails on the extension.
     */
    public void setOption(Activity activity, String filePath) {
        if (filePath.isEmpty() || filePath.replace(" +", "").length() <= 0)
            throw new NullPointerException("缺少配置文件");
        if (!filePath.endsWith(".json"))
            throw new IllegalArgumentException("配置文件格式不正确");
        // The path is relative to the app's assets folder, because fromJsonReader opens it through
        // AssetManager.
        String json = this.fromJsonReader(activity, filePath);
        XTOption option = XTOption.fromJson(json);
        if (option == null) throw new NullPointerException("配置信息读取失败");
        // Goes through the XTOption overload so the debug log flag is updated as well.
        this.setOption(option);
    }

    //读取Assets文件
    private String fromJsonReader(Context context, String filePath) {
        // Lines are joined without separators; this is harmless for JSON, where line breaks are
        // only whitespace. A missing asset or read error is printed and leaves json empty, so both
        // cases end in the same NullPointerException below.
        String json = "";
        try (InputStream inputStream = context.getAssets().open(filePath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            StringBuilder data = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null)
                data.append(str);
            json = data.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (json.isEmpty()) throw new NullPointerException("缺少配置参数，请完善配置文件。");
        return json;
    }

    public void setOption(XTOption option) {
        // No null check here; a null option would fail on the next line.
        this.option = option;
        // LogUtils.DEBUG is a static flag, so this switches logging for the whole SDK.
        LogUtils.DEBUG = this.option.isDebug();
    }

    /**
     * 显示浮窗
     *
     * @param flag 显示/隐藏
     */
    public void showFloatingBall(boolean flag) {
        // The ball is built lazily from getContext, so this needs onCreate to have run first.
        if (flag) {
            this.getFloatingBall().show(this.getContext());
        } else {
            this.getFloatingBall().hide();
        }
    }

    // 已经打开的dialog
    final List<XTBaseDialog> dialogs = new ArrayList<>();

    /**
     * 用户登录
     */
    public abstract void login();

    public abstract void login(XTLoginCallback callback);

    public abstract void login(XTLoginCallback callback, int time);

    public abstract void logout(XTLogoutCallback callback);

    public abstract void logout();

    //获取公告
    protected abstract void getNoticeContent();

    //设置角色信息
    public abstract void setUserPlayerCharacters(UpdateRoleInfo roleInfo);

    //application中初始化
    public void init(Application application) {
        // Registering the lifecycle callbacks here lets ActivityStackHelper track activities
        // created afterwards; every dialog method below relies on it to find the top activity.
        x.Ext.init(application);
        //初始化应用的所有Activity管理类
        application.registerActivityLifecycleCallbacks(ActivityStackHelper.getDefault());
    }

    /**
     * 退出游戏
     *
     * @param activity 入参
     **/
    public void exitDialog(Activity activity) {
        // Confirm dismisses and then calls the subclass's logout; cancel only dismisses. The
        // dialog is attached to the given activity's fragment manager but built with getContext.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setTtile("退出游戏");
        builder.setContent("是否退出游戏");
        ConfirmDialog dialog = builder.show(this.getContext(), activity.getFragmentManager());
        dialog.setOnCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                logout();
            }
        });
    }

    //获取上下文对象
    public Activity getContext() {
        return this.activity;
    }

    //获取版本号
    public String getVersion() {
        // The version is a fixed string, not read from the config or the package.
        return "2.0.5";
    }

    //获取浮窗
    public FloatingBall getFloatingBall() {
        // Created once and cached, so it keeps the activity from its first call even if onCreate
        // later supplies a new one.
        if (this.floatingBall == null)
            this.floatingBall = new FloatingBall(this.getContext());
        return this.floatingBall;
    }

    //获取摇一摇事件处理
    private SensorUtils getSensor() {
        if (this.sensorUtils == null)
            this.sensorUtils = new SensorUtils(this.getContext());
        return sensorUtils;
    }

    //获取设备信息
    public DeviceManager getDevice() {
        // Returns a new instance on each call; nothing is cached.
        return new DeviceManager();
    }

    //获取配置
    public XTOption getOption() {
        return this.option;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        // Replaces any sensor that getSensor cached for a previous activity.
        this.sensorUtils = new SensorUtils(this.getContext());//摇一摇事件
        // From API 23 (M) on, permissions are checked at runtime; below that, SdkDomain is
        // initialised directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isReadPhoneState = !PermissionHelper.hasPermissions(this.getContext(), Manifest.permission.READ_PHONE_STATE);
            boolean isReadWriteExternalStorage = !PermissionHelper.hasPermissions(this.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The prompt appears only when both permission groups are missing, and SdkDomain init
            // then waits for the confirm tap. For example, with phone state granted and storage
            // denied, isReadPhoneState is false, so init runs at once.
            if (isReadPhoneState && isReadWriteExternalStorage) {
                PermissionsPromptDialog dialog = new PermissionsPromptDialog();
                dialog.showDialog(activity.getFragmentManager(), PermissionsPromptDialog.class.getSimpleName());
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SdkDomain.getInstance().init(getContext());
                    }
                });
            } else {
                SdkDomain.getInstance().init(this.getContext());
            }
        } else SdkDomain.getInstance().init(this.getContext());
    }

    //开启PI服务
    protected void postPiService() {
        // A report flag of 0 starts the PI service; any other value stops it.
        if (LoginUserModel.getInstance().getIsReport() == 0)
            PostPiService.getInstance().start(this.getContext());
        else PostPiService.getInstance().close(this.getContext());
    }

    public void onStart() {
        LoginSubUserModel model = LoginSubUserModel.getInstance();
        // The ball is shown only for a logged-in sub-user with a non-empty token; otherwise it is
        // left as it is.
        if (model != null && !TextUtils.isEmpty(model.getToken()))
            this.showFloatingBall(true);//显示浮窗
    }

    public void onResume() {
        LoginSubUserModel model = LoginSubUserModel.getInstance();
        // Unlike onStart, this both shows and hides, so a logged-out user never sees the ball
        // after resuming.
        this.showFloatingBall(model != null && !TextUtils.isEmpty(model.getToken()));//显示浮窗
        // The listener is set again on every resume. It uses the ball view's selected state as the
        // toggle flag: a selected view is hidden and cleared, an unselected one is shown and
        // marked.
        this.getSensor().setOnShakeListener(new SensorUtils.OnShakeListener() {
            @Override
            public void onShake() {
                // There is no view before the ball has been shown once, so shaking then does
                // nothing.
                if (getFloatingBall().getView() == null) return;
                if (getFloatingBall().getView().isSelected()) {
                    getFloatingBall().getView().setSelected(false);
                    getFloatingBall().hide();//影藏浮窗
                } else {
                    getFloatingBall().getView().setSelected(true);
                    getFloatingBall().show(getContext());
                }
            }
        });
    }

    public void onPause() {
        this.showFloatingBall(false);//影藏浮窗
        // The sensor is paused along with hiding the ball; onResume sets the shake listener again.
        this.getSensor().onPause();
    }

    public void onStop() {
        this.showFloatingBall(false);//影藏浮窗
    }

    public void onRestart() {
        LoginSubUserModel model = LoginSubUserModel.getInstance();
        if (model != null && !TextUtils.isEmpty(model.getToken()))
            this.showFloatingBall(true);//显示浮窗
    }

    public void onDestroy() {
        // Unbinds the same shared connection that startOnlineTimePollingTask bound, through the
        // application context it used.
        this.getContext().getApplicationContext().unbindService(this.getAntiAddictionWorkerConnection());
        this.showFloatingBall(false);//影藏浮窗
        // Clears the sub-user session and the stored user_name and password keys, so the next
        // launch starts logged out.
        LoginSubUserModel.getInstance().clearSubUserLoginInfo();
        ConfigUtils configUtils = new ConfigUtils(this.getContext());
        configUtils.remove("user_name");
        configUtils.remove("password");
    }

    // 获取服务通信
    protected AntiAddictionWorkerConnection getAntiAddictionWorkerConnection() {
        // Created once so that bind, unbind and restart all act on one connection.
        if (this.aaServiceConnection == null)
            this.aaServiceConnection = new AntiAddictionWorkerConnection();
        return this.aaServiceConnection;
    }

    /**
     * 全部dialog关闭
     **/
    protected void dismissAllowingStateLoss() {
        // Walks every recorded dialog, including closed ones; the null and isVisible checks skip
        // those not on screen.
        for (DialogFragment dialog : dialogs) {
            if (dialog != null && dialog.isVisible()) dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 显示公告
     *
     * @param message 内容
     */
    protected void showNoticeDialog(String title, String message, String link) {
        // Title, message and link go to the dialog as its arguments bundle under these keys.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);//标题
        bundle.putString("message", message);//提示信息
        bundle.putString("link", link);
        final NoticeDialog dialog = new NoticeDialog();
        // Recorded before showing, because the show happens later inside the top-activity
        // callback.
        this.dialogs.add(dialog);
        // Shows on the current top activity rather than getContext, so the notice still appears
        // when another activity is in front.
        ActivityStackHelper.getDefault().getStackTopActivity(new ActivityStackHelper.OnCallback() {
            @Override
            public void onCallback(Activity activity) {
                dialog.showDialog(activity.getFragmentManager(), "showNoticeDialog", bundle);
            }
        });
    }

    /**
     * 显示防沉迷提示
     *
     * @param isRegister 是否没有认证
     */
    protected void showAntiAddictionAlertDialog(boolean isRegister) {
        Bundle bundle = new Bundle();
        if (isRegister) {
            bundle.putString("title", this.getString("xt_string_anti_addiction_title"));//标题
            bundle.putString("message", this.getString("xt_string_anti_addiction_description"));//提示信息
            bundle.putString("center_button", this.getString("xt_string_anti_addiction_close"));//按钮-确定
            bundle.putInt("button_type", 1);//按钮类型1只有一个按钮2有两个按钮
            bundle.putBoolean("message_type", true);//true居中，false居左
        } else {
            bundle.putString("title", "操作提示");//标题
            bundle.putString("message", this.getString("xt_string_online_time_out"));//提示信息
            bundle.putString("left_button", "实名认证");//按钮-确定
            bundle.putString("right_button", "我知道了");//按钮-取消
            bundle.putInt("button_type", 2);//按钮类型1只有一个按钮2有两个按钮
        }
        final AuthenticationCustomDialog dialog = new AuthenticationCustomDialog();
        this.dialogs.add(dialog);
        ActivityStackHelper.getDefault().getStackTopActivity(new ActivityStackHelper.OnCallback() {
            @Override
            public void onCallback(Activity activity) {
                dialog.showDialog(activity.getFragmentManager(), "showAntiAddictionAlertDialog", bundle);
            }
        });
        dialog.setCenterListener(new View.OnClickListener() {//中间按钮监听
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        dialog.setLeftListener(new View.OnClickListener() {//返回来实名按钮监听
            @Override
            public void onClick(View v) {
                showRealNameAuthentication(true, false, false);
            }
        });

        dialog.setRightListener(new View.OnClickListener() {//我知道了按钮监听
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                // Finishes every activity except ones of the host's class before logging out, so
                // only the game screen is left.
                ActivityStackHelper.getDefault().finishOtherActivity(getContext().getClass());
                logout();
            }
        });
    }


    /**
     * 实名认证提示
     *
     * @param isAuthentication 是否必须实名认证 用户在弹框选择游客模式改值为false
     * @param isVisitor        是否是游客
     */
    protected void showAuthentication(boolean isAuthentication, boolean isVisitor, boolean isRegister) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "实名认证");//标题
        int buttonType;
        // When verification is optional, two buttons (visitor, real-name) are shown; otherwise a
        // single mandatory real-name button.
        if (isAuthentication) {
            //提示信息
            bundle.putString("message", this.getString("xt_string_auth_hint_info"));
            bundle.putString("left_button", "游客");//按钮-确定
            bundle.putString("right_button", "实名认证");//按钮-取消
            buttonType = 2;//按钮类型1只有一个按钮2有两个按钮
        } else {
            bundle.putString("message", this.getString("xt_string_mandatory_auth"));//提示信息
            bundle.putString("center_button", "实名认证");//按钮-确定
            buttonType = 1;//按钮类型1只有一个按钮2有两个按钮
        }
        bundle.putInt("button_type", buttonType);
        final AuthenticationCustomDialog dialog = new AuthenticationCustomDialog();
        ActivityStackHelper.getDefault().getStackTopActivity(new ActivityStackHelper.OnCallback() {
            @Override
            public void onCallback(Activity activity) {
                dialog.showDialog(activity.getFragmentManager(), "showAuthentication", bundle);
            }
        });
        this.dialogs.add(dialog);

        dialog.setLeftListener(new View.OnClickListener() {//游客按钮监听
            @Override
            public void onClick(View v) {
                // A visitor goes on to the visitor time-out dialog. Anyone else closes this
                // dialog, restarts polling in unverified mode (false), loads the notice and
                // re-evaluates the PI service.
                if (isVisitor) {
                    showVisitorTimeOutOnline(isAuthentication, true, isRegister);
                } else {
                    dialog.dismissAllowingStateLoss();
                    getAntiAddictionWorkerConnection().restart(false);
                    getNoticeContent();
                    postPiService();
                }
            }
        });

        // The right and centre buttons both open the real-name form and re-check the PI service,
        // because which one exists depends on button_type.
        dialog.setRightListener(new View.OnClickListener() {//实名认证按钮监听
            @Override
            public void onClick(View v) {
                showRealNameAuthentication(isAuthentication, isVisitor, isRegister);
                postPiService();
            }
        });

        dialog.setCenterListener(new View.OnClickListener() {//实名认证详情面板
            @Override
            public void onClick(View v) {
                showRealNameAuthentication(isAuthentication, isVisitor, isRegister);
                postPiService();
            }
        });
    }

    /**
     * 游客时间到期提示-一个按钮
     *
     * @param isAuthentication 是否必须实名认证 用户在弹框选择游客模式改值为false
     * @param isVisitor        是否是游客
     * @param isRegister       是否已经注册过
     */
    protected void showVisitorTimeOutOnline(boolean isAuthentication, boolean isVisitor, boolean isRegister) {
        Bundle bundle = new Bundle();
        bundle.putString("title", this.getString("xt_string_anti_addiction_title"));//标题
        // isRegister picks both texts. When true, it shows the time-out message and a real-name
        // button that opens the form; when false, it shows the anti-addiction text and a close
        // button that only dismisses.
        bundle.putString("message", this.getString(isRegister ? "xt_string_online_time_out" : "xt_string_anti_addiction_text"));//提示信息
        bundle.putString("center_button", isRegister ? "实名认证" : this.getString("xt_string_anti_addiction_close"));//按钮-确定
        bundle.putInt("button_type", 1);//按钮类型1只有一个按钮2有两个按钮
        final AuthenticationCustomDialog dialog = new AuthenticationCustomDialog();
        ActivityStackHelper.getDefault().getStackTopActivity(new ActivityStackHelper.OnCallback() {
            @Override
            public void onCallback(Activity activity) {
                dialog.showDialog(activity.getFragmentManager(), "showVisitorTimeOutOnline", bundle);
            }
        });
        // Cancelable, so the back key can close this dialog, unlike the others, which leave the
        // default.
        dialog.setCancelable(true);
        this.dialogs.add(dialog);

        dialog.setCenterListener(new View.OnClickListener() {//单个返回按钮监听-实名验证页面
            @Override
            public void onClick(View v) {
                if (isRegister) {
                    showRealNameAuthentication(isAuthentication, isVisitor, true);
                } else
                    dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 实名认证信息-提示框
     */
    protected void showRealNameAuthentication(boolean isAuthentication, boolean isVisitor, boolean isRegister) {
        ActivityStackHelper.getDefault().getStackTopActivity(new ActivityStackHelper.OnCallback() {
            @Override
            public void onCallback(Activity activity) {
                // Built inside the callback because the builder needs the top activity's fragment
                // manager; it is added to dialogs only once shown.
                final AuthenticationDialog dialog = new AuthenticationDialog
                        .Builder()
                        .show(getContext(), activity.getFragmentManager());
                dialogs.add(dialog);
                dialog.setAuthenticationListener(new AuthenticationDialog.AuthenticationListener() {
                    @Override
                    public void authenticationSuccess() {
                        // On success, polling restarts in verified mode (true), the form closes,
                        // every recorded dialog is dismissed and the notice is loaded.
                        getAntiAddictionWorkerConnection().restart(true);
                        dialog.dismissAllowingStateLoss();
                        XTApiDelegate.this.dismissAllowingStateLoss();
                        getNoticeContent();
                    }

                    @Override
                    public void authenticationFailure() {
                        // On failure, the error dialog opens on top while the form stays open.
                        showRealNameAuthenticationError(isAuthentication, isVisitor, isRegister);
                    }
                });
            }
        });
    }

    /**
     * 实名认证提示失败
     *
     * @param isAuthentication 是否必须实名认证 用户在弹框选择游客模式改值为false
     * @param isVisitor        是否是游客
     */
    protected void showRealNameAuthenticationError(boolean isAuthentication, boolean isVisitor, boolean isRegister) {
        Bundle bundle = new Bundle();
        // With optional verification, the error offers "back to real-name" or "visitor mode";
        // otherwise only a single real-name button.
        if (isAuthentication) {
            bundle.putString("title", this.getString("xt_string_auth_failure"));//标题
            bundle.putString("message", this.getString("xt_string_auth_failure_content"));//提示信息
            bundle.putInt("button_type", 2);//按钮类型1只有一个按钮2有两个按钮
            bundle.putString("left_button", "返回实名认证");//按钮-确定
            bundle.putString("right_button", "进入游客模式");//按钮-取消
        } else {
            bundle.putString("title", this.getString("xt_string_auth_failure_1"));//标题
            bundle.putString("message", this.getString("xt_string_auth_failure_content_1"));//提示信息
            bundle.putString("center_button", "实名认证");//按钮-确定
            bundle.putInt("button_type", 1);//按钮类型1只有一个按钮2有两个按钮
        }
        final AuthenticationCustomDialog dialog = new AuthenticationCustomDialog();

        ActivityStackHelper.getDefault().getStackTopActivity(new ActivityStackHelper.OnCallback() {
            @Override
            public void onCallback(Activity activity) {
                dialog.showDialog(activity.getFragmentManager(), "showRealNameAuthenticationError", bundle);
            }
        });
        this.dialogs.add(dialog);
        dialog.setCenterListener(new View.OnClickListener() {//中间返回来实名按钮监听
            @Override
            public void onClick(View v) {
                showRealNameAuthentication(isAuthentication, isVisitor, isRegister);
            }
        });

        dialog.setLeftListener(new View.OnClickListener() {//返回来实名按钮监听
            @Override
            public void onClick(View v) {
                showRealNameAuthentication(isAuthentication, isVisitor, isRegister);
            }
        });

        dialog.setRightListener(new View.OnClickListener() {//进入游客模式按钮监听
            @Override
            public void onClick(View v) {
                // Inside the listener, this is the anonymous class, so the log tag is its name.
                Log.e(this.getClass().getSimpleName(), "进入游客模式，重新走轮训");
                // Visitor mode restarts polling unverified. Optional verification then closes all
                // recorded dialogs (the outer method, since OnClickListener has none of its own).
                // Mandatory verification shows the visitor time-out dialog with isAuthentication
                // false.
                getAntiAddictionWorkerConnection().restart(false);
                if (isAuthentication) {
                    dismissAllowingStateLoss();
                } else {
                    showVisitorTimeOutOnline(false, isVisitor, isRegister);
                }
            }
        });
    }

    /**
     * 防沉迷-在线时长到期会被调用
     */
    protected void showOnlineTimeOut() {
        // Shown when online time runs out; its only exit is the close button, which logs out.
        final AntiAddictionDialog dialog = new AntiAddictionDialog();
        ActivityStackHelper.getDefault().getStackTopActivity(new ActivityStackHelper.OnCallback() {
            @Override
            public void onCallback(Activity activity) {
                dialog.showDialog(activity.getFragmentManager(), AntiAddictionDialog.class.getSimpleName());
            }
        });
        dialogs.add(dialog);
        dialog.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /**
     * 防沉迷-定时轮训
     *
     * @param isRegister 是否进行过实名注册
     */
    protected void startOnlineTimePollingTask(boolean isRegister) {
        Intent intent = new Intent(this.getContext(), AntiAddictionWorker.class);
        // The registration flag reaches the service as the boolean extra account_identity.
        intent.putExtra("account_identity", isRegister);
        // Binds through the application context so the binding does not belong to one activity;
        // BIND_AUTO_CREATE starts the service if needed.
        this.getContext().getApplicationContext().bindService(intent, this.getAntiAddictionWorkerConnection(), Context.BIND_AUTO_CREATE);
        // Each call replaces the callback on the shared connection, so only the latest one
        // receives events.
        this.getAntiAddictionWorkerConnection().setOnAntiAddictionCallback(new OnAntiAddictionCallback() {
            @Override
            public void onAntiAddiction(boolean isRegister) {
                Log.e(this.getClass().getSimpleName(), "显示防沉迷弹框");
                // The service's flag chooses between the single-button and two-button variants of
                // the alert.
                showAntiAddictionAlertDialog(isRegister);
            }

            @Override
            public void onlineTimeStatus(int status) {
                if (onlineTimeCallback !=null){
                    onlineTimeCallback.onlineTimeStatus(status);
                }
            }
        });
    }

    // 获取字符串
    protected String getString(String key) {
        // The key is mapped to a resource id by XTInflaterUtils and then resolved through the
        // activity's resources, so onCreate must have run.
        return this.getContext().getResources().getString(XTInflaterUtils.getString(this.getContext(), key));
    }
}
