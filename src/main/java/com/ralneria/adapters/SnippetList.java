/*
 * Shows a list of Snippet items as single text rows, each holding the snippet's title in the
 * regular Roboto font. The list is fixed at construction and this class has no setter or refresh
 * method, so the caller must notify the adapter itself after changing that list.
 */
package com.ralneria.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.models.chat.attach.Snippet;

import java.util.List;

public class SnippetList extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Must be non-null, because getCount and getItem use it directly; positions map one-to-one to
     * list indexes, and getItemId just returns the position.
     */
    private List<Snippet> snippetList;

    public SnippetList(Context context, List<Snippet> snippetList) {
        this.context = context;
        this.snippetList = snippetList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return snippetList.size();
    }

    @Override
    public Object getItem(int i) {
        return snippetList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        SnippetHolder snippetHolder;

        // The font and the view lookup happen only when a fresh row is inflated; recycled rows
        // reuse the holder stored in their tag.
        if (view == null) {

            view = layoutInflater.inflate(R.layout.snippet_item, viewGroup, false);

            snippetHolder = new SnippetHolder();

            snippetHolder.nameSnippet = (TextView) view.findViewById(R.id.nameSnippet);
            snippetHolder.nameSnippet.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));

            view.setTag(snippetHolder);
        } else {
            snippetHolder = (SnippetHolder) view.getTag();
        }

        snippetHolder.nameSnippet.setText(snippetList.get(position).getTitle());

        return view;
    }

    private class SnippetHolder{
        TextView nameSnippet;
    }
}
