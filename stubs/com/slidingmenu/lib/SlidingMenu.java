package com.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding menu library, which no registry serves: a small working replacement.
 * The activity's content lies above the menu; toggle() shows the menu at the left and moves the
 * content aside, or hides it again. Touch dragging, the shadow and the fade are not drawn.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new FrameLayout(activity);
		above = new FrameLayout(activity);
		behind.setVisibility(View.GONE);
		addView(behind);
		addView(above);
	}

	/** Only LEFT is offered. */
	public void setMode(int mode) {
	}

	/** Menus open by toggle() only. */
	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	/** The part of the content left in sight while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		int offset = getResources().getDimensionPixelSize(resId);
		behindWidth = getResources().getDisplayMetrics().widthPixels - offset;
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
	}

	/** Takes the activity's content and puts itself in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and the content view is always the one moved, unlike the library,
		// where SLIDING_WINDOW moves the window's decor view instead.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View view = content.getChildAt(0);
		content.removeView(view);
		above.addView(view);
		content.addView(this);
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		View menu = LayoutInflater.from(getContext()).inflate(layoutId, behind, false);
		menu.getLayoutParams().width = behindWidth;
		behind.addView(menu);
	}

	public void toggle() {
		// Switches at once, unlike the library's toggle(), which animates the slide.
		boolean show = behind.getVisibility() != View.VISIBLE;
		behind.setVisibility(show ? View.VISIBLE : View.GONE);
		above.setTranslationX(show ? behindWidth : 0);
	}
}
