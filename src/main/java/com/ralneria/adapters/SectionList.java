/*
 * Backs a list view with Section items, each row showing an icon, a name and an amount. The list
 * starts empty, so no rows appear until setSectionList supplies data, and both setSectionList and
 * removeSectionList end by notifying the adapter so attached views rebuild. Rows are recycled
 * through a holder kept in each view's tag, so fonts and view lookups run only when a new row is
 * inflated.
 */
package com.ralneria.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.models.Section;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SectionList extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts as an empty list so getCount returns zero before any data is set; setSectionList then
     * replaces this reference with the caller's own list object.
     */
    private List<Section> sectionList = new ArrayList<Section>();

    public SectionList(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sectionList.size();
    }

    @Override
    public Object getItem(int i) {
        return sectionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        SectionHolder sectionHolder;

        // A null view means there is no row to recycle, so a new one is inflated and its child
        // views and fonts are set up once and stored in the tag.
        if (view == null) {

            view = layoutInflater.inflate(R.layout.section_item, viewGroup, false);

            sectionHolder = new SectionHolder();

            sectionHolder.iconSection = (ImageView) view.findViewById(R.id.iconSection);
            sectionHolder.nameSection = (TextView) view.findViewById(R.id.nameSection);
            sectionHolder.nameSection.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
            sectionHolder.amountContentSection = (TextView) view.findViewById(R.id.amountContentSection);
            sectionHolder.amountContentSection.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));

            view.setTag(sectionHolder);
        } else {
            sectionHolder = (SectionHolder) view.getTag();
        }

        sectionHolder.iconSection.setBackgroundResource(getSectionList().get(position).getIcon());
        sectionHolder.nameSection.setText(getSectionList().get(position).getName());
        // The amount is converted to a string first, because TextView.setText with an int would
        // treat it as a string resource id.
        sectionHolder.amountContentSection.setText(String.valueOf(getSectionList().get(position).getAmount()));

        return view;
    }

    public void setSectionList(List<Section> sectionList) {
        this.sectionList = sectionList;
        updateSectionList();
    }

    private List<Section> getSectionList() {
        return sectionList;
    }

    /**
     * Empties the list in place through its iterator, which also empties the list object the
     * caller passed to setSectionList, and then refreshes the view.
     */
    public void removeSectionList() {
        Iterator<Section> sectionIterator = getSectionList().iterator();
        while (sectionIterator.hasNext()) {
            sectionIterator.next();
            sectionIterator.remove();
        }
        updateSectionList();
    }

    private void updateSectionList() {
        notifyDataSetChanged();
    }

    private class SectionHolder{
        ImageView iconSection;
        TextView nameSection;
        TextView amountContentSection;
    }
}
