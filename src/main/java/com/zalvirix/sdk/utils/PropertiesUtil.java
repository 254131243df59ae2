package com.zalvirix.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

    /**
     * Static, so each constructor that is given a file replaces the table seen by every instance, and
     * a file that can't be read clears it. The no-arg constructor leaves whatever was loaded last.
     */
    private static Properties prop;

    public PropertiesUtil(Context context, String fileName) {
        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(fileName);
            // 加载属性
            prop = new Properties();
            prop.load(inputStream);
        } catch (IOException e) {
            prop = null;
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public PropertiesUtil() {
    }

    /**
     * 加载属性文件
     */
    private Properties getProperties(InputStream inputStream) {
        try {

            Properties pro = new Properties();

            pro.load(inputStream);
            return pro;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 使用时尽量要判空
    public String getPropForKey(InputStream inputStream, String key) {

        Properties pro = getProperties(inputStream);
        if (pro == null)
            return "";
        // An absent key gives null, which passes through trimQuotationMark unchanged. So callers
        // can get null here, but "" when loading fails.
        String property = (String) pro.get(key);
        return trimQuotationMark(property);
    }

    /**
     * Removes every double quote, not just the outer ones, and trims only when a quote was found.
     * For example, ` "a b" ` becomes `a b`, but ` a ` is returned as is.
     */
    private static String trimQuotationMark(String property) {
        if (TextUtils.isEmpty(property))
            return property;
        if (property.contains("\"")) {
            String replace = property.replace("\"", "");
            if (!TextUtils.isEmpty(replace)) {
                replace = replace.trim();
            }
            return replace;
        }
        return property;
    }

    public String getProperty(String deviceSerial, String appChannel) {
        // appChannel is the default returned when the key is absent or no file is loaded.
        return prop != null ? prop.getProperty(deviceSerial, appChannel) : appChannel;
    }
}
