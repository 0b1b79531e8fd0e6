/*
 * Renders one operator row: the row layout is inflated once and its child views are cached in a
 * holder stored as the view's tag. On every call the status colour, avatar, name and room count
 * are rebound from the held Operators model. ItemList reads the model back through getOperators to
 * match rows by id.
 */
package com.ralneria.adapters.operators;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.controllers.App;
import com.ralneria.models.chat.operators.Operators;

/**
 *
 * Формирование элемента операторов
 */
public class OperatorItem implements Item {
    private Context context;
    private Operators operators;

    public OperatorItem(Context context, Operators operators) {
        this.context = context;
        this.operators = operators;
    }

    @Override
    public int getViewType() {
        return ItemType.OPERATOR_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView, ViewGroup parent) {
        OperatorHolder operatorHolder = null;
        // A recycled view is always an operator row because the adapter reports this item's view
        // type, so the tag cast below holds.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.operator_item, parent, false);
            operatorHolder = new OperatorHolder();
            operatorHolder.statusOperator = convertView.findViewById(R.id.statusOperator);
            operatorHolder.iconOperator = (ImageView) convertView.findViewById(R.id.iconOperator);
            operatorHolder.nameOperator = (TextView) convertView.findViewById(R.id.nameOperator);
            // Fonts are loaded from assets only when a row is first inflated, not when it is
            // reused.
            operatorHolder.nameOperator.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf"));
            operatorHolder.amountChats = (TextView) convertView.findViewById(R.id.amountChats);
            operatorHolder.amountChats.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
            convertView.setTag(operatorHolder);
        } else {
            operatorHolder = (OperatorHolder) convertView.getTag();
        }
        // The status type supplies a colour resource id, which is resolved to a colour here.
        operatorHolder.statusOperator.setBackgroundColor(context.getResources().getColor(operators.getStatusType().getColor()));
        // The literal text "null" as an id means there is no avatar, so the bundled placeholder is
        // shown and replaces any image left on a recycled row.
        if (!operators.getId().equals("null")) {
            // Loads the small avatar by operator id through the shared image loader, which caches
            // in memory and on disc.
            App.getImageLoader().displayImage("https://api.example/esapi/avatar/small/" + operators.getId(), operatorHolder.iconOperator);
        } else {
            operatorHolder.iconOperator.setImageResource(R.drawable.ic_operator);
        }
        operatorHolder.nameOperator.setText(operators.getName());
        operatorHolder.amountChats.setText(operators.getCountRoom());
        return convertView;
    }

    /**
     * Возвращает инфорамцию об операторе
     * @return модель оператора
     */
    public Operators getOperators() {
        return operators;
    }

    private class OperatorHolder {
        View statusOperator;
        ImageView iconOperator;
        TextView nameOperator;
        TextView amountChats;
    }
}
