/*
 * Drives a spinner-style selector whose choices are the StatusType enum constants, in declaration
 * order. getView draws the collapsed selection with the operator's avatar, name and the colour of
 * the selected status, while getDropDownView draws each choice as a colour strip beside its name
 * in the same colour. The operator arrives later through setOperator, which refreshes the views;
 * until then the collapsed view is left unbound.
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
import com.ralneria.controllers.App;
import com.ralneria.models.Operator;
import com.ralneria.models.StatusOperator;

public class StatusOperatorList extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private Operator operator;

    public StatusOperatorList(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One choice per StatusType constant, so adding a constant adds a choice; positions and
        // getItem indexes follow the values() order.
        return StatusOperator.StatusType.values().length;
    }

    @Override
    public Object getItem(int i) {
        return StatusOperator.StatusType.values()[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        StatusOperatorHolder statusOperatorHolder;

        if (view == null) {

            view = layoutInflater.inflate(R.layout.status_operator, viewGroup, false);

            statusOperatorHolder = new StatusOperatorHolder();

            statusOperatorHolder.statusTypeOperator = view.findViewById(R.id.statusTypeOperator);
            statusOperatorHolder.iconOperator = (ImageView) view.findViewById(R.id.iconOperator);
            statusOperatorHolder.nameOperator = (TextView) view.findViewById(R.id.nameOperator);
            statusOperatorHolder.nameOperator.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));

            view.setTag(statusOperatorHolder);
        } else {
            statusOperatorHolder = (StatusOperatorHolder) view.getTag();
        }

        // Without an operator nothing is bound, so the row keeps whatever the layout or a recycled
        // view already shows.
        if (getOperator() != null) {
            // The enum supplies a color resource id for the status at this position, which is
            // resolved here to an actual colour value.
            statusOperatorHolder.statusTypeOperator.setBackgroundColor(context.getResources().getColor(StatusOperator.StatusType.values()[position].getColor()));

            // The avatar is loaded by the app's shared image loader from a URL made by appending
            // the operator id to a fixed path.
            App.getImageLoader().displayImage("https://esapi.example/esapi/avatar/small/" + getOperator().getId(), statusOperatorHolder.iconOperator);
            statusOperatorHolder.nameOperator.setText(getOperator().getName());

        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {

        ListStatusOperatorHolder listStatusOperatorHolder;

        if (view == null) {

            view = layoutInflater.inflate(R.layout.status_operator_item, viewGroup, false);

            listStatusOperatorHolder = new ListStatusOperatorHolder();

            listStatusOperatorHolder.statusTypeOperator = view.findViewById(R.id.statusTypeOperator);
            listStatusOperatorHolder.nameStatusOperator = (TextView) view.findViewById(R.id.nameStatusOperator);
            listStatusOperatorHolder.nameStatusOperator.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));

            view.setTag(listStatusOperatorHolder);
        } else {
            listStatusOperatorHolder = (ListStatusOperatorHolder) view.getTag();
        }

        // The colour strip and the name text use the same status colour, so each choice is drawn
        // in the colour it stands for.
        listStatusOperatorHolder.statusTypeOperator.setBackgroundColor(context.getResources().getColor(StatusOperator.StatusType.values()[position].getColor()));
        listStatusOperatorHolder.nameStatusOperator.setText(StatusOperator.StatusType.values()[position].getName());
        listStatusOperatorHolder.nameStatusOperator.setTextColor(context.getResources().getColor(StatusOperator.StatusType.values()[position].getColor()));

        return view;
    }


    /**
     * Stores the operator and notifies the adapter so the collapsed view is redrawn with its
     * avatar and name.
     */
    public void setOperator(Operator operator) {
        this.operator = operator;
        updateStatusOperator();
    }

    private Operator getOperator() {
        return operator;
    }

    private void updateStatusOperator() {
        notifyDataSetChanged();
    }

    private class ListStatusOperatorHolder {
        View statusTypeOperator;
        TextView nameStatusOperator;
    }

    private class StatusOperatorHolder {
        View statusTypeOperator;
        ImageView iconOperator;
        TextView nameOperator;
    }
}
