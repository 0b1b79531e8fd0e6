/*
 * A preference whose dialog holds four checkboxes for pop-up notification kinds: new chat, new
 * message, new invite and new visitor. onBindDialogView loads each box from SharedPreferences when
 * the dialog opens, and onDialogClosed writes all four back under the same SettingUtils keys. The
 * checkbox fields are filled during binding and read on closing, so closing relies on binding
 * having run first.
 */
package com.ralneria.views.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.ralneria.R;
import com.ralneria.utils.SettingUtils;

public class PopUpNotifications extends DialogPreference {

    /**
     * Held between binding and closing so onDialogClosed can read what the user ticked.
     */
    private CheckBox newChat;
    private CheckBox newMessage;
    private CheckBox newInvite;
    private CheckBox newVisitor;

    public PopUpNotifications(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.pop_up_notifications);
    }

    @Override
    protected void onBindDialogView(final View view) {
        SharedPreferences sharedPreferences = getSharedPreferences();

        newChat = (CheckBox) view.findViewById(R.id.newChat);
        // Until the user saves once, new chats and messages show as on and invites and visitors as
        // off, because those are the defaults used when a key is missing.
        newChat.setChecked(sharedPreferences.getBoolean(SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_CHAT, true));

        newMessage = (CheckBox) view.findViewById(R.id.newMessage);
        newMessage.setChecked(sharedPreferences.getBoolean(SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_MESSAGE, true));

        newInvite = (CheckBox) view.findViewById(R.id.newInvite);
        newInvite.setChecked(sharedPreferences.getBoolean(SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_INVITE, false));

        newVisitor = (CheckBox) view.findViewById(R.id.newVisitor);
        newVisitor.setChecked(sharedPreferences.getBoolean(SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_VISITOR, false));

        super.onBindDialogView(view);
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        // Only OK stores the choices; Cancel leaves them as they were.
        if (positiveResult) {
            SharedPreferences.Editor sharedPreferencesEditor = getEditor();
            sharedPreferencesEditor.putBoolean(SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_CHAT, newChat.isChecked());
            sharedPreferencesEditor.putBoolean(SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_MESSAGE, newMessage.isChecked());
            sharedPreferencesEditor.putBoolean(SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_INVITE, newInvite.isChecked());
            sharedPreferencesEditor.putBoolean(SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_VISITOR, newVisitor.isChecked());
            // commit writes synchronously, and all four values are stored together in this one
            // edit.
            sharedPreferencesEditor.commit();
        }

        super.onDialogClosed(positiveResult);
    }
}
