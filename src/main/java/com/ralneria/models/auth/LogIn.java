package com.ralneria.models.auth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LogIn extends Auth {

    private String login;
    private String password;

    public LogIn(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String getParam() {
        // Both values are URL-encoded, login first and then password, so that '&', '=' and the
        // like stay inside their value.
        try {
            return "?login=" + URLEncoder.encode(login, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
