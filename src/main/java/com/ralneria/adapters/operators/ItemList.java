/*
 * Adapts role headers and operator rows into one flat list for a ListView, grouping the operators
 * not yet in a chat room under their role. setItemList builds the rows, setStatusOperator and
 * removeItem edit them in place, and removeItemList empties them. Each RoleItem is directly
 * followed by as many OperatorItems as its count says, which removeItem relies on. Every change
 * notifies the view so it redraws.
 */
package com.ralneria.adapters.operators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralneria.models.StatusOperator;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.chat.attach.Role;
import com.ralneria.models.chat.operators.Operators;
import com.ralneria.models.chat.operators.Roles;
import com.ralneria.utils.EnterpriseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Адаптер для формирования списка операторов в OperatorActivity
 */
public class ItemList extends BaseAdapter {
    /**
     * Set by setItemList and read by setStatusOperator to compare enterprise ids.
     */
    private ChatRoom chatRoom;
    private LayoutInflater layoutInflater;
    /**
     * Контекст вызова Activity
     */
    private Context context;

    /**
     * Rows in display order; every adapter position indexes straight into this list.
     */
    private List<Item> itemList = new ArrayList<Item>();

    public ItemList(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant, so a convertView handed to an item always came from the
        // same kind of row.
        return Item.ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Ordinals 0 and 1 lie within the count above, as BaseAdapter requires.
        return ((Item)getItem(position)).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        return ((Item)getItem(position)).getView(layoutInflater, convertView, viewGroup);
    }

    /**
     * Appends to the current rows; call removeItemList first to rebuild from scratch.
     */
    public void setItemList(ChatRoom chatRoom, List<Operators> operatorsList) {
        this.chatRoom = chatRoom;
        for (Role role : EnterpriseUtils.getRoles(context, chatRoom.getEnterpriseId())) {
            List<OperatorItem> operatorItemList = new ArrayList<OperatorItem>();
            for (Operators operators : operatorsList) {
                // Keeps operators of this role that are not already in the room, and writes the
                // role title onto each kept model.
                if (!chatRoom.getOperatorList().contains(operators) && role.getId().equals(operators.getRoleId())) {
                    operators.setRoleTitle(role.getTitle());
                    operatorItemList.add(new OperatorItem(context, operators));
                }
            }
            // Roles with no match get no header; for three matching operators, a header counting 3
            // is added, then those three rows.
            if (operatorItemList.size() > 0) {
                itemList.add(new RoleItem(context, new Roles(role.getTitle(), operatorItemList.size())));
                itemList.addAll(operatorItemList);
            }
        }
        updateItemList();
    }

    public void setStatusOperator(StatusOperator statusOperator) {
        for (int indexOperator = 0; indexOperator < itemList.size(); indexOperator++) {
            if (itemList.get(indexOperator) instanceof OperatorItem) {
                // Every row with this id is updated, not just the first; a status from another
                // enterprise is ignored.
                if (((OperatorItem) itemList.get(indexOperator)).getOperators().getId().equals(statusOperator.getId())) {
                    if (statusOperator.getEnterpriseId().equals(chatRoom.getEnterpriseId())) {
                        ((OperatorItem) itemList.get(indexOperator)).getOperators().setStatusType(statusOperator.getStatusType());
                    }
                }
            }
        }
        updateItemList();
    }

    /**
     * Удаление оператора из списка доступных операторов для добавления в чат
     * @param operators модель оператора
     */
    public void removeItem(Operators operators) {
        RoleItem roleItem = null;
        for (int indexItem = 0; indexItem < itemList.size(); indexItem++) {
            if (itemList.get(indexItem) instanceof RoleItem) {
                roleItem = (RoleItem) itemList.get(indexItem);
                // A header whose only operator is the one being removed is dropped, so no empty
                // group stays.
                if (roleItem.getRoles().getCountOperator() == 1) {
                    if (((OperatorItem)itemList.get(indexItem + 1)).getOperators().getId().equals(operators.getId())) {
                        itemList.remove(indexItem);
                    }
                }
            }
            // After a header is removed, its operator has shifted into this same index, so it is
            // removed in the same pass. The header above it counts one operator less.
            if (itemList.get(indexItem) instanceof OperatorItem) {
                if (((OperatorItem)itemList.get(indexItem)).getOperators().getId().equals(operators.getId())) {
                    // roleItem holds the last header seen above this row, which is the operator's
                    // own group.
                    roleItem.getRoles().setCountOperator(roleItem.getRoles().getCountOperator() - 1);
                    itemList.remove(indexItem);
                    updateItemList();
                    // Only the first match is removed; when nothing matches, the view is not
                    // notified.
                    break;
                }
            }
        }
    }

    public void removeItemList() {
        itemList.clear();
        updateItemList();
    }

    private void updateItemList() {
        notifyDataSetChanged();
    }
}
