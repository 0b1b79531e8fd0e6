/*
 * Same list-dialog pattern for Form objects: newInstance stores the forms as a parcelable list in
 * the arguments, onCreateView builds a FormList adapter from them, and a tap hands the Form at
 * that position to the OnFormListener.
 */
package com.ralneria.views.dialogs;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.ralneria.R;
import com.ralneria.adapters.FormList;
import com.ralneria.models.chat.attach.Form;

import java.util.ArrayList;
import java.util.List;

public class Forms extends SherlockDialogFragment {

    private OnFormListener onFormListener;

    public static Forms newInstance(final List<Form> formList) {
        Forms fragment = new Forms();

        Bundle arguments = new Bundle();
        // The cast needs the caller to pass an ArrayList of Parcelable forms; any other List type
        // fails here with a ClassCastException.
        arguments.putParcelableArrayList("formList", (ArrayList<? extends Parcelable>) formList);
        fragment.setArguments(arguments);
        fragment.setStyle(STYLE_NO_TITLE, 0);

        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.form_list, container, false);
        ListView formList = (ListView) layout.findViewById(R.id.formList);
        formList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the account dialog, a tap does not dismiss; closing is left to the
                // listener or the user, and with no listener set a tap does nothing.
                if(onFormListener != null) {
                    onFormListener.onItemClickListener(getFormList().get(position));
                }
            }
        });
        formList.setAdapter(new FormList(getActivity(), getFormList()));

        return layout;
    }

    public void setOnItemClickListener(final OnFormListener onFormListener) {
        this.onFormListener = onFormListener;
    }

    private List<Form> getFormList() {
        // Read from the arguments on each call, so the adapter and the click handler index the
        // same list.
        return getArguments().getParcelableArrayList("formList");
    }

    public interface OnFormListener {
        void onItemClickListener(Form form);
    }
}
