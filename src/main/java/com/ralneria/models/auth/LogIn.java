package com.ralneria.models.auth;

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
        // Both values are appended exactly as given, login first and then password.
        return "?login=" + login + "&password=" + password;
    }
}
