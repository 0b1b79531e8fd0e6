/*
 * Lists Snippet objects in a no-title dialog: newInstance keeps them as a parcelable list in the
 * arguments, onCreateView shows them through a SnippetList adapter, and a tap passes the Snippet
 * at that row's position to the OnSnippetListener. Reading the list from the arguments each time
 * keeps the adapter and the click lookup on the same data after the fragment is recreated.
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
import com.ralneria.adapters.SnippetList;
import com.ralneria.models.chat.attach.Snippet;

import java.util.ArrayList;
import java.util.List;

public class Snippets extends SherlockDialogFragment {

    private OnSnippetListener onSnippetListener;

    public static Snippets newInstance(final List<Snippet> snippetList) {
        Snippets fragment = new Snippets();

        Bundle arguments = new Bundle();
        // The caller must hand over an ArrayList of Parcelable snippets; another List type makes
        // this cast throw.
        arguments.putParcelableArrayList("snippetList", (ArrayList<? extends Parcelable>) snippetList);
        fragment.setArguments(arguments);
        fragment.setStyle(STYLE_NO_TITLE, 0);

        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.snippet_list, container, false);
        ListView snippetList = (ListView) layout.findViewById(R.id.snippetList);
        snippetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap leaves the dialog open; if no listener has been set, it does nothing.
                if(onSnippetListener != null) {
                    onSnippetListener.onItemClickListener(getSnippetList().get(position));
                }
            }
        });
        snippetList.setAdapter(new SnippetList(getActivity(), getSnippetList()));

        return layout;
    }

    public void setOnItemClickListener(final OnSnippetListener onSnippetsListener) {
        this.onSnippetListener = onSnippetsListener;
    }

    private List<Snippet> getSnippetList() {
        return getArguments().getParcelableArrayList("snippetList");
    }

    public interface OnSnippetListener {
        void onItemClickListener(Snippet snippet);
    }
}
