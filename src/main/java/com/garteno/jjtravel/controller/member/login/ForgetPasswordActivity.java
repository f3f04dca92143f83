/*
 * Runs one screen for two jobs, resetting a forgotten password or changing the current one, with
 * the title and analytics page name chosen from the "from" extra. Requesting a code validates the
 * phone number, sends it through SendAuthCodeTask and starts a one-second background countdown
 * that posts to a Handler, which redraws the send button. Submitting checks the inputs on the UI
 * thread, then runs VerifyAuthCodeTask, which logs in with the phone and code. On success it
 * chains ModifyPasswordTask, which needs the user id that the login stored in the application. The
 * remaining countdown and a running flag live in AppApplication, so onResume can pick a countdown
 * back up.
 */
package com.garteno.jjtravel.controller.member.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.member.forgetpassword.ForgetpasswordForm;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.net.bean.member.login.LoginForm;
import com.garteno.jjtravel.model.net.bean.member.moditypassowrd.ModifyForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.Utils;
import com.garteno.jjtravel.model.util.VerifyUtil;
import com.garteno.jjtravel.model.util.net.RequestSevice;

/**
 * 忘记密码界面 、用户修改密码界面
 */
public class ForgetPasswordActivity extends HotelNavBaseActivity{

    EditText phoneNumberEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private EditText authCodeEdit;
    private TextView sendButton;
    private LinearLayout loadingLayout;
    private String phoneNumber = "";
    private String newPassword;
    private String confirmPassword;
    private CountDownTimer countDownTimer;
    private String authCode; // 验证码
    private AppApplication app;
    private String viewName;//页面名称
    private boolean isCounting;
    private int remainingSeconds;
    /**
     * Replaced in readExtras by the intent's extras, which is null when the intent carries none,
     * so every later read checks for null.
     */
    private Bundle extras= new Bundle();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        // Must run before initViews, which picks the title from the extras; initApp must precede
        // fillSavedUsername, which reads the application's preferences.
        readExtras();
        initApp();
        initViews();
        fillSavedUsername();
    }

    private void initApp() {
        app = (AppApplication) getApplication();
    }

    private void initViews() {
        initNavViews();
        //判断用户是从哪个页面跳转进来的，一个页面两用
        if(extras != null && StringUtils.isValid(extras.getString("from"))&&
                "changePassword".equals(extras.getString("from"))){
            // viewName is kept so the click events in on() report which of the two modes they came
            // from.
            viewName = BigDataConstant.View.修改密码页面.toString();
            beginPageView(BigDataConstant.View.修改密码页面.toString());
            setNavTitle(getString(R.string.modifypassword));
        }else{
            viewName = BigDataConstant.View.忘记密码页面.toString();
            beginPageView(BigDataConstant.View.忘记密码页面.toString());
            setNavTitle(getString(R.string.forgetpassword));
        }
        phoneNumberEdit = (EditText) findViewById(R.id.activity_member_forgetpwd_edtPhoneNumber);
        newPasswordEdit = (EditText) findViewById(R.id.member_password_new_edt);
        confirmPasswordEdit = (EditText) findViewById(R.id.member_password_confirm_edt);
        authCodeEdit = (EditText) findViewById(R.id.activity_member_forgetpwd_authcode);
        sendButton = (TextView) findViewById(R.id.activity_member_send_pwd);
        loadingLayout = (LinearLayout) findViewById(R.id.forgetpwd_loading_layout);
        bindEditorAction();
    }

    private void bindEditorAction() {
        confirmPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Soft keyboards report the send action with a null KeyEvent, so the event is only
                // checked for Enter when present; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Utils.hideInput(ForgetPasswordActivity.this,
                            confirmPasswordEdit);
                    submitNewPassword();
                    result = true;
                }
                return result;
            }
        });
    }

    /** 自动填充手机号**/
    private void fillSavedUsername() {
        // Pre-fills the last saved username, or leaves the field empty when none is stored.
        phoneNumberEdit.setText(app.preferences.getString("username", ""));
    }

    private void readExtras() {
        extras = getIntent().getExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // forgetPasswordCountdownRunning is set when a code is requested and cleared when the
        // button is reset, so it marks a countdown still running when this screen comes back into
        // view.
        if (app.forgetPasswordCountdownRunning == true) {
            startCountdown();
        }
    }
    /**
     * Counts down from the value last saved in the application, but does not write that value back
     * itself.
     */
    public void startCountdown() {
        isCounting = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // isCounting is shared with startRetryCountdown, so either reset method clearing
                // it ends whichever loop is running within about a second.
                while (isCounting) {
                    remainingSeconds = app.getForgetPasswordCountdown();
                    // remainingSeconds is always one below the stored value; a stored 1 becomes 0,
                    // which makes the handler reset the button.
                    remainingSeconds--;
                    // Message 10 is the only code the handler acts on; the UI update happens on
                    // the main thread, since this Handler was created there.
                    countdownHandler.sendEmptyMessage(10);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and may touch views.
     */
    private Handler countdownHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    // Zero or a negative count restores the send button and clears
                    // forgetPasswordCountdownRunning instead of showing a non-positive number.
                    if (remainingSeconds <= 0) {
                        resetCountdownButton();
                        return;
                    }
                    sendButton.setText(remainingSeconds + "秒后重试");
                    sendButton.setBackgroundColor(getResources().getColor(
                                    R.color.gray_light2));
                    sendButton.setEnabled(false);
                    break;

                default:
                    break;
            }
        }
    };

    /** 重试按钮恢复文字状态 **/
    public void resetCountdownButton() {
        sendButton.setEnabled(true);
        sendButton.setText(getResources().getString(R.string.sendsms2));
        isCounting = false;
        sendButton.setBackgroundColor(getResources().getColor(
                        R.color.gold_dark));
        app.forgetPasswordCountdownRunning = false;
    }

    /**
     * Dispatches by view id; a send tap sets the application's running flag before the phone is
     * validated.
     */
    public void on(View v) {
        switch (v.getId()) {
            case R.id.activity_member_send_pwd:
                BigDataUtil.event(BigDataConstant.Event.点击发送验证码按钮.toString(),viewName);
                UmengUtil.umeng(ForgetPasswordActivity.this, "sendDynamicPwd");//友盟事件统计
                app.setForgetPasswordCountdownRunning(true);
                requestAuthCode();
                break;
            case R.id.activity_member_modify_pwd:
                BigDataUtil.event(BigDataConstant.Event.点击修改密码按钮.toString(),viewName);
                submitNewPassword();
                break;
        }
    }
    private void submitNewPassword() {
        UmengUtil.umeng(ForgetPasswordActivity.this, "resetPwd");

        // Fields are read on the UI thread here and later read by the tasks in the background, so
        // they must be set before the task runs.
        authCode = authCodeEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        phoneNumber = phoneNumberEdit.getText().toString().trim();
        //判断手机号是否有效
        boolean validPhone = isValidPhone(phoneNumber);
        if (validPhone) {
            // The code must be exactly 6 characters; the checks stop at the first failure, so only
            // one toast shows at a time.
            if (!VerifyUtil.verifyLength(authCode, 6, 6)) { // 验证码
                DialogHelper.showToast(this, "请输入验证码");
            } else if (!VerifyUtil.verifyPassword(newPassword)) {
                DialogHelper.showToast(this, "请设置6-12位字符密码");
            } else if (!VerifyUtil.verifyPassword(confirmPassword)) {
                DialogHelper.showToast(this, "请设置6-12位字符密码");
            } else if (!newPassword.equals(confirmPassword)) {
                DialogHelper.showToast(this, "两次输入密码不一致");
            } else {
                verifyAuthCode();
            }
        }
    }



    /** 从验证码的发送到结束计时 **/
    private void startCountDownTimer() {
        // Runs for 60 seconds with one-second ticks; onTick shows whole seconds by integer
        // division, e.g. 59999 ms becomes 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {// 开始计时，间隔一秒
            @Override
            public void onTick(long millisUntilFinished) {// 每秒都会被回调
                sendButton.setText(millisUntilFinished / 1000 + "秒后重试");
                sendButton.setEnabled(false);
                sendButton.setBackgroundColor(getResources().getColor(
                                R.color.gray_light2));
            }

            @Override
            public void onFinish() {// 结束后会被回调
                sendButton
                        .setText(getResources().getString(R.string.sendsms2));
                sendButton.setEnabled(true);
                sendButton
                        .setBackgroundColor(getResources().getColor(
                                        R.color.gold_dark));
            }
        }.start();
    }

    private void verifyAuthCode() {
        // Re-reads the field so the task uses the code as it stands at submission.
        authCode = authCodeEdit.getText().toString().trim();
        executeTask(new VerifyAuthCodeTask()); // 验证登录, 如果验证成功则修改密码
    }



    /** 请求验证码 **/
    private void requestAuthCode() {
        // Not trimmed here, unlike submitNewPassword, so surrounding spaces reach the phone check.
        phoneNumber = phoneNumberEdit.getText().toString();
        boolean validPhone = isValidPhone(phoneNumber);
        if (validPhone) {
            // Nothing is sent when the number is invalid; isValidPhone has already shown the
            // toast.
            executeTask(new SendAuthCodeTask()); // 发送验证码
        }
    }

    /** 开始验证码倒计时 **/
    public void startRetryCountdown() {
        isCounting = true;
        // A countdown left above zero continues from its current value; e.g. with 23 left, the
        // next message shows 22.
        if (retrySeconds <= 0) {
            retrySeconds = 60; // 上一轮倒计时已结束，重新计时
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isCounting) {
                    // The first pass turns 60 into 59, so the button shows 59 first and resets
                    // after 60 passes, when the value reaches 0.
                    retrySeconds--;
                    // Saving each value in the application lets startCountdown resume from it
                    // after the screen is left and re-entered.
                    app.setForgetPasswordCountdown(retrySeconds);
                    retryHandler.sendEmptyMessage(10);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }
    /**
     * Kept as a field so an interrupted countdown resumes instead of restarting at 60.
     */
    private int retrySeconds = 60;
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    // At 0 the button is restored and isCounting is cleared, which ends the
                    // counting thread.
                    if (retrySeconds <= 0) {
                        resetResendButton();
                        return;
                    }else{
                        sendButton.setEnabled(false);
                        sendButton.setBackgroundColor(getResources().getColor(
                                R.color.gray_light2));
                        sendButton.setText(retrySeconds + "秒后重试");
                }
                default:
                    break;
            }
        }
    };

    /** 重试按钮恢复文字状态 **/
    public void resetResendButton() {
        // Besides the button, clears both the loop flag and the application's running flag, so
        // onResume will not restart a countdown.
        sendButton.setEnabled(true);
        sendButton.setText(getResources().getString(R.string.sendsms2));
        isCounting = false;
        sendButton.setBackgroundColor(getResources().getColor(R.color.gold_dark));
        app.forgetPasswordCountdownRunning = false;
    }

    /** 验证手机号码 **/
    private boolean isValidPhone(String phone) {
        // Shows its own toast on failure, so callers only need the boolean.
        boolean correct = false;
        if (VerifyUtil.verifyPhoneNumber(phone)) {
            correct = true;
        } else {
            DialogHelper.showToast(this, "请填写正确的手机号码");
            correct = false;
        }
        return correct;
    }
    /** 取消计时并恢复发送按钮状态 **/
    protected void resetSendButtonState() {
        // Cancels the 60-second CountDownTimer when one was created, so onTick cannot disable the
        // button again afterwards.
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            sendButton.setText(getResources().getString(R.string.sendsms2));
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.color.gold_dark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePassword() {
        // Runs only after a successful login has stored app.loginContainer, whose user id the
        // update request sends.
        executeTask(new ModifyPasswordTask());// 修改密码
    }

    /** 修改密码任务 **/
    class ModifyPasswordTask extends AsyncTask<String, Object, Object> {

        @Override
        protected Object doInBackground(String... params) {
            return requestPasswordUpdate(params);
        }

        @Override
        protected void onPostExecute(Object obj) {
            // Runs on the UI thread with the container returned by doInBackground.
            handleResult((BaseContainer) obj);
        }

        /** 处理修改密码的结果, 如果成功, 则直接toast结果,并自动退出当前页面 **/
        protected void handleResult(BaseContainer container) {
            // The loading page shown by VerifyAuthCodeTask stays up across the login and the
            // update, and is hidden here in both outcomes.
            hideLoadingPage(loadingLayout);
            // The server code is parsed as an integer; 0 means success and any other value shows
            // the failure toast.
            int code = Integer.valueOf(container.getCode());
            switch (code) {
                case 0: {
                    DialogHelper.showToast(ForgetPasswordActivity.this,
                            "密码修改成功！");
                    // Set before finishAndNavigate so the calling screen receives RESULT_OK when
                    // this activity finishes.
                    setResult(RESULT_OK);
                    finishAndNavigate();
                    break;
                }
                default: {
                    DialogHelper.showToast(ForgetPasswordActivity.this, "修改密码失败,请稍后再试");
                    break;
                }
            }
        }

        /** 请求服务器更新密码 **/
        protected BaseContainer requestPasswordUpdate(String... params) {
            // Sends the phone, code and new password captured by submitNewPassword.
            ModifyForm form = new ModifyForm(phoneNumber, authCode, newPassword);
            RequestSevice request = new RequestSevice(
                    form,
                    Constant.URL_UPDATEPS,
                    app.loginContainer.getUserId(),
                    LoginContainer.class);
            BaseContainer container = request.httpClient();
            return container;
        }
    }

    // 获取验证码的异步任务
    class SendAuthCodeTask extends AsyncTask<String, String, Object> {

        @Override
        protected Object doInBackground(String... params) {
            return requestSendAuthCode(params);
        }

        @Override
        protected void onPostExecute(Object obj) {
            BaseContainer container = (BaseContainer) obj;
            handleResult(container);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The countdown starts before the request is sent, so the button is already disabled
            // during the network call.
            startRetryCountdown(); // 开始倒计时
        }

        /** 处理获取验证码结果 **/
        protected void handleResult(BaseContainer container) {
            try {
                // A null container or a non-numeric code throws here and lands in the catch block
                // below.
                int code = Integer.valueOf(container.getCode());
                switch (code) {
                    case 0: { // 发送成功
                        String tip = "我们已发送验证码至您的手机" + phoneNumber + ",若您没收到短信，可在1分钟后重试。";
                        DialogHelper.showToast(ForgetPasswordActivity.this,tip);
                        break;
                    }
                    default: {
                        DialogHelper.showToast(ForgetPasswordActivity.this,"发送失败，请稍后重试或者和我们联系");
                        break;
                    }
                }
            } catch (Exception e) {
                DialogHelper.showToast(ForgetPasswordActivity.this,"发送失败，请检查你的手机号码输入是否正确");
                // Puts the send button back so the user can retry at once.
                resetSendButtonState();
                e.printStackTrace();
            }
        }

        protected BaseContainer requestSendAuthCode(String... params) {
            ForgetpasswordForm form = new ForgetpasswordForm();
            form.setTelephone(phoneNumber);
            // Sends the telephone number with the current user id from app.loginContainer.
            RequestSevice serviceGet = new RequestSevice(form, Constant.URL_FORGETPWD, app.loginContainer.getUserId(), LoginContainer.class);
            return serviceGet.httpClient();
        }

    }

    // 验证登录的异步任务
    class VerifyAuthCodeTask extends AsyncTask<String, String, Object> {
        @Override
        protected Object doInBackground(String... params) {
            return requestVerifyLogin(params);
        }

        @Override
        protected void onPostExecute(Object obj) {
            BaseContainer container = (BaseContainer) obj;
            handleResult(container);
        }
        @Override
        protected void onPreExecute() {
            // Shown here and hidden either on login failure below or after the password update.
            showLoadingPage(loadingLayout);
        }

        /** 处理登录结果 **/
        protected void handleResult(BaseContainer container) {
            int code = Integer.valueOf(container.getCode());
            switch (code) {
                case 0: { // 登录成功
                    // A success code means the response was parsed as LoginContainer, as requested
                    // in requestVerifyLogin.
                    LoginContainer loginContainer = (LoginContainer) container;
                    // Stored in the application before updatePassword, because ModifyPasswordTask
                    // reads the user id from it.
                    app.loginContainer = loginContainer;

                    updatePassword();// 修改密码

                    break;
                }
                default: {
                    // The chain stops here, so the loading page is hidden before the error toast.
                    hideLoadingPage(loadingLayout);
                    DialogHelper.showToast(ForgetPasswordActivity.this,
                            "验证码错误！"
                    );
                    break;
                }
            }
        }

        protected BaseContainer requestVerifyLogin(String... params) {
            // Logs in with the phone number and the verification code, sending "0" as the user id.
            LoginForm form = new LoginForm(phoneNumber, authCode);
            RequestSevice request = new RequestSevice(
                    form,
                    Constant.URL_LOGIN,
                    "0",
                    LoginContainer.class
            );

            BaseContainer container = request.httpClient();
            return container;
        }

    }

    /**
     * 根据传入参数决定跳转界面
     */
    private void finishAndNavigate() {
        // Without extras the user goes to the member center.
        if(extras != null){
            String closeOnly = extras.getString("isfinish");
            // An "isfinish" value of "true" closes the screen and returns at once, skipping the
            // finish call at the end.
            if(closeOnly != null && "true".equals(closeOnly)){
                finish();
                return;
            }
            String targetName = extras.getString("targetClass");
            if(StringUtils.isValid(targetName)){
                try {
                    // Opens the class named in "targetClass" with request code -1 and passes on
                    // the same extras; an unknown name is only printed, and the screen still
                    // finishes.
                    startPageForResult(Class.forName(targetName),-1, extras);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }else{
                // Change-password mode leaves through exitActivity; forget-password mode goes to
                // the member center.
                if("changePassword".equals(extras.getString("from"))){
                    exitActivity();
                }else{
                    goToMemberCenter();
                }
            }
        }else{
            goToMemberCenter();
        }
        // Every path except the "isfinish" return ends by finishing this screen after any
        // navigation has started.
        finish();
    }

    /***
     * 跳转到用户中心
     */
    private void goToMemberCenter(){
        // Reports the member-center page view through endPageView before it opens.
        BigDataUtil.view(endPageView(BigDataConstant.View.用户中心页面.toString()));
        // Opens the member center with request code 0 and no extras.
        startPageForResult(
                MemberCenterActivity.class, 0, null);
    }





}
