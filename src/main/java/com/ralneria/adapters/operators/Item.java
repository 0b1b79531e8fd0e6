package com.ralneria.adapters.operators;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 *
 * Интерфейс для формирования элементов в списке OperatorsActivity
 */
public interface Item {
    /**
     * The ordinal of each constant is the view type code, and ItemList reports values().length as
     * the view type count.
     */
    public static enum ItemType {

        ROLE_ITEM,

        OPERATOR_ITEM
    }

    /**
     * Возвращение кода конкретного типа элемента
     * @return код конкретного типа элемены
     */
    public int getViewType();
    /**
     * Формирование View
     * @return View конкретного элемента
     */
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent);
}
