/*
 * Renders a role header row with the same holder pattern as operator rows. The layout is inflated
 * and its font set only when no view is recycled, and the role name is bound in upper case on
 * every call. ItemList reads and decrements the operator count through getRoles.
 */
package com.ralneria.adapters.operators;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.models.chat.operators.Roles;

/**
 *
 * Формирование элемента <b>"Роли"</b> операторов
 */
public class RoleItem implements Item {
    private Context context;
    private Roles roles;

    public RoleItem(Context context, Roles roles) {
        this.context = context;
        this.roles = roles;
    }

    @Override
    public int getViewType() {
        return ItemType.ROLE_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView, ViewGroup parent) {
        RoleHolder roleHolder = null;
        if (convertView == null) {
            // Inflated with attachToRoot false so the list view attaches the row itself.
            convertView = layoutInflater.inflate(R.layout.role_item, parent, false);
            roleHolder = new RoleHolder();
            roleHolder.nameRoleChildOperator = (TextView) convertView.findViewById(R.id.nameRoleOperator);
            roleHolder.nameRoleChildOperator.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
            convertView.setTag(roleHolder);
        } else {
            roleHolder = (RoleHolder) convertView.getTag();
        }
        // toUpperCase without a Locale follows the device's default locale.
        roleHolder.nameRoleChildOperator.setText(roles.getNameRole().toUpperCase());
        return convertView;
    }

    /**
     * Возвращает информацию о роли оператора
     * @return Роль оператора
     */
    public Roles getRoles() {
        return roles;
    }

    private class RoleHolder {
        TextView nameRoleChildOperator;
    }
}
