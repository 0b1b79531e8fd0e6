/*
 * Adapter that shows the title of each form in a list given at construction, reusing rows through
 * a holder stored in the view tag.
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
import com.ralneria.models.chat.attach.Form;

import java.util.List;

public class FormList extends BaseAdapter {

	private Context context;
	private List<Form> formList;

	private LayoutInflater layoutInflater;

	public FormList(Context context, List<Form> formList) {

		this.context = context;
		// The list is kept by reference, and positions double as item ids.
		this.formList = formList;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {

		return formList.size();
	}

	public Object getItem(int position) {

		return formList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		FormHolder formHolder;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.form_item, parent, false);
			formHolder = new FormHolder();
			formHolder.nameForm = (TextView) view.findViewById(R.id.nameForm);
			// The font is set only on first inflation, so recycled rows keep it and only get new
			// title text.
			formHolder.nameForm.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
			view.setTag(formHolder);
		} else {
			formHolder = (FormHolder) view.getTag();
		}
		formHolder.nameForm.setText(formList.get(position).getTitle());
		return view;
	}

	private class FormHolder {

		TextView nameForm;
	}
}
