/*
 * Subject version of the same list dialog: newInstance stores the subjects in the arguments,
 * onCreateView binds them to a SubjectList adapter, and tapping a row gives the Subject at that
 * position to the OnSubjectsListener. The register method here is setItemClickListener, not
 * setOnItemClickListener as in the sibling dialogs.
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
import com.ralneria.adapters.SubjectList;
import com.ralneria.models.chat.attach.Subject;

import java.util.ArrayList;
import java.util.List;

public class Subjects extends SherlockDialogFragment {

    private OnSubjectsListener onSubjectsListener;

    public static Subjects newInstance(final List<Subject> subjectList) {
        Subjects fragment = new Subjects();

        Bundle arguments = new Bundle();
        // Only works when an ArrayList of Parcelable subjects is passed; other List types fail the
        // cast.
        arguments.putParcelableArrayList("subjectList", (ArrayList<? extends Parcelable>) subjectList);
        fragment.setArguments(arguments);
        fragment.setStyle(STYLE_NO_TITLE, 0);

        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.subject_list, container, false);
        ListView subjectList = (ListView) layout.findViewById(R.id.subjectList);
        subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No dismiss follows the callback, and a tap is ignored while no listener is
                // registered.
                if(onSubjectsListener != null) {
                    onSubjectsListener.onItemClickListener(getSubjectList().get(position));
                }
            }
        });
        subjectList.setAdapter(new SubjectList(getActivity(), getSubjectList()));

        return layout;
    }

    public void setItemClickListener(final OnSubjectsListener onSubjectsListener) {
        this.onSubjectsListener = onSubjectsListener;
    }

    private List<Subject> getSubjectList() {
        // Read from the arguments on every call, so the adapter and the click handler index the
        // same list.
        return getArguments().getParcelableArrayList("subjectList");
    }

    public interface OnSubjectsListener {
        void onItemClickListener(Subject subject);
    }
}
