/*
 * Shows a list of Subject items as single text rows, each with the subject's title in the regular
 * Roboto font. The list is given once in the constructor and no method here replaces it or
 * refreshes the view, so callers that change it must notify the adapter themselves.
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
import com.ralneria.models.chat.attach.Subject;

import java.util.List;

public class SubjectList extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Must be non-null, since getCount and getItem read it directly; each position is its list
     * index, which getItemId also returns.
     */
    private List<Subject> subjectList;

    public SubjectList(Context context, List<Subject> subjectList) {
        this.context = context;
        this.subjectList = subjectList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return subjectList.size();
    }

    @Override
    public Object getItem(int i) {
        return subjectList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        SubjectHolder subjectHolder;

        // Only a newly inflated row gets the view lookup and font; a recycled row takes its holder
        // back from the tag.
        if (view == null) {

            view = layoutInflater.inflate(R.layout.subject_item, viewGroup, false);

            subjectHolder = new SubjectHolder();

            subjectHolder.nameSubject = (TextView) view.findViewById(R.id.nameSubject);
            subjectHolder.nameSubject.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));

            view.setTag(subjectHolder);
        } else {
            subjectHolder = (SubjectHolder) view.getTag();
        }

        subjectHolder.nameSubject.setText(subjectList.get(position).getTitle());

        return view;
    }

    private class SubjectHolder{
        TextView nameSubject;
    }
}
