/*
 * Wraps a caller-supplied view in a Dialog styled by R.style.BoxDialog. The chosen constructor
 * sets position and cancelability; the dialog defaults to centred and not cancelable. onCreate
 * applies these to the window along with a fixed width. If the view is null, onCreate only calls
 * super.
 */
package com.obreno.kgd.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obreno.kgd.R;
import com.obreno.kgd.utils.UtilsPX;

public class BoxDialog extends Dialog {

	public enum LocationView{
		CENTER, TOP, BOTTOM
	}

	/**
	 * The two-argument constructor keeps this CENTER default.
	 */
	private LocationView locationView = LocationView.CENTER;
	private View view;

	private Context mContext;

	private int mSmu;
	/**
	 * Only the constructor with the boolean parameter changes this; the others leave the dialog
	 * non-cancelable.
	 */
	private boolean isCancelable = false;
	/**
	 * No shown code sets this, so touches outside the dialog never dismiss it.
	 */
	private boolean isCanceledOnTouchOutside = false;


	public BoxDialog(Context mContext, View view, LocationView location) {
		super(mContext, R.style.BoxDialog);
		this.mContext = mContext;
		this.view = view;
		this.locationView = location;
	}

	public BoxDialog(Context mContext, View view, LocationView location, int mSmu) {
		super(mContext, R.style.BoxDialog);
		this.mContext = mContext;
		this.view = view;
		this.locationView = location;
		this.mSmu = mSmu;
	}

	public BoxDialog(Context mConmContext, View view, boolean isCancelable,
			LocationView location) {
		super(mConmContext, R.style.BoxDialog);
		this.isCancelable = isCancelable;
		this.mContext = mConmContext;
		this.view = view;
		this.locationView = location;
	}

	public BoxDialog(Context context, View view) {
		super(context, R.style.BoxDialog);
		this.mContext = context;
		this.view = view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (view != null) {
			setContentView(view);
			// An empty ColorDrawable is transparent, so the view's own background replaces the
			// theme's window frame.
			getWindow().setBackgroundDrawable(new ColorDrawable());
			// These run in onCreate, which happens on the first show, so values given to the
			// constructor take effect then.
			setCancelable(isCancelable);
			setCanceledOnTouchOutside(isCanceledOnTouchOutside);
			Window window = getWindow();
			switch (locationView) {

			case TOP:
				window.setGravity(Gravity.TOP);
				break;
			case BOTTOM:
				window.setGravity(Gravity.BOTTOM);
				break;
			case CENTER:
				window.setGravity(Gravity.CENTER);
				break;

			default:
				break;
			}
			WindowManager.LayoutParams lp = window.getAttributes();
			// The width is always 270 dp converted to pixels by UtilsPX.dip2px, whatever the
			// content; the height follows the content.
			lp.width =UtilsPX.dip2px(mContext, 270);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

			window.setAttributes(lp);
		}
	}

}
