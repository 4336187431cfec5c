/*
 * Wraps one private preference file named "PhoneCall", opened through the application instance,
 * for string and boolean values. It stores whole Serializable maps by writing them with Java
 * object serialization and saving the bytes as a Base64 string. Reads reverse that path. An absent
 * key reads back as an empty string, which getObject turns into null.
 */
package com.custom.phonecall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.custom.phonecall.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

public class PreferenceHelper {

    /**
     * Looked up again on every call through App.getInstance, so it depends on the application
     * having stored itself in onCreate.
     */
    public static SharedPreferences getPrefs() {
        return App.getInstance().getSharedPreferences("PhoneCall", Context.MODE_PRIVATE);
    }

    /**
     * string
     */
    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }

    /**
     * map
     */
    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String prefKey) {
        // Errors from reading or decoding are printed and return null, the same result as a
        // missing key. The cast is unchecked, so a stored map with other key or value types is not
        // detected here.
        Map<K, V> map = null;
        try {
            //noinspection unchecked
            map = (Map<K, V>) getObject(context, prefKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * save data to SharedPreference as a Base64 string, nothing is saved for null
     */
    private static void putObject(Context context, String prefKey, Object data) throws IOException {
        if(data == null) {
            return ;
        }
        // Serializes first, then encodes; getObject undoes this with the same Base64 flags.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(data);
        String encodeString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();

        putString(prefKey, encodeString);
    }

    public static <K extends Serializable, V extends Serializable> void putMap(Context context, String prefKey, Map<K, V> map) {
        try {
            putObject(context, prefKey, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * boolean
     */
    public static void putBoolean(String key, Boolean value) {
        // commit writes synchronously, and its result is ignored.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    /**
     * string
     */
    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    /**
     * boolean
     */
    public static Boolean getBoolean(String key) {
        // A missing key reads as false.
        return getPrefs().getBoolean(key, false);
    }


    /**
     * read data from SharedPreference, null if nothing is stored
     */
    private static Object getObject(Context context, String prefKey) throws IOException, ClassNotFoundException {
        String encodeString;
        Object data;

        encodeString = getString(prefKey);
        if (TextUtils.isEmpty(encodeString)) {
            return null;
        }

        // read object
        byte[] bytes = Base64.decode(encodeString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        data = ois.readObject();
        bais.close();
        ois.close();

        return data;
    }


}
