/*
 * Stateless helpers: a blank-string test used by the preference classes above, a
 * Drawable-to-Bitmap cast, and a check of whether a URL's host names one of three search engines.
 */
package com.ralneria.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public class RalneRiaUtils {
    /**
     * Проверка строки на null или пустое значение
     * @param string
     * @return
     */
    public static boolean isNullOrEmpty(String string) {
        // trim makes whitespace-only input count as empty: "  " returns true, while " a " returns
        // false.
        return string == null || string.trim().length() == 0;
    }

    /**
     * Получаем Bitmap из Drawable
     * @param drawable
     * @return
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmap = null;

        try {
            // A null Drawable, or one that is not a BitmapDrawable, throws here. The exception is
            // caught and logged, and null is returned.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static boolean isSearchEngine(String URI) {
        boolean result = false;
        String[] searchers = {"google", "yandex", "yahoo"};
        for (String s: searchers) {
            String urlHost = "";

            try {
                urlHost = new URL(URI).getHost();
                result = Pattern.compile("\\b" + s + "\\b").matcher(urlHost).find();
                if (result) {
                    break;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
