/*
 * Builds the login request body from a login name and a plain password. Only the MD5 and SHA-1
 * digests of the password are stored. Both password setters hash their argument as well, so they
 * expect plain text: feeding a value from getPswd or getSha1 back in would hash it a second time.
 */
package com.garteno.jjtravel.model.net.bean.member.login;

import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.util.MD5;
import com.garteno.jjtravel.model.util.SHA1;

/**
 * @Description 登录信息form
 */
public class LoginForm extends BaseForm {

    /**
     * May hold a mobile number, card number or email, matching the identifiers
     * LoginContainer.getLoginName picks from.
     */
    private String loginName;// 用户名（可以为手机号、卡号和邮箱任何一种）

    private String pswd;// 密码（md5）

    private String sha1;// 密码（sha1）

    public LoginForm(String loginName, String password) {
        // 在请求中记录用户名和密码
        MD5 md5 = new MD5();
        SHA1 sha = new SHA1();
        this.loginName = loginName;
        this.pswd = md5.getMD5ofStr(password);
        this.sha1 = sha.getSHA1Str(password);
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPswd() {
        return pswd;
    }

    public void setPswd(String pswd) {
        MD5 md5 = new MD5();
        this.pswd = md5.getMD5ofStr(pswd);
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        SHA1 sha = new SHA1();
        this.sha1 = sha.getSHA1Str(sha1);
    }
}
