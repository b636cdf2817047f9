/*
 * Persists login data and settings in one SharedPreferences file, and arbitrary Serializable
 * objects in a second file. Each object is Java-serialized and Base64-encoded into a string. Every
 * write uses apply(), so disk writes happen asynchronously while later reads in the process
 * already see the new values. String getters return "" when nothing was stored.
 */
package com.rensarel.m.boat.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The signed-in user's settings, and Serializable beans stored as Base64 strings, in
 * SharedPreferences.
 */
public class SettingsConfig {

    private static final String PREFS_NAME = "settings_config";
    private static final String PREFS_BEANS = "settings_config_beans";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LOGIN_ACCOUNT = "login_account";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_LOGIN_PWD = "login_pwd";
    private static final String KEY_REMEMBER_ACCOUNT = "remember_account";
    private static final String KEY_REMEMBER_PASSWORD = "remember_password";

    private final SharedPreferences sp;
    /**
     * A separate file keeps bean keys apart from the setting keys above. For example, a bean put
     * under "user_id" cannot overwrite the stored user id.
     */
    private final SharedPreferences beans;

    public SettingsConfig(Context context) {
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        beans = context.getSharedPreferences(PREFS_BEANS, Context.MODE_PRIVATE);
    }

    public void setUserID(String userId) {
        sp.edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getUserID() {
        return sp.getString(KEY_USER_ID, "");
    }

    public void setLoginAccout(String account) {
        sp.edit().putString(KEY_LOGIN_ACCOUNT, account).apply();
    }

    public void setLoginType(String type) {
        sp.edit().putString(KEY_LOGIN_TYPE, type).apply();
    }

    public String getLoginType() {
        return sp.getString(KEY_LOGIN_TYPE, "");
    }

    public void setLoginPwd(String pwd) {
        sp.edit().putString(KEY_LOGIN_PWD, pwd).apply();
    }

    public String getLoginPwd() {
        return sp.getString(KEY_LOGIN_PWD, "");
    }

    public void setRemeberAccount(boolean remember) {
        sp.edit().putBoolean(KEY_REMEMBER_ACCOUNT, remember).apply();
    }

    public void setRemeberPassword(boolean remember) {
        sp.edit().putBoolean(KEY_REMEMBER_PASSWORD, remember).apply();
    }

    /** Stores a Serializable bean (or list of beans) under key. */
    public void putBean(String key, Object bean) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(bean);
            // Closing flushes the bytes the object stream still buffers. Without it, toByteArray
            // could return a truncated object.
            out.close();
            // getBean decodes with the same NO_WRAP flag, so the text is stored as a single line.
            beans.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // A bean holding a non-Serializable field fails in writeObject, before the edit.
            // Nothing is stored, and the caller gets an IllegalArgumentException.
            throw new IllegalArgumentException("cannot store bean " + key, e);
        }
    }

    /** The bean stored under key, or null when there is none. */
    public Object getBean(String key) {
        String text = beans.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object bean = in.readObject();
            in.close();
            return bean;
        } catch (Exception e) {
            // Corrupt text and a stored class that can no longer be read both end here. Either way
            // the caller gets null, just as for a missing key.
            return null;
        }
    }

    public void removeBean(String key) {
        beans.edit().remove(key).apply();
    }
}
