/*
 * Common base for the app's screens. onCreate sets the theme, stores this activity as the static
 * current context, loads slide animations and builds a progress dialog and a loading view.
 * Subclasses show an indicator around network work, then pass the server reply to handleResponse
 * or handleResponseInGroup, which close the indicator and return true only for code 0. Navigation
 * helpers send the user through the login screen when the application's login container reports no
 * session. Page-view timing lives in application fields, opened by beginPageView and completed by
 * endPageView.
 */
package com.garteno.jjtravel.controller.global;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.hotel.order.OrderCenterActivity;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.bigdata.ViewDataBean;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.DeviceInfo;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.widget.CustomDialog;
import com.garteno.jjtravel.widget.LoadingDialog;
import com.garteno.jjtravel.widget.LoadingPageView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BaseActivity extends ActionBarActivity {

    /**
     * Cast from getApplication() in onCreate; it holds the login state and the page-view timing
     * data used below.
     */
    protected AppApplication app;
    protected Animation layoutDownAnimation, layoutUpAnimation,
            arrowUpAnimation;
    private ProgressDialog progressDialog;
    private LoadingPageView loadingPageView;
    /**
     * Static, so it points at whichever subclass instance ran onCreate most recently, not
     * necessarily the one now in front; getAppContext and loadingViewCreator read it.
     */
    private static Context currentContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate so the action bar and window are built
        // with it.
        setTheme(R.style.CustomActionBarThemeNoShadow);
        super.onCreate(savedInstanceState);

        currentContext = this;

        app = (AppApplication) getApplication();

        initProgressDialog();
        initAnimations();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics library can measure time spent on
        // each screen.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * support under android 11
     *
     * @param task the task to run
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void executeTask(AsyncTask<String, ?, ?> task) {
        // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool is used
        // to let tasks run in parallel; the task receives a single empty-string argument there and
        // no arguments on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else {
            task.execute();
        }
    }

    private void initAnimations() {

        layoutDownAnimation = AnimationUtils.loadAnimation(this,
                R.anim.layout_down);
        layoutUpAnimation = AnimationUtils.loadAnimation(this,
                R.anim.layout_up);
        arrowUpAnimation = AnimationUtils.loadAnimation(this,
                R.anim.arrow_up);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(BaseActivity.this);
        // Back can cancel the dialog but a touch outside it cannot, so a stray tap does not hide
        // the wait indicator.
        progressDialog.setTitle("操作提示");
        progressDialog.setMessage("正在读取数据,请稍候...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // One loading view per activity, reused by every showLoadingPage call.
        loadingPageView = new LoadingPageView(this);
    }

    public void showProgress(String note) {

        try {
            // When the dialog is already visible the new note is ignored, so two overlapping
            // requests keep the first message.
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(note);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the loading view from the static context rather than from this instance.
     */
    Runnable loadingViewCreator = new Runnable() {
        @Override
        public void run() {
            loadingPageView = new LoadingPageView(currentContext);
        }
    };

    public void showLoadingPage(ViewGroup areaPort) {
        if (areaPort != null && loadingPageView != null) {
            // Clears the container first so the loading view fills it alone, at full width and
            // height.
            areaPort.removeAllViews();
            areaPort.addView(loadingPageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            loadingPageView.startAnimations();
            // Only a GONE container is made visible; an INVISIBLE one stays invisible.
            if (View.GONE == areaPort.getVisibility()) {
                areaPort.setVisibility(View.VISIBLE);
            }
        }

    }

    public void hideLoadingPage(ViewGroup areaPort) {
        if (areaPort != null) {
            // Removing all children also drops any content views the caller had put in the group,
            // not just the loading view.
            areaPort.setVisibility(View.GONE);
            areaPort.removeAllViews();
        }
    }

    public void dismissProgress() {

        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param containMessageObject The object that contains code and message
     * @param confirmMode          If we should ask a user for confirmation.
     *                             If not confirmed, finish this activity
     * @param needClose            Should we dismiss the progress dialog or not
     * @param needCloseGroup       Should we dismiss the loading page in the viewgroup or not
     * @return Does this procedure reached a success level.
     * True means we could continue other process
     * False means we have stop and finished our procedure
     */
    public boolean handleResponseInGroup(BaseContainer containMessageObject, boolean confirmMode, boolean needClose, ViewGroup needCloseGroup) {
        boolean sucess = false;
        try {
            // close loading page
            if (needClose) {
                hideLoadingPage(needCloseGroup);
            }
            // The code string is parsed as an integer; a null or non-numeric code throws, is
            // caught below, and the method returns false with no message shown.
            switch (Integer.valueOf(containMessageObject.getCode())) {
                case 0:
                    // QUERY SUCCESSFUL - UPDATE UI
                    sucess = true;
                    break;
                default:
                    //接口出错和程序异常信息解析。
                    if (containMessageObject.getMessage() != null && containMessageObject
                            .getMessage().length() > 0) {
                        String msg=containMessageObject.getMessage();
                        // The reply object is changed in place: any message containing 异常 is
                        // swapped for the generic busy text. For example, code 1004 with such a
                        // message and confirmMode false shows the busy toast and returns false.
                        if(msg.contains("异常")){
                            containMessageObject.setMessage("很抱歉，目前服务器正忙，请稍后重试");
                        }
                        // In confirm mode the button only dismisses, but cancelling the dialog
                        // with back finishes the activity (see showConfirmDialog).
                        if (confirmMode)
                            showConfirmDialog(containMessageObject.getMessage(), "确认", dismissListener);
                        else
                            DialogHelper.showToast(this, containMessageObject.getMessage());
                    } else {
                        DialogHelper.showToast(this, "很抱歉，目前服务器正忙，请稍后重试");
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sucess;
    }


    /**
     * @param containMessageObject The object that contains code and message
     * @param needClose            Should we dismiss the progress dialog or not
     * @param confirmMode          If we should ask a user for confirmation.
     *                             If not confirmed, finish this activity
     * @return Does this procedure reached a suceess level.
     * True means we could continue other process
     * False means we have stop and finished our procedure
     */
    public boolean handleResponse(BaseContainer containMessageObject, boolean confirmMode, boolean needClose) {
        boolean sucess = false;
        try {
            // close progress
            if (needClose) {
                dismissProgress();
            }
            // Same flow as handleResponseInGroup, except that it closes the progress dialog
            // instead of a loading group.
            switch (Integer.valueOf(containMessageObject.getCode())) {
                case 0:
                    // QUERY SUCCESSFUL - UPDATE UI
                    sucess = true;
                    break;
                default:
                    //接口出错和程序异常信息解析。
                    if (containMessageObject.getMessage() != null && containMessageObject
                            .getMessage().length() > 0) {
                        String msg=containMessageObject.getMessage();
                        if(msg.contains("异常")){
                            containMessageObject.setMessage("很抱歉，目前服务器正忙，请稍后重试");
                        }
                        if (confirmMode)
                            showConfirmDialog(containMessageObject.getMessage(), "确认", dismissListener);
                        else
                            DialogHelper.showToast(this, containMessageObject.getMessage());
                    } else {
                        DialogHelper.showToast(this, "很抱歉，目前服务器正忙，请稍后重试");
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sucess;
    }



    public void showLoadingDialog() {
        // A new dialog each call and no reference is kept, so this class has no way to close it
        // afterwards.
        new LoadingDialog(this).show();
    }

    /**
     * Dismissing does not trigger the cancel listener set in showConfirmDialog, so pressing the
     * button closes the dialog without finishing the activity.
     */
    DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    };

    public CustomDialog showConfirmDialog(String message, String comfirm, DialogInterface.OnClickListener onClickListener) {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
        builder.setMessage(message);
        builder.setNegativeButton(comfirm, onClickListener);

        CustomDialog dialog = null;
        // Returns null when building or showing fails, so callers must check the result.
        try {
            dialog = builder.create();
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling by back ends the whole screen, not just the dialog.
                    finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showRetryDialog(String message) {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
        builder.setMessage(message);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                DeviceInfo mDeviceInfo = new DeviceInfo();
                // Before Honeycomb there is no recreate(), so the lifecycle callback is called
                // directly; otherwise the activity is destroyed and rebuilt, which repeats
                // onCreate and its loading.
                if (mDeviceInfo.getVersionSDK() < Build.VERSION_CODES.HONEYCOMB)
                    onRestart();
                else
                    recreate();
            }
        });
        try {
            CustomDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false after starting the login page; the caller is expected to resume in
     * onActivityResult with the same requestId.
     */
    public boolean requireLogin(int requestId) {
        boolean result = true;
        if (!((AppApplication) getApplicationContext()).loginContainer.isLogin()) {
            startActivityForResultOf(new LoginActivity(), requestId);
            result = false;
        }
        return result;
    }

    public void startActivityForResultOf(Activity c, int requestId) {
        // Only the class of the passed instance is used; the instance itself just names which page
        // to open.
        Intent intent = new Intent(this, c.getClass());
        startActivityForResult(intent, requestId);
    }

    protected void gotoOrderCenter() {
        try {
            if (app.loginContainer.isLogin()) {
                startPage(OrderCenterActivity.class);
            } else {
                Bundle bd = new Bundle();
                // The login page receives the fully qualified name of the intended page in the
                // targetClass extra, under request code 0.
                bd.putString("targetClass", "com.garteno.jjtravel.controller.hotel.order.OrderCenterActivity");
                startPageForResult(LoginActivity.class, 0, bd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void gotoMemberCenter() {
        try {
            if (app.loginContainer.isLogin()) {
                startPage(MemberCenterActivity.class);
            } else {
                Bundle bd = new Bundle();
                bd.putString("targetClass", "com.garteno.jjtravel.controller.member.center.MemberCenterActivity");
                startPageForResult(LoginActivity.class, 0, bd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void gotoHome() {
        Intent goHome = new Intent(this, HomeActivity.class);
        // CLEAR_TOP finishes every activity above an existing HomeActivity in the task instead of
        // stacking a second copy.
        goHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goHome);
        overridePendingTransition(R.anim.layout_up, R.anim.layout_stay);
    }

    /**
     * A negative request code, as startPage passes, makes startActivityForResult behave like a
     * plain start with no result delivered.
     */
    protected void startPageForResult(Class toStartActivity, int requestCode,
                                      Bundle bd) {
        Intent intent = new Intent();
        intent.setClass(this, toStartActivity);
        if (bd != null)
            intent.putExtras(bd);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.layout_up, R.anim.layout_stay);
    }

    protected void startPageWithBundle(Class toStartActivity, int requestCode,
                                       Bundle bd) {
        // Same body as startPageForResult, so openPage and startPage behave identically.
        Intent intent = new Intent();
        intent.setClass(this, toStartActivity);
        if (bd != null)
            intent.putExtras(bd);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.layout_up, R.anim.layout_stay);
    }

    protected void startPage(Class toStartActivity) {
        startPageForResult(toStartActivity, -1, null);

    }

    protected void openPage(Class toStartActivity) {
        startPageWithBundle(toStartActivity, -1, null);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Consuming the menu key stops the options menu from opening on any screen.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exitActivity() {
        // Same steps as onBackPressed, for buttons that close the screen with the downward slide.
        super.onBackPressed();
        finish();
        // No enter animation for the screen underneath; the closing one slides down.
        overridePendingTransition(0, R.anim.layout_down);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.layout_down);
    }

    // 重写改方法，空实现即可
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public void exitApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN); // 如果是服务里调用，必须加入new
        // task标识
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The home screen is brought forward first, then the whole process is killed, ending every
        // activity and service in it.
        System.exit(0);
    }

    public boolean isUserLoggedIn() {
        // Guards against a null application before reading its login state.
        if (getApplication() != null
                && (((AppApplication) getApplication()).loginContainer)
                .isLogin())
            return true;
        else
            return false;
    }

    public static Context getAppContext() {
        return currentContext;
    }

    protected void setStatusBarTint() {
        // Translucent status needs KitKat; on older versions only the tint manager below runs.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(Color.TRANSPARENT);
    }

    /**
     * 记录起始页面
     */
    public void beginPageView(String pageName){
        // Starts a fresh record on the shared application object, overwriting any record not yet
        // closed by endPageView.
        app.viewData = new ViewDataBean();
        app.viewStartTime = System.currentTimeMillis();
        // An invalid page name leaves the from-page unset rather than failing.
        if (StringUtils.isValid(pageName)) {
            app.viewData.setFromPage(pageName);
        }
    }

    /**
     * 记录结束时的页面
     */
    public ViewDataBean endPageView(String pageName){
        // Must follow beginPageView: it completes the bean that call created and measures stay
        // time from that call's start time.
        app.viewEndTime = System.currentTimeMillis();
        if (StringUtils.isValid(pageName)) {
            app.viewData.setToPage(pageName);
        }
        app.viewData.setStayTime(BigDataUtil.getStayTime(app.viewStartTime,app.viewEndTime));
        return app.viewData;
    }

}
