/*
 * Runs a phone-number registration in two stages: the user requests an SMS code and has phone and
 * code checked by the server, then sets a password and submits. The three form buttons reach
 * on(View), which validates input locally and starts GetCodeTask, CheckCodeTask or RegisterTask
 * through executeTask, each handing its reply back on the main thread. A successful registration
 * stores the new user id and chains into UserInfoTask, whose reply replaces app.loginContainer
 * before finishAfterLogin routes the user onward. The resend countdown is mirrored into the
 * application object so resumeSavedCountdown can keep showing it. Registration needs the code
 * check to have run first, because RegisterTask takes the code from checkCodeForm.
 */
package com.garteno.jjtravel.controller.member.register;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.net.bean.member.register.RegisterCheckcodeForm;
import com.garteno.jjtravel.model.net.bean.member.register.RegisterContainer;
import com.garteno.jjtravel.model.net.bean.member.register.RegisterForm;
import com.garteno.jjtravel.model.net.bean.member.register.RegisterGetcodeForm;
import com.garteno.jjtravel.model.net.bean.member.userinfo.GetUserInfoForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.MD5;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.VerifyUtil;
import com.garteno.jjtravel.model.util.net.RequestSevice;

public class RegisterActivity extends HotelNavBaseActivity implements View.OnClickListener {

    //定义Android保存数据的一些关键字常量
    public static final String SHARE_PREF_NAME = "login_info_share";
    /**
     * Preference file and key holding the logged-in user id: clearLoginState writes "0" there and
     * a successful registration writes the new id.
     */
    public static final String LOGIN_INFO_KEY = "login_info";

    private String userName; //登录页传递过来的用户名
    private Bundle intentExtras;
    private AppApplication app;

    private CountDownTimer countdownTimer;
    /**
     * Loop flag shared by the threads of startCountdown and resumeSavedCountdown; either finish
     * handler clears it, so any running counting thread exits after its current one-second sleep.
     */
    private boolean countdownRunning;

    /**
     * Remaining seconds as read back from the application object, minus one, for display by
     * savedCountdownHandler.
     */
    private int savedCountdownSeconds;

    private LinearLayout loadingLayout;//加载动画

    private LinearLayout submitLayout;
    private LinearLayout nextStepLayout; //初始布局
    private LinearLayout sendPwdLayout;
    private EditText phoneEdit, pwdEdit, pwdConfirmEdit; //用户手机，密码， 确认密码
    private EditText smsCodeEdit;//验证码
    private TextView sendPwdText;
    private Button nextStepButton;//注册下一步

    private CountDownTimer resendTimer;

    /**
     * Built inside GetCodeTask on the background thread just before the request URL is assembled
     * from it.
     */
    private RegisterGetcodeForm getCodeForm;

    /**
     * Built by checkCodeThenNext and kept as a field because RegisterTask later reads the code
     * from it; it is null until a code check has been started.
     */
    private RegisterCheckcodeForm checkCodeForm;

    /**
     * Set from the phone field by requestSmsCode (untrimmed) and by checkPhoneThenNext (trimmed);
     * read by buildMd5Token, GetCodeTask and submitRegistration.
     */
    private String phone;

    private GetUserInfoForm userInfoForm = new GetUserInfoForm();

