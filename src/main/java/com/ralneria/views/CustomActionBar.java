/*
 * Builds a custom action bar view from a layout id and holds its back arrow, icon, title and
 * subtitle views. The constructor casts the context to OnCallBack, so the hosting activity must
 * implement that interface or construction throws ClassCastException. A tap on the back area
 * reaches onBack only while the back arrow is visible, so setBack(false) turns off back navigation
 * as well as hiding the arrow.
 */
package com.ralneria.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.ralneria.R;
import com.ralneria.utils.RalneRiaUtils;

public class CustomActionBar {

    private ActionBar actionBar;
    private ImageView back;
    private LinearLayout backContent;
    private ImageView icon;
    private TextView title;
    private TextView subTitle;
    private Context context;
    private OnCallBack onCallBack;

    public CustomActionBar(Context context, ActionBar actionBar, int id) {
	this.context = context;
	this.actionBar = actionBar;
	this.onCallBack = (OnCallBack) context;
	init(id);
    }

    private void init(int id) {
	// The custom view must be set before the lookups below, since each findViewById searches that
	// layout; a layout lacking any of the five ids leaves a null view and the next call on it
	// fails.
	actionBar.setCustomView(id);

	backContent = (LinearLayout) actionBar.getCustomView().findViewById(R.id.backContent);
	backContent.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		if (getBack()) {
		    if (onCallBack != null) {
			onCallBack.onBack();
		    }
		}
	    }
	});

	back = (ImageView) actionBar.getCustomView().findViewById(R.id.back);

	icon = (ImageView) actionBar.getCustomView().findViewById(R.id.icon);

	title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
	title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
	title.setSelected(true);

	subTitle = (TextView) actionBar.getCustomView().findViewById(R.id.subTitle);
	subTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
	subTitle.setSelected(true);
    }

    public void setBack(boolean visibility) {
	if (visibility) {
	    back.setVisibility(View.VISIBLE);
	} else {
	    // INVISIBLE rather than GONE keeps the arrow's space, so the icon and title do not shift
	    // when it is hidden.
	    back.setVisibility(View.INVISIBLE);
	}
    }

    public boolean getBack() {
	return back.getVisibility() == View.VISIBLE;
    }

    public void setIcon(Bitmap icon) {
	this.icon.setImageBitmap(icon);
    }

    public ImageView getIcon() {
	return icon;
    }

    public void setTitle(String data) {
	title.setText(data);
    }

    public String getTitle() {
	return title.getText().toString();
    }

    public void setSubTitle(String data) {
	// A null or empty subtitle is hidden with GONE and its old text is left in place, so
	// getSubTitle still returns the previous value afterwards.
	if (!RalneRiaUtils.isNullOrEmpty(data)) {
	    subTitle.setText(data);
	    subTitle.setVisibility(View.VISIBLE);
	} else {
	    subTitle.setVisibility(View.GONE);
	}
    }

    public String getSubTitle() {
	return subTitle.getText().toString();
    }

    public interface OnCallBack {
	public void onBack();
    }

}
