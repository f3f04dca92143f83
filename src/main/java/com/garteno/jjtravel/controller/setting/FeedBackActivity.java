/*
 * Lets a user send feedback text with an optional phone number and email. When the user is logged
 * in, the contact fields are prefilled from app.loginContainer. Tapping submit validates the
 * fields, builds a FeedBackForm and hands it to FeedBackSubmitTask. That task shows loadingLayout,
 * posts the form to Constant.URL_FEEDBACK with the current user id off the main thread, then hides
 * the loading view and shows a success or failure dialog.
 */
package com.garteno.jjtravel.controller.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.net.bean.base.StatueContainer;
import com.garteno.jjtravel.model.net.bean.setting.FeedBackForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.VerifyUtil;
import com.garteno.jjtravel.model.util.net.RequestSevice;

/**
 * 反馈信息
 */
public class FeedBackActivity extends HotelNavBaseActivity implements View.OnClickListener {

    private EditText contentEditText;
    private EditText emailEditText;
    private EditText phoneEditText;
    private Button   submitButton;
    private LinearLayout loadingLayout;	//载入动画

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        beginPageView(BigDataConstant.View.反馈信息页面.toString());
        // The views must be found before fillContactFields writes into the phone and email fields.
        initViews();
        fillContactFields();
    }
    
	private void fillContactFields() {
		// Users who are not logged in keep the contact fields as the layout defines them.
		if(app.loginContainer.isLogin()){
			// 填充登录后将手机号
			phoneEditText.setText(app.loginContainer.getMobile());
			emailEditText.setText(app.loginContainer.getEmail());
		}
	}

    private void initViews() {
        initNavViews();
        setNavTitle(getString(R.string.feedback));
        contentEditText = (EditText) findViewById(R.id.feedback_content);
        phoneEditText = (EditText) findViewById(R.id.feedback_phone_number);
        emailEditText = (EditText) findViewById(R.id.feedback_email);
        submitButton = (Button) findViewById(R.id.feedback_submit);
        submitButton.setOnClickListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.feedback_loading_layout);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_titlebar_lefticon:
                BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(),
            			BigDataConstant.View.反馈信息页面.toString());
                this.onBackPressed();
                break;
            case R.id.feedback_submit:
                BigDataUtil.event(BigDataConstant.Event.点击发送反馈信息.toString(), 
        				BigDataConstant.View.反馈信息页面.toString());
                UmengUtil.umeng(this, "feedBcakBtn");
                submitFeedback();
                break;
        }
    }

    /**
     * 提交反馈信息
     */
    private void submitFeedback() {
        // Content is read here and the fields are read again inside validateInput; both read the
        // views at click time.
        String content = getTrimmedText(contentEditText);
        if (validateInput()) {
            FeedBackForm form = new FeedBackForm();
            form.setContent(content);
            form.setEmail(getTrimmedText(emailEditText));
            form.setPhone(getTrimmedText(phoneEditText));
            new FeedBackSubmitTask().execute(form);
        }
    }

    /**
     * 验证联系方式和反馈内容
     * @return 输入是否有效
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure, showing one toast. Content is
        // required, while phone and email are checked only when StringUtils.isValid accepts them,
        // so a blank field passes.
        if (StringUtils.isInvalid(getTrimmedText(contentEditText))) {
            showToast("内容不能为空！");
        } else if (StringUtils.isValid(getTrimmedText(phoneEditText)) 
        		&& !VerifyUtil.verifyPhoneNumber(getTrimmedText(phoneEditText))) {
            showToast("为了及时反馈您的信息，请填写正确的手机号码");
            // Focus moves to the failing field so the user can correct it; the empty-content case
            // leaves focus where it is.
            phoneEditText.requestFocus();
        } else if (StringUtils.isValid(getTrimmedText(emailEditText)) 
        		&& !VerifyUtil.verifyEmail(getTrimmedText(emailEditText))) {
            showToast("为了及时反馈您的信息，请填写正确的邮箱");
            emailEditText.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    class FeedBackSubmitTask extends AsyncTask<BaseForm, Integer, BaseContainer> {
    	
        /**
         * Runs on the UI thread before the request, so the loading view appears before the network
         * call starts.
         */
        protected void onPreExecute() {
        	showLoadingPage(loadingLayout);
        }

        @Override
        protected BaseContainer doInBackground(BaseForm... params) {
            // Runs on a worker thread, which keeps the blocking httpClient call off the UI thread
            // that runs onPreExecute and onPostExecute.
            return this.request(params);
        }

        @Override
        protected void onPostExecute(BaseContainer response) {
            this.handleResult(response);
        }

        protected BaseContainer request(BaseForm... params) {
            BaseForm form = params[0];
            // Only the first form is sent, together with the feedback URL, the logged-in user id
            // and StatueContainer.class.
            return new RequestSevice(form, Constant.URL_FEEDBACK,
                    app.loginContainer.getUserId(), StatueContainer.class).httpClient();
        }

        protected void handleResult(BaseContainer baseContainer) {
        	// Back on the UI thread, the loading view is hidden before either dialog appears.
        	hideLoadingPage(loadingLayout);
            // handleResponse decides success, and the boolean passed to DialogHelper is true only
            // for the success dialog.
            if (handleResponse(baseContainer, false, true)) {
                DialogHelper.showAlertAndMaybeFinish(FeedBackActivity.this, getString(R.string.feedback_success), true);
            } else {
                DialogHelper.showAlertAndMaybeFinish(FeedBackActivity.this, "看来有点问题哦，稍后再试试。", false);
            }
            super.onPostExecute(baseContainer);
        }
    }

}
