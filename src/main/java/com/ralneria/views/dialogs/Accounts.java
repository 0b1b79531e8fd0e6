/*
 * Shows a no-title dialog listing account name strings and either reports the tapped one to an
 * OnAccountListener or hands off to the system's add-account flow. newInstance stores the array in
 * the fragment arguments, and getAccountList reads it back both for the adapter and for the click
 * lookup, so a row's position is its index in the array.
 */
package com.ralneria.views.dialogs;

import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.ralneria.R;
import com.ralneria.adapters.AccountList;

public class Accounts extends SherlockDialogFragment {

    /**
     * Set through setOnItemClickListener; while it is null, tapping an account row does nothing
     * and the dialog stays open.
     */
    private OnAccountListener onAccountListener;

    public static Accounts newInstance(final String[] accountList) {
        Accounts fragment = new Accounts();

        Bundle arguments = new Bundle();
        // Kept in the arguments bundle rather than a field, so the list is still there if the
        // fragment is recreated.
        arguments.putStringArray("accountList", accountList);
        fragment.setArguments(arguments);
        fragment.setStyle(STYLE_NO_TITLE, 0);

        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.account_list, container, false);

        ListView accountList = (ListView) layout.findViewById(R.id.accountList);
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(onAccountListener != null) {
                    onAccountListener.onItemClickListener(getAccountList()[position]);
                    // Dismissal comes only after a listener has received the account.
                    dismiss();
                }
            }
        });
        accountList.setAdapter(new AccountList(getActivity(), getAccountList()));

        TextView addAccount = (TextView) layout.findViewById(R.id.addAccount);
        addAccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AccountManager acm = AccountManager.get(getSherlockActivity());
                // Asks for a new "com.google" account with no callback, passing the activity so
                // the system can show its own sign-in screens; the dialog closes without waiting
                // for the result.
                acm.addAccount("com.google", null, null, null, getSherlockActivity(), null, null);
                dismiss();
            }
        });

        return layout;
    }

    public void setOnItemClickListener(final OnAccountListener onAccountListener) {
        this.onAccountListener = onAccountListener;
    }

    private String[] getAccountList() {
        return getArguments().getStringArray("accountList");
    }

    public interface OnAccountListener {
        void onItemClickListener(String account);
    }
}
