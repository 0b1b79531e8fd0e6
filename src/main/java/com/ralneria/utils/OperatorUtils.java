/*
 * Saves an operator's id, enterprise id and name as three strings in a private preferences file
 * named "operator" and rebuilds an Operator from them. removeOperator clears the file.
 */
package com.ralneria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralneria.models.Operator;

/**
 * Класс-обёртка над внутренним приложением
 * Сохранение необходимых данных
 *
 */
public class OperatorUtils {
    private static final String PREF_NAME_OPERATOR = "operator";
    private static final String PREF_KEY_ID = "id";
    private static final String PREF_KEY_ENTERPRISE_ID = "enterpriseId";
    private static final String PREF_KEY_NAME = "name";

    /**
     * Сохранение учетных данных оператора
     * @param context
     * @param operator
     */
    public static void setOperator (Context context, Operator operator) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_OPERATOR, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_KEY_ID, operator.getId());
        editor.putString(PREF_KEY_ENTERPRISE_ID, operator.getEnterpriseId());
        editor.putString(PREF_KEY_NAME, operator.getName());
        editor.commit();
    }

    /**
     * Получение учетных данных оператора
     * @param context
     * @return
     */
    public static Operator getOperator (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_OPERATOR, Context.MODE_PRIVATE);
        // A new Operator is built on every call and never null. Fields never saved, or cleared,
        // come back as empty strings, so callers cannot tell an unsaved field from one saved as an
        // empty string.
        Operator operator = new Operator();
        operator.setId(preferences.getString(PREF_KEY_ID, ""));
        operator.setEnterpriseId(preferences.getString(PREF_KEY_ENTERPRISE_ID, ""));
        operator.setName(preferences.getString(PREF_KEY_NAME, ""));

        return operator;
    }
    
    public static void removeOperator(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_OPERATOR, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing drops all three keys, after which getOperator returns an Operator whose fields
        // are all empty.
        editor.clear();
        editor.commit();
    }
}