    /**
     * Starts at 60 and is decremented once per second by the startCountdown thread, which also
     * copies it into the application object.
     */
    private int countdownSeconds = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_register);
        beginPageView(BigDataConstant.View.注册页面.toString());
        // initIntentData must come first because it sets app, which fillPhoneNumber reads;
        // initViews must precede fillPhoneNumber, which writes into phoneEdit.
        initIntentData();
        initViews();
        fillPhoneNumber();
    }

    /**
     * 加载初始数据
     */
    private void initIntentData() {
        intentExtras = getIntent().getExtras();
        app = (AppApplication) getApplication();

        //已经登录成功的，应该直接跳转到目标页面或者用户中心
        if (app.loginContainer.isLogin()) {
            // An already logged-in user is routed onward at once; finishAfterLogin ends this
            // activity, but onCreate still goes on to build the views.
            finishAfterLogin();
        }

        userName = getIntent().getStringExtra("userName");

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the foreground restarts the display loop from the countdown stored in the
        // application object.
        resumeSavedCountdown();
    }
    /**
     * Runs on the main thread; message 10 carries no data, so the handler reads the field, and at
     * zero or below it restores the send button instead of showing seconds.
     */
    private Handler savedCountdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    if (savedCountdownSeconds <= 0) {
                        onSavedCountdownFinished();
                    } else {
                        sendPwdText.setText(savedCountdownSeconds + "秒后重试");
                        sendPwdText.setBackgroundColor(getResources().getColor(R.color.gray_light2));
                        sendPwdText.setEnabled(false);
                    }
                    break;
            }
        }

    };

    //验证码重试时间执行
    public void resumeSavedCountdown() {

        // The value is re-read from the application object each pass rather than counted here, so
        // the display follows what the startCountdown thread last stored: with 42 stored, the
        // button shows 41.
        countdownRunning = true;

        new Thread(new Runnable() {
            public void run() {
                while (countdownRunning) {
                    savedCountdownSeconds = app.getRegisterCountdown();
                    savedCountdownSeconds--;

                    savedCountdownHandler.sendEmptyMessage(10);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }

            }
        }).start();

    }
    //验证码重试结束时调用
    public void onSavedCountdownFinished() {
        sendPwdText.setEnabled(true);
        sendPwdText.setText(getResources().getString(R.string.sendsms2));
        // Clearing the shared flag ends this loop and also any loop started by startCountdown.
        countdownRunning = false;
        //发送短信 重新获取按钮变金色
        sendPwdText.setBackgroundColor(getResources().getColor(R.color.gold_dark));
        app.registerCountdownRunning = false;
    }


    /**
     * 初始化view
     */
    private void initViews() {
        // initNavViews sets up the base class title bar before setNavTitle can write into it.
        initNavViews();
        setNavTitle("注册");

        nextStepLayout = (LinearLayout) findViewById(R.id.activity_member_register_layout_nextstep);
        submitLayout = (LinearLayout) findViewById(R.id.activity_member_register_layout_submit);
        sendPwdLayout = (LinearLayout) findViewById(R.id.activity_member_register_layout_sendpwd);
        phoneEdit = (EditText) findViewById(R.id.activity_member_register_phonenum);
        smsCodeEdit = (EditText) findViewById(R.id.activity_member_register_smscode);
        pwdEdit = (EditText) findViewById(R.id.activity_member_register_pwd);
        pwdConfirmEdit = (EditText) findViewById(R.id.activity_member_register_pwd2);
        nextStepButton = (Button) findViewById(R.id.activity_member_register_btn_nextstep);

        sendPwdText = (TextView) findViewById(R.id.activity_member_register_send_pwd);

        loadingLayout = (LinearLayout) findViewById(R.id.member_register_loading_layout);
    }

    /**
     * 填充手机号码输入框
     */
    private void fillPhoneNumber() {
        //登录页传递过来的用户名
        if (userName != null && userName.length() > 1) {
            phoneEdit.setText(userName);
        }
        phoneEdit.setText(app.preferences.getString("username", ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://点击了back键
                BigDataUtil.event(BigDataConstant.Event.点击物理返回.toString(), BigDataConstant.View.注册页面.toString());
                // Only a page opened from the user guide sends back to home and consumes the key;
                // every other case falls through to the default back handling.
                if (intentExtras != null && StringUtils.isValid(intentExtras.getString("flag"))
                        && intentExtras.getString("flag").equalsIgnoreCase("UserGuideActivity")){
                    goToHome();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 头部点击响应
     */
    @Override
    public void onClick(View v) {
        // The base class handles its own title-bar views first; this override only adds the left
        // icon.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nav_titlebar_lefticon://返回按钮
                BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(), BigDataConstant.View.注册页面.toString());
                // On the first stage the icon leaves the page (going home for user-guide
                // arrivals); on the second stage it only re-shows the first-stage layout.
                if (nextStepLayout.getVisibility() == View.VISIBLE) {
                    if (intentExtras != null && StringUtils.isValid(intentExtras.getString("flag"))
                            && intentExtras.getString("flag").equalsIgnoreCase("UserGuideActivity")){
                        goToHome();
                        return;
                    }
                    exitActivity();
                } else {
                    nextStepLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    //发送验证码、下一步、注册按钮的点击响应
    public void on(View v) {
        switch (v.getId()) {
            case R.id.activity_member_register_send_pwd:
                // The application-wide flag is raised before the request so other code can see a
                // countdown is under way.
                app.setRegisterCountdownRunning(true);
                BigDataUtil.event(BigDataConstant.Event.点击发送验证码按钮.toString(), BigDataConstant.View.注册页面.toString());
                requestSmsCode();
                break;
            case R.id.activity_member_register_btn_nextstep://下一步

                BigDataUtil.event(BigDataConstant.Event.点击注册页下一步按钮.toString(), BigDataConstant.View.注册页面.toString());
                //第一步手机号码输入验证后，进入第二步，输入验证码
                checkPhoneThenNext();
                break;
            case R.id.activity_member_register_btn_submit:

                BigDataUtil.event(BigDataConstant.Event.点击注册按钮.toString(), BigDataConstant.View.注册页面.toString());
                //第二步输入登录密码之后，确认注册
                submitRegistration();
                break;
            default:
                break;

        }
    }

    private void requestSmsCode() {
        phone = phoneEdit.getText().toString();
        // isPhoneValid shows its own toast on failure, so nothing else is needed in the invalid
        // branch.
        if (isPhoneValid(phone)) {

            //发送短信 重新获取按钮变灰色
            sendPwdText.setEnabled(false);
            sendPwdLayout.setBackgroundResource(R.color.gray_light2);

            //调用接口，发送验证码给用户
            executeTask(new GetCodeTask());
        }
    }


    public void startCountdown() {
        // Each request counts the full minute again; the thread decrements before posting, so the
        // first message shows 59 and after three ticks the application object holds 57.
        countdownRunning = true;
        // Each request counts the full minute again.
        countdownSeconds = 60;
        new Thread(new Runnable() {
            public void run() {
                while (countdownRunning) {
                    countdownSeconds--;
                    app.setRegisterCountdown(countdownSeconds);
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
     * Same display logic as savedCountdownHandler but reading countdownSeconds; after 60 ticks the
     * value reaches 0 and onCountdownFinished re-enables the button.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    if (countdownSeconds <= 0) {
                        onCountdownFinished();
                    } else {
                        sendPwdText.setEnabled(false);
                        sendPwdText.setBackgroundColor(getResources().getColor(R.color.gray_light2));
                        sendPwdText.setText(countdownSeconds + "秒后重试");
                    }
                    break;
            }
        }

    };

    public void onCountdownFinished() {
        sendPwdText.setEnabled(true);
        sendPwdText.setText(getResources().getString(R.string.sendsms2));
        countdownRunning = false;
        //发送短信 重新获取按钮变金色
        sendPwdText.setBackgroundColor(getResources().getColor(R.color.gold_dark));
        // Resets the application flag raised in on(View) when the code was requested.
        app.registerCountdownRunning = false;
    }


    /**
     * MD5移动加密
     */
    private String buildMd5Token() {
        MD5 md = new MD5();
        // Hashes the hash of the channel constant concatenated with phone, so phone must be set
        // before this runs.
        return md.getMD5ofStr(md.getMD5ofStr(Constant.MD5_CHANNEL) + phone);
    }

    /**
     * 第一步：验证是否为手机号码，不是则提示错误
     */
    private void checkPhoneThenNext() {
        // Trimmed here, so the later code check and registration use the number without
        // surrounding spaces.
        phone = phoneEdit.getText().toString().trim();
        if (!VerifyUtil.verifyPhoneNumber(phone)) {
            DialogHelper.showToast(this,
                    getString(R.string.toast_register_error_phone));
        } else {
            checkCodeThenNext();//继续验证验证码
        }
    }

    /**
     * 第二步：验证验证码是否为空，为空则提示，不为空则调用接口校验验证码
     */
    private void checkCodeThenNext() {
        // Only a blank code is rejected locally; the server decides whether it is correct.
        String code = smsCodeEdit.getText().toString().trim();
        if (!VerifyUtil.verifyNotBlank(code)) { //验证码为空则提示，重新输入验证码
            DialogHelper.showToast(this,
                    getString(R.string.toast_register_null_code));
        } else {
            checkCodeForm = new RegisterCheckcodeForm();
            checkCodeForm.setTelephone(phone);
            checkCodeForm.setRegistercode(code);
            executeTask(new CheckCodeTask());//调用接口校验验证码
        }
    }

    /**
     * 判断手机号码格式是否正确
     *
     * @return 正确则返回true，错误返回false
     */
    private boolean isPhoneValid(String phoneNumber) {
        if (VerifyUtil.verifyPhoneNumber(phoneNumber)) {
            return true;
        } else {
            DialogHelper.showToast(this,
                    "请填写正确的手机号码");
            return false;
        }
    }

    /**
     * 倒计时 实现重新获取验证码1分钟读秒
     */
    private void startResendTimer() {
        // Sixty seconds ticking every second; millisUntilFinished / 1000 is integer division, so
        // 59987 ms shows as 59.
        resendTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                sendPwdText.setText(millisUntilFinished / 1000 + "秒后重试");
                sendPwdText.setEnabled(false);
            }

            @Override
            public void onFinish() {
                sendPwdText.setText(getResources().getString(R.string.resendsms2));
                sendPwdText.setEnabled(true);
                sendPwdLayout.setBackgroundResource(R.color.red_light);
            }
        }.start();
    }

    /**
     * 倒计时 实现重新获取验证码1分钟读秒 取消
     */
    protected void cancelResendTimer() {
        // The button is reset even when no timer was ever started; any exception while doing so is
        // only printed.
        try {
            if (resendTimer != null)
                resendTimer.cancel();
            sendPwdText.setText(getResources().getString(R.string.sendsms2));
            sendPwdText.setEnabled(true);
            sendPwdLayout.setBackgroundResource(R.color.red_light);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 注册
     */
    private void submitRegistration() {
        String pwd = pwdEdit.getText().toString().trim();
        String pwdConfirm = pwdConfirmEdit.getText().toString().trim();

        // The checks run in order, so the first failing field gets the focus and only one toast is
        // shown.
        if (!VerifyUtil.verifyPassword(pwd)) {
            DialogHelper.showToast(this, "请设置6-12位字符密码");
            pwdEdit.requestFocus();
        } else if (!VerifyUtil.verifyPassword(pwdConfirm)) {
            DialogHelper.showToast(this, "请设置6-12位字符密码");
            pwdConfirmEdit.requestFocus();
        } else if (!pwd.equals(pwdConfirm)) {
            DialogHelper.showToast(this, "两次密码输入不一致，请重新输入");
            pwdConfirmEdit.requestFocus();
        } else {
            // 友盟统计
            UmengUtil.umeng(this, "regesitBtn");
            // pwdConfirm equals pwd at this point; phone is the value last stored by
            // requestSmsCode or checkPhoneThenNext.
            executeTask(new RegisterTask(phone, pwdConfirm));
        }
    }



    /**
     * 登录完成后，跳转到目标页面或者用户中心
     */
    private void finishAfterLogin() {
        // With no extras at all, the user goes to the user center. With extras, a registration
        // from the user guide goes home; "isfinish" set to "true" just closes the page; otherwise
        // the page named in "targetClass" is opened if that class can be found.
        if (intentExtras != null) {
            if ("UserGuideActivity".equalsIgnoreCase(intentExtras.getString("flag"))) {
                goToHome();
                return;
            }
            String isFinish = intentExtras.getString("isfinish");
            // Unlike "flag", which is matched ignoring case, "isfinish" must be exactly lowercase
            // "true".
            if (isFinish != null && "true".equals(isFinish)) {// isfinish为true时直接关闭当前页面
                finish();
                return;
            }
            String targetClassName = intentExtras.getString("targetClass");
            if (StringUtils.isValid(targetClassName)) {
                try {
                    startPageForResult(Class.forName(targetClassName), RESULT_OK,
                            intentExtras);
                } catch (ClassNotFoundException e) {
                    // An unknown class name is only printed; the activity still closes at the
                    // finish below.
                    e.printStackTrace();
                }
            }
        } else {
            goToUserCenter();
        }
        // Reached on every branch that did not return early, including the user-center branch.
        finish();
    }

    /**
     * 清除登录数据
     */
    private void clearLoginState() {
        SharedPreferences settings = getSharedPreferences(SHARE_PREF_NAME,
                MODE_PRIVATE);
        // "0" is the stored value meaning no logged-in user.
        settings.edit().putString(LOGIN_INFO_KEY, "0").commit();
        // A fresh container means the registration request below is sent with whatever user id an
        // empty LoginContainer reports.
        app.loginContainer = new LoginContainer();
        app.setHotelOrderListContainer(null);
        app.couponContainer = null;
    }

    /**
     * 跳转到用户中心
     */
    private void goToUserCenter() {
        // endPageView closes the page view opened in onCreate and its result is reported through
        // BigDataUtil.view.
        BigDataUtil.view(endPageView(BigDataConstant.View.用户中心页面.toString()));
        gotoMemberCenter();
    }

    private void goToHome(){
        BigDataUtil.view(endPageView(BigDataConstant.View.应用首页.toString()));
        startPage(HomeActivity.class);
        finish();
    }

    /**
     * 获取验证码任务
     */
    class GetCodeTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return requestGetCode((String[]) params);
        }

        @Override
        protected void onPreExecute() {
            // 开启App自定义之验证码读秒
            startCountdown();
        }

        @Override
        protected void onPostExecute(Object result) {
            handleGetCodeResult((BaseContainer) result);
        }

        protected void handleGetCodeResult(BaseContainer result) {
            super.onPostExecute(result);
        }

        protected BaseContainer requestGetCode(String... params) {
            // Runs on the background thread and reads the activity's phone field; the String
            // params passed in are not used.
            getCodeForm = new RegisterGetcodeForm();
            getCodeForm.setTelephone(phone);
            getCodeForm.setMd5str(buildMd5Token());
            getCodeForm.setDeviceid(Constant.IMEI);

            // The request target is the code URL with telephone, hash and device id appended as
            // slash-separated path parts.
            return new RequestSevice(new BaseForm(), Constant.URL_REGISTER_CODE + getCodeForm.getTelephone()
                + "/" + getCodeForm.getMd5str() + "/" + getCodeForm.getDeviceid()
                , app.loginContainer.getUserId(), BaseContainer.class).httpClient();
        }
    }



    /**
     * 验证码验证任务
     */
    class CheckCodeTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return requestCheckCode((String[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading layout stays up until handleCheckCodeResult hides it.
            showLoadingPage(loadingLayout);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleCheckCodeResult((BaseContainer) result);
        }


        protected void handleCheckCodeResult(BaseContainer result) {
            // 读取响应数据
            try {
                hideLoadingPage(loadingLayout);
                // The server answers with the strings "true" or "false" in the message; any other
                // message leaves the page unchanged.
                if (handleResponse(result, false, true)) {
                    // 获得验证码成功信息
                    if (result.getMessage().equals("false")) {
                        DialogHelper.showToast(RegisterActivity.this,
                                getString(R.string.toast_register_error_code));
                    } else if (result.getMessage().equals("true")){
                        // 进入下一步：输入登录密码
                        nextStepLayout.setVisibility(View.GONE);
                        submitLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) { //异常手动返回提示信息
                DialogHelper.showToast(RegisterActivity.this,
                        getString(R.string.toast_register_error_code));
                e.printStackTrace();
            }
        }

        //访问服务器执行任务
        protected BaseContainer requestCheckCode(String... params) {
            // Phone and code are sent as path parts of the check URL; the user id comes from the
            // current login container.
            return new RequestSevice(new BaseForm(),
                    Constant.URL_REGISTER_CODE_CHECK + checkCodeForm.getTelephone() + "/"
                            +checkCodeForm.getRegistercode(),app.loginContainer.getUserId(),
                    BaseContainer.class).httpClient();
        }




    }

    /**
     * 注册任务
     */
    class RegisterTask extends AsyncTask {
        /**
         * These copies shadow the activity's phone and are fixed at construction, so later edits
         * to the fields do not change the request.
         */
        String phone = "";
        String password = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return requestRegister((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleRegisterResult((BaseContainer) result);
        }

        public RegisterTask(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            showLoadingPage(loadingLayout);
        }

        //返回结果判断
        protected void handleRegisterResult(BaseContainer result) {
            // 读取响应数据
            try {
                hideLoadingPage(loadingLayout);
                if (handleResponse(result, false, true)) {
                    setResult(RESULT_OK);

                    // The cast relies on the request in requestRegister being made with
                    // RegisterContainer.class.
                    RegisterContainer registerResult = (RegisterContainer) result;
                    // The new id must be stored in the container before UserInfoTask runs, because
                    // its request takes the user id from app.loginContainer.
                    app.loginContainer.setUserId(registerResult
                            .getUserId());
                    SharedPreferences settings = getSharedPreferences(SHARE_PREF_NAME,
                            MODE_PRIVATE);
                    settings.edit()
                            .putString(LOGIN_INFO_KEY,
                                    registerResult.getUserId()).commit();
                    // 设置会员介绍页的key
                    settings.edit()
                            .putBoolean("memberProfileKey", false)
                            .commit();
                    userInfoForm.setFlag("true");
                    // 调用用户信息接口，加载用户信息

                    executeTask(new UserInfoTask());

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //访问服务器执行注册
        protected BaseContainer requestRegister(String... params) {
            // Runs on the background thread before the request, wiping the stored login and cached
            // order and coupon data.
            clearLoginState();
            // Takes the code from checkCodeForm, so a code check must have been started earlier in
            // this activity.
            RegisterForm form = new RegisterForm(phone, password, checkCodeForm.getRegistercode());
            return new RequestSevice(form, Constant.URL_REGISTER_MEMBER
                    ,app.loginContainer.getUserId(),
                            RegisterContainer.class).httpClient();
        }
    }

    /**
     * 获取并加载用户信息任务
     */
    class UserInfoTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return requestUserInfo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleUserInfo((BaseContainer) result);
        }

        protected void handleUserInfo(BaseContainer result) {
            // 读取响应数据
            try {
                // Only a reply that handleResponse accepts replaces the login data; failures are
                // left to handleResponse and exceptions are only printed.
                if (handleResponse(result, false, true)) {
                    setResult(RESULT_OK);
                    DialogHelper.showToast(RegisterActivity.this, "注册成功！");

                    LoginContainer memberResult = (LoginContainer) result;
                    // The whole container is replaced by the server reply, so finishAfterLogin
                    // routes using the fetched user data.
                    app.loginContainer = memberResult;
                    finishAfterLogin();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        protected BaseContainer requestUserInfo(String... params) {
            // Sends userInfoForm, whose flag was set to "true" after registration, along with the
            // id stored by handleRegisterResult.
            return new RequestSevice(userInfoForm, Constant.URL_GET_USERINFO
                    ,app.loginContainer.getUserId(),
                    LoginContainer.class).httpClient();
        }

    }

}
