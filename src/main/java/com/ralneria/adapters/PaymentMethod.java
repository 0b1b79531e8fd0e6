/*
 * Adapter that shows an array of payment method strings. It uses the same row layout for the
 * collapsed view and for the drop-down list.
 */
package com.ralneria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralneria.R;

public class PaymentMethod extends BaseAdapter {

	private Context context;
	private String[] paymentMethod;
	private LayoutInflater layoutInflater;

	public PaymentMethod(Context context, String[] paymentMethod) {

		this.context = context;
		this.paymentMethod = paymentMethod;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {

		return paymentMethod.length;
	}

	public Object getItem(int position) {

		return paymentMethod[position];
	}

	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Both getView and getDropDownView delegate to getCustomView, so the selected item and the
		// open list look alike.
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		return getCustomView(position, convertView, parent);
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		PaymentMethodHolder paymentMethodHolder;

		// A row is inflated only when no recycled view is given. Otherwise the holder from the
		// view tag is reused, and no custom font is applied in either case.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.payment_method, parent, false);
			paymentMethodHolder = new PaymentMethodHolder();
			paymentMethodHolder.paymentMethodInvoice = (TextView) view.findViewById(R.id.paymentMethodInvoice);
			view.setTag(paymentMethodHolder);
		} else {
			paymentMethodHolder = (PaymentMethodHolder) view.getTag();
		}
		// The text is set on every call, so reused rows show the method for their new position.
		paymentMethodHolder.paymentMethodInvoice.setText(paymentMethod[position]);
		return view;
	}

	private class PaymentMethodHolder {

		TextView paymentMethodInvoice;
	}
}
