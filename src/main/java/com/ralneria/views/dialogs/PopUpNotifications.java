package com.ralneria.views.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.ralneria.R;

public class PopUpNotifications extends DialogPreference {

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
        newChat.setChecked(sharedPreferences.getBoolean("newChat", true));

        newMessage = (CheckBox) view.findViewById(R.id.newMessage);
        newMessage.setChecked(sharedPreferences.getBoolean("newMessage", true));

        newInvite = (CheckBox) view.findViewById(R.id.newInvite);
        newInvite.setChecked(sharedPreferences.getBoolean("newInvite", false));

        newVisitor = (CheckBox) view.findViewById(R.id.newVisitor);
        newVisitor.setChecked(sharedPreferences.getBoolean("newVisitor", false));

        super.onBindDialogView(view);
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        SharedPreferences.Editor sharedPreferencesEditor = getEditor();
        sharedPreferencesEditor.putBoolean("newChat", newChat.isChecked());
        sharedPreferencesEditor.putBoolean("newMessage", newMessage.isChecked());
        sharedPreferencesEditor.putBoolean("newInvite", newInvite.isChecked());
        sharedPreferencesEditor.putBoolean("newVisitor", newVisitor.isChecked());
        sharedPreferencesEditor.commit();

        super.onDialogClosed(positiveResult);
    }
}
