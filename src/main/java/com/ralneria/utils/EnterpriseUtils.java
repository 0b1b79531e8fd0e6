/*
 * Caches server-supplied JSON about enterprises in a private preferences file named "enterprise"
 * and turns it back into model objects on demand. Each setter stores the raw JSON text unchanged.
 * The enterprise list goes under one fixed key, and roles, payments, forms, subjects and snippets
 * each go under a category prefix plus the object's "entId" value, so every enterprise has its own
 * entry per category. Each getter rebuilds that key from the entId it is given, parses the text
 * and maps array elements to models. It returns an empty list, or null for payments, when nothing
 * is stored or parsing fails, so a setter must run before its getter yields data.
 */
package com.ralneria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralneria.models.Enterprise;
import com.ralneria.models.Payment;
import com.ralneria.models.chat.attach.Form;
import com.ralneria.models.chat.attach.Role;
import com.ralneria.models.chat.attach.Snippet;
import com.ralneria.models.chat.attach.Subject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseUtils {
    /**
     * One file is shared by all categories and enterprises, which is why the single clear in
     * removeEnterpriseSettings wipes everything at once.
     */
    private static final String PREF_NAME_ENTERPRISE = "enterprise";
    private static final String PREF_KEY_ENTERPRISES = "enterprises";
    /**
     * This key and the four below it are prefixes, not full keys: the entId is appended, so entId
     * "42" gives "roles42", "payments42", "forms42" and so on.
     */
    private static final String PREF_KEY_ROLES = "roles";
    private static final String PREF_KEY_PAYMENTS = "payments";
    private static final String PREF_KEY_FORMS = "forms";
    private static final String PREF_KEY_SUBJECTS = "subjects";
    private static final String PREF_KEY_SNIPPETS = "snippets";
    // Enterprises

    /**
     * Сохранение данных о доступных организациях
     * @param context
     * @param entJsonArrayObject
     */
    public static void setEnterprises (Context context, JSONObject entJsonArrayObject) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The whole object is stored as text, not just the "enterprises" array that getEnterprises
        // later reads from it. A new call replaces the previous list.
        editor.putString(PREF_KEY_ENTERPRISES, entJsonArrayObject.toString());
        editor.commit();
    }
    
    /**
     * Получение списка доступных организаций
     * @param context
     * @return
     */
    public static List<Enterprise> getEnterprises (Context context) {
        List<Enterprise> enterprises = new ArrayList<Enterprise>();

        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);

        // Missing or blank text skips parsing and yields an empty list.
        if(!RalneRiaUtils.isNullOrEmpty(preferences.getString(PREF_KEY_ENTERPRISES, ""))) {
            try {
                JSONObject entObject = new JSONObject(preferences.getString(PREF_KEY_ENTERPRISES, ""));
                JSONArray entArrayObject = entObject.getJSONArray("enterprises");

                for (int i=0; i < entArrayObject.length(); i++) {
                    // Only each element's "entId" is kept. A JSONException partway through ends
                    // the loop, but enterprises already added stay in the returned list.
                    enterprises.add(new Enterprise(entArrayObject.getJSONObject(i).getString("entId")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return enterprises;
    }

    // Roles

    /**
     * Коллекция данных назначении ролей для организации
     * @param context
     * @param roleJsonArrayObject
     */
    public static void setRoles (Context context, JSONObject roleJsonArrayObject) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // If the object has no "entId", getString throws, the catch logs it, and nothing is
            // written. A second call with the same entId overwrites the first.
            editor.putString(PREF_KEY_ROLES+roleJsonArrayObject.getString("entId"), roleJsonArrayObject.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Получение списка ролей
     * @param context
     * @param entId
     * @return
     */
    public static List<Role> getRoles (Context context, String entId) {
        List<Role> roles = new ArrayList<Role>();

        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);

        if(!RalneRiaUtils.isNullOrEmpty(preferences.getString(PREF_KEY_ROLES + entId, ""))) {
            try {
                JSONObject rolesJsonObject = new JSONObject(preferences.getString(PREF_KEY_ROLES + entId, ""));
                JSONArray rolesJsonArrayObject = rolesJsonObject.getJSONArray("roles");

                for (int i=0; i < rolesJsonArrayObject.length(); i++) {
                    // The entId inside the stored object is compared with the argument on every
                    // pass. It normally matches because the storage key was built from it; when it
                    // differs, no roles are added.
                    if (rolesJsonObject.getString("entId").equals(entId)) {
                        roles.add(new Role(rolesJsonObject.getString("entId"),
                                rolesJsonArrayObject.getJSONObject(i).getString("id"),
                                rolesJsonArrayObject.getJSONObject(i).getString("title")));
                    }
                }

                // When at least one role matched, an extra Role with id "null" and an empty title
                // is appended last, so two stored roles give a list of three. An empty roles array
                // gives an empty list with no extra entry.
                if (roles.size() > 0) {
                    roles.add(new Role(entId, "null", ""));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return roles;
    }

    // Payments

    /**
     * Коллекция данных о состоянии счета организации
     * @param context
     * @param entIdJsonArrayObject
     */
    public static void setPayment (Context context, JSONObject entIdJsonArrayObject) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Keyed the same way as setRoles: "payments" plus the object's own entId, with nothing
            // written if that field is absent.
            editor.putString(PREF_KEY_PAYMENTS+entIdJsonArrayObject.getString("entId"), entIdJsonArrayObject.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Получение данных о состоянии счета организации
     * @param context
     * @param entId
     * @return
     */
    public static Payment getPayment (Context context, String entId) {
        Payment payment = null;

        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);

        if(!RalneRiaUtils.isNullOrEmpty(preferences.getString(PREF_KEY_PAYMENTS + entId, ""))) {
            try {
                JSONObject payJsonObject = new JSONObject(preferences.getString(PREF_KEY_PAYMENTS + entId, ""));

                // isNull is true both when "payments_status" is absent and when it holds JSON
                // null, so either case becomes the string "false". The entId given to Payment is
                // the stored one, not the argument.
                payment = new Payment(payJsonObject.getString("entId"), payJsonObject.isNull("payments_status") ? "false" : payJsonObject.getString("payments_status"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Null when nothing is stored for this entId or the stored text fails to parse, so callers
        // must check before use.
        return payment;
    }

    // Forms

    /**
     * Коллекция данных о настроенных формах организации
     * @param context
     * @param formJsonArrayObject
     */
    public static void setForms (Context context, JSONObject formJsonArrayObject) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The object must also hold the "forms" array that getForms reads; otherwise the entry
            // is stored but later yields an empty list.
            editor.putString(PREF_KEY_FORMS+formJsonArrayObject.getString("entId"), formJsonArrayObject.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Получение коллекции данных о настроенных формах организации
     * @param context
     * @param entId
     * @return
     */
    public static List<Form> getForms (Context context, String entId) {
        List<Form> forms = new ArrayList<Form>();

        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);

        if(!RalneRiaUtils.isNullOrEmpty(preferences.getString(PREF_KEY_FORMS + entId, ""))) {
            try {
                JSONObject formsJsonObject = new JSONObject(preferences.getString(PREF_KEY_FORMS + entId, ""));
                JSONArray formsJsonArrayObject = formsJsonObject.getJSONArray("forms");

                for (int i=0; i < formsJsonArrayObject.length(); i++) {
                    // Uses the same per-pass entId check as getRoles, but adds no trailing entry.
                    // Each element needs "id" and "title".
                    if (formsJsonObject.getString("entId").equals(entId)) {
                        forms.add(new Form(formsJsonObject.getString("entId"),
                                formsJsonArrayObject.getJSONObject(i).getString("id"),
                                formsJsonArrayObject.getJSONObject(i).getString("title")));
                    }
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return forms;
    }

    // Subjects

    /**
     * Коллекция данных о настроенных темах организации
     * @param context
     * @param subjectJsonArrayObject
     */
    public static void setSubjects (Context context, JSONObject subjectJsonArrayObject) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The object must also hold the "subjects" array that getSubjects reads; otherwise the
            // entry is stored but later yields an empty list.
            editor.putString(PREF_KEY_SUBJECTS+subjectJsonArrayObject.getString("entId"), subjectJsonArrayObject.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Коллекция данных о настроенных темах организации
     * @param context
     * @param entId
     * @return
     */
    public static List<Subject> getSubjects (Context context, String entId) {
        List<Subject> subjects = new ArrayList<Subject>();

        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);

        if(!RalneRiaUtils.isNullOrEmpty(preferences.getString(PREF_KEY_SUBJECTS + entId, ""))) {
            try {
                JSONObject subjectsJsonObject = new JSONObject(preferences.getString(PREF_KEY_SUBJECTS + entId, ""));
                JSONArray subjectsJsonArrayObject = subjectsJsonObject.getJSONArray("subjects");

                for (int i=0; i < subjectsJsonArrayObject.length(); i++) {
                    if (subjectsJsonObject.getString("entId").equals(entId)) {
                        // Each element must carry "id", "parent_id" and "title". If any is
                        // missing, the JSONException ends the loop and the list keeps only the
                        // subjects built before it.
                        subjects.add(new Subject(subjectsJsonObject.getString("entId"),
                                subjectsJsonArrayObject.getJSONObject(i).getString("id"),
                                subjectsJsonArrayObject.getJSONObject(i).getString("parent_id"),
                                subjectsJsonArrayObject.getJSONObject(i).getString("title")));
                    }
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return subjects;
    }

    // Snippets

    /**
     * Коллекция данных о сниппетах к ответу оператора настроенных в организации
     * @param context
     * @param snippetsJsonArrayObject
     */
    public static void setSnippets (Context context, JSONObject snippetsJsonArrayObject) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The object must also hold the "snippets" array that getSnippets reads, under the key
            // "snippets" plus its entId.
            editor.putString(PREF_KEY_SNIPPETS+snippetsJsonArrayObject.getString("entId"), snippetsJsonArrayObject.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Коллекция данных о сниппетах к ответу оператора настроенных в организации
     * @param context
     * @param entId
     * @return
     */
    public static List<Snippet> getSnippets (Context context, String entId) {
        List<Snippet> snippets = new ArrayList<Snippet>();

        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);

        if(!RalneRiaUtils.isNullOrEmpty(preferences.getString(PREF_KEY_SNIPPETS + entId, ""))) {
            try {
                JSONObject snippetsJsonObject = new JSONObject(preferences.getString(PREF_KEY_SNIPPETS + entId, ""));
                JSONArray snippetsJsonArrayObject = snippetsJsonObject.getJSONArray("snippets");

                for (int i=0; i < snippetsJsonArrayObject.length(); i++) {
                    // Elements need "id", "title" and "content". The entId filter and the partial
                    // list on a JSONException work as in getSubjects.
                    if (snippetsJsonObject.getString("entId").equals(entId)) {
                        snippets.add(new Snippet(snippetsJsonObject.getString("entId"),
                                snippetsJsonArrayObject.getJSONObject(i).getString("id"),
                                snippetsJsonArrayObject.getJSONObject(i).getString("title"),
                                snippetsJsonArrayObject.getJSONObject(i).getString("content")));
                    }
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return snippets;
    }
    
    public static void removeEnterpriseSettings(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ENTERPRISE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes the enterprise list and every per-enterprise entry of all five categories
        // together; commit writes synchronously before returning.
        editor.clear();
        editor.commit();
    }
}
