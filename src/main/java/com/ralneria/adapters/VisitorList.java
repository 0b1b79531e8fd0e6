/*
 * Backs a live list of site visitors, with new and updated visitors placed at the top. Each row is
 * tinted by visitor category and shows a name, a location, the site with the visited page in a
 * second colour, and an invite icon chosen by invite status. Callers add visitors singly with
 * setVisitor or in batches with setVisitorList and remove them with removeVisitorItem or
 * removeVisitorList; each of these that changes the list ends in updateVisitorList, which notifies
 * the adapter.
 */
package com.ralneria.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.models.Visitor;

import java.util.ArrayList;
import java.util.List;

public class VisitorList extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty and belongs to the adapter: setVisitorList adds entries into it instead of
     * keeping the caller's list.
     */
    private List<Visitor> visitorList = new ArrayList<Visitor>();

    public VisitorList(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return visitorList.size();
    }

    @Override
    public Object getItem(int i) {
        return visitorList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        VisitorHolder visitorHolder;

        if (view == null) {

            view = layoutInflater.inflate(R.layout.visitor_item, viewGroup, false);

            visitorHolder = new VisitorHolder();

            visitorHolder.visitor = (RelativeLayout) view.findViewById(R.id.visitor);
            visitorHolder.nameClient = (TextView) view.findViewById(R.id.nameClient);
            visitorHolder.nameClient.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf"));
            visitorHolder.locationClient = (TextView) view.findViewById(R.id.locationClient);
            visitorHolder.locationClient.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
            visitorHolder.sitePageClient = (TextView) view.findViewById(R.id.sitePageClient);
            visitorHolder.sitePageClient.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf"));
            visitorHolder.inviteClient = (ImageView) view.findViewById(R.id.inviteClient);

            view.setTag(visitorHolder);
        } else {
            visitorHolder = (VisitorHolder) view.getTag();
        }

        switch (getVisitor(position).getCategoryType()) {
            case CLIENT:
                visitorHolder.visitor.setBackgroundColor(context.getResources().getColor(R.color.visitorClient));
                break;
            case GUEST:
                visitorHolder.visitor.setBackgroundColor(context.getResources().getColor(R.color.visitorGuest));
                break;
            case SEARCH:
                visitorHolder.visitor.setBackgroundColor(context.getResources().getColor(R.color.visitorSearch));
                break;
            case RECOMMENDATION:
                visitorHolder.visitor.setBackgroundColor(context.getResources().getColor(R.color.visitorRecommendation));
                break;
        }

        // A visitor whose id is the literal text "null" is shown with the guest label instead of a
        // name.
        visitorHolder.nameClient.setText(getVisitor(position).getId().equals("null") ? context.getString(R.string.guest) : getVisitor(position).getName());

        visitorHolder.locationClient.setText(getVisitor(position).getLocation());
        // Site and page are joined with one space, and the span colours from just after that space
        // to the end; for site "shop" and page "/cart" the text "shop /cart" is coloured from
        // index 5 to 10, which is "/cart".
        Spannable wordToSpan = new SpannableString(getVisitor(position).getSite() + " " + getVisitor(position).getPage());
        wordToSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.visitorPage)), getVisitor(position).getSite().length() +  1, wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        visitorHolder.sitePageClient.setText(wordToSpan);

        // Rejected and not-confirmed visitors get the plus icon; confirmed ones hide it with
        // INVISIBLE, which keeps its space so the row layout does not shift.
        switch (getVisitor(position).getStatusType()) {
            case REJECTED:
            case NOT_CONFIRMED:
                visitorHolder.inviteClient.setImageResource(R.drawable.ic_plus);
                visitorHolder.inviteClient.setVisibility(View.VISIBLE);
                break;
            case CONFIRMED:
                visitorHolder.inviteClient.setVisibility(View.INVISIBLE);
                break;
        }

        return view;
    }

    /**
     * An existing visitor is moved to the top, and a new one is inserted at the top. A null
     * visitor is ignored. Both paths call updateVisitorList.
     */
    public void setVisitor(Visitor visitor) {
        if (visitor != null) {
            // Presence is checked with equals, then the entry with the same visitor id is searched
            // for; the loop breaks right after the move because the list and its indexes have just
            // changed.
            if (getVisitorList().contains(visitor)) {
                for (int indexVisitor = 0; indexVisitor < getVisitorList().size(); indexVisitor++) {
                    if (getVisitorList().get(indexVisitor).getVisitorId().equals(visitor.getVisitorId())) {
                        getVisitorList().remove(visitor);
                        getVisitorList().add(0, visitor);
                        updateVisitorList();
                        break;
                    }
                }
            } else {
                getVisitorList().add(0, visitor);
                updateVisitorList();
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
     */
    public Visitor getVisitor(int indexVisitor) {
        return visitorList.get(indexVisitor);
    }

    /**
     * Null or empty input is ignored with no refresh. Otherwise each visitor not already present
     * is inserted at index 0, so a batch lands reversed above the existing rows: adding [A, B] to
     * [C] gives [B, A, C]. The adapter is notified once at the end, even when every visitor was
     * already present.
     */
    public void setVisitorList(List<Visitor> visitorList) {
        if (visitorList != null && visitorList.size() > 0) {
            for (Visitor visitor: visitorList) {
                if (!getVisitorList().contains(visitor)) {
                    getVisitorList().add(0, visitor);
                }
            }
            updateVisitorList();
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it reach the view only after
     * updateVisitorList.
     */
    public List<Visitor> getVisitorList() {
        return visitorList;
    }

    public void removeVisitorList() {
        getVisitorList().clear();
        updateVisitorList();
    }

    /**
     * Matches by visitor id, removes only the first match and refreshes only when something was
     * removed; a null or unmatched visitor leaves both list and view unchanged.
     */
    public void removeVisitorItem(Visitor visitor) {
        if (visitor != null) {
            for (int indexVisitor = 0; indexVisitor < getVisitorList().size(); indexVisitor++) {
                if (getVisitorList().get(indexVisitor).getVisitorId().equals(visitor.getVisitorId())) {
                    getVisitorList().remove(getVisitor(indexVisitor));
                    updateVisitorList();
                    break;
                }
            }
        }
    }

    /**
     * Public, so code that edits the list from getVisitorList can use it to refresh the view.
     */
    public void updateVisitorList() {
        notifyDataSetChanged();
    }

    private class VisitorHolder{
        RelativeLayout visitor;
        TextView nameClient;
        TextView locationClient;
        TextView sitePageClient;
        ImageView inviteClient;
    }
}
