package com.ralneria.adapters;

import android.content.Context;

/**
 * Adapter over currency names, shown like the payment methods.
 */
public class Currency extends PaymentMethod {

	public Currency(Context context, String[] currency) {

		super(context, currency);
	}
}
