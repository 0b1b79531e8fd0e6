/*
 * Adapter that lists an array of account name strings, one text row each, and reuses row views
 * through a holder kept in the view tag.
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

public class AccountList extends BaseAdapter {

	private Context context;
	private String[] accountList;
	private LayoutInflater layoutInflater;

	public AccountList(Context context, String[] accountList) {

		this.context = context;
		this.accountList = accountList;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {

		return accountList.length;
	}

	public Object getItem(int position) {

		return accountList[position];
	}

	public long getItemId(int position) {

		// Item ids are just positions, so they do not stay stable if the array changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		final AccountHolder accountHolder;

		if (view == null) {

			view = layoutInflater.inflate(R.layout.account_item, parent, false);
			accountHolder = new AccountHolder();

			accountHolder.accountName = (TextView) view.findViewById(R.id.accountName);
			// The font is loaded only when a row is first inflated, and recycled rows keep the
			// typeface set here.
			accountHolder.accountName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
			view.setTag(accountHolder);
		} else {
			accountHolder = (AccountHolder) view.getTag();
		}
		// The text is set on every call, so a recycled row always shows the name for its new
		// position.
		accountHolder.accountName.setText(accountList[position]);
		return view;
	}

	private class AccountHolder {

		TextView accountName;
	}
}
