/*
 * Builds five on-screen keys (four arrows and space) over a full-screen FrameLayout and turns
 * touches on them into key-down and key-up status events sent through the extension context. The
 * constructor creates the key views and reads the display height once. ShowKey attaches the keys
 * to the layout and records them in mKeyList, HideKey detaches them, and onTouchEvent hit-tests
 * only what mKeyList holds. A pressed key keeps its pointer id so that a later pointer-up releases
 * that same key, and isEnable stops ShowKey or HideKey from running twice in a row.
 */
package com.adobe.air;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.natives.ChartboosContext;

import java.util.ArrayList;
import java.util.List;

public class KeyPadDate {
	public boolean isEnable = false;
	protected ChartboosContext _ctx;
	/**
	 * Holds the keys currently attached to mLayout, in hit-test order; it is empty while the pad
	 * is hidden.
	 */
	public List<KeyView> mKeyList = new ArrayList<KeyView>();
	
	private int screen_h;
	private FrameLayout mLayout;
	private KeyView mKU;
	private KeyView mKD;
	private KeyView mKL;
	private KeyView mKR;
	private KeyView mKS;

	/**
	 * These numbers are sent as decimal strings, as the level of the KeyDownEvent and KeyUpEvent
	 * status events.
	 */
	public static final class KEYValue {
		public static final int KEYCODE_UP = 38;
		public static final int KEYCODE_DOWN = 40;
		public static final int KEYCODE_LEFT = 37;
		public static final int KEYCODE_RIGHT = 39;

		public static final int KEYCODE_SPACE = 32;
        
        
        public static final int KEYCODE_W = 87;
        public static final int KEYCODE_A = 65;
        public static final int KEYCODE_S = 83;
	}

	public KeyPadDate(ChartboosContext mAc, FrameLayout layout) {
		_ctx = mAc;
		mLayout = layout;

		// Each key's drawable is looked up by name in the app package; getIdentifier returns 0 for
		// a missing name, and setBackgroundResource(0) leaves that key with no background.
		mKU = new KeyView(mAc.getActivity().getApplicationContext(), KEYValue.KEYCODE_UP,
				mAc.getActivity()
						.getApplicationContext()
						.getResources()
						.getIdentifier(
								"icon_up",
								"drawable",
								mAc.getActivity().getApplicationContext()
										.getPackageName()));
		mKD = new KeyView(mAc.getActivity().getApplicationContext(), KEYValue.KEYCODE_DOWN,
				mAc.getActivity()
						.getApplicationContext()
						.getResources()
						.getIdentifier(
								"icon_down",
								"drawable",
								mAc.getActivity().getApplicationContext()
										.getPackageName()));
		mKL = new KeyView(mAc.getActivity().getApplicationContext(), KEYValue.KEYCODE_LEFT,
				mAc.getActivity()
						.getApplicationContext()
						.getResources()
						.getIdentifier(
								"icon_left",
								"drawable",
								mAc.getActivity().getApplicationContext()
										.getPackageName()));
		mKR = new KeyView(mAc.getActivity().getApplicationContext(), KEYValue.KEYCODE_RIGHT,
				mAc.getActivity()
						.getApplicationContext()
						.getResources()
						.getIdentifier(
								"icon_right",
								"drawable",
								mAc.getActivity().getApplicationContext()
										.getPackageName()));
		mKS = new KeyView(mAc.getActivity().getApplicationContext(), KEYValue.KEYCODE_SPACE,
				mAc.getActivity()
						.getApplicationContext()
						.getResources()
						.getIdentifier(
								"icon_sp",
								"drawable",
								mAc.getActivity().getApplicationContext()
										.getPackageName()));
		

		WindowManager wManager = (WindowManager) mAc.getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(dm);
		// The display height is the shorter side on a landscape screen; every key size in ShowKey
		// derives from it.
		screen_h = dm.heightPixels;
	}

	public void ShowKey() {
		// The guard matters because addView throws IllegalStateException for a view that already
		// has a parent, so a second show without a hide would fail.
		if (isEnable == false) {
			mKeyList.clear();
			// For a 720-pixel height, w = 120 and xinc = 720 / 25 = 28 after integer division, so
			// each key is 120 by 120 with a 28-pixel gap on top of the 10-pixel edge margin.
			int w = screen_h / 6;
			int xinc = screen_h / 25;
			// Up sits directly above Down on the right, with bottom margin (120 + 28) + 10 = 158.
			mLayout.addView(mKU,
					RightBottomParams(w, w, 10, (w + xinc) * 1 + 10));
			mKeyList.add(mKU);

			mLayout.addView(mKD, RightBottomParams(w, w, 10, 10));
			mKeyList.add(mKD);

			// Space sits to the left of Down, with right margin 158 in the same example.
			mLayout.addView(mKS,
					RightBottomParams(w, w, (w + xinc) * 1 + 10, 10));
			mKeyList.add(mKS);
			
			// Left and Right form the left-hand pair, with Right 158 pixels from the left edge.
			mLayout.addView(mKL, LeftBottomParams(w, w, 10, 10));
			mKeyList.add(mKL);

			mLayout.addView(mKR,
					LeftBottomParams(w, w, (w + xinc) * 1 + 10, 10));
			mKeyList.add(mKR);

			isEnable = true;
		}
	}

	public void HideKey() {
		if (isEnable != false) {
			isEnable = false;
			KeyView mV;
			for (int j = 0; j < mKeyList.size(); j++) {
				mV = mKeyList.get(j);
				mLayout.removeView(mV);
			}
			mKeyList.clear();
		}
	}

    /**
     * Only bottomMargin is set, and the horizontal position comes from the centre gravity.
     */
    public static FrameLayout.LayoutParams CenterBottomParams(int w, int h, int coordinateX, int coordinateY)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w
                , h);

        params.bottomMargin = coordinateY;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        return params;
    }

    /**
     * Margins count from the left and bottom edges of mLayout.
     */
    public static FrameLayout.LayoutParams LeftBottomParams(int w, int h, int coordinateX, int coordinateY)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w
                , h);

        params.leftMargin = coordinateX;
        params.bottomMargin = coordinateY;
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        return params;
    }

    /**
     * Margins count from the right and bottom edges of mLayout.
     */
    public static FrameLayout.LayoutParams RightBottomParams(int w, int h, int coordinateX, int coordinateY)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w
                , h);

        params.rightMargin = coordinateX;
        params.bottomMargin = coordinateY;
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        return params;
    }

	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean result = false;
		
		int point_count = motionEvent.getPointerCount();
		// The pointer index is held in the bits above the action code, so it is 0 for ACTION_DOWN,
		// ACTION_UP and ACTION_MOVE, and those cases read the first pointer.
		int p_index = motionEvent.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		
		// An index past the pointer count is not acted on, and the touch is reported as not
		// handled.
		if (p_index >= point_count)
			return result;


		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			// getX and getY are relative to the view receiving the touch; since the keys are
			// children of mLayout, their getLeft and getTop bounds use the same frame. The strict
			// comparisons exclude the edges, and only the first key hit is pressed.
			int point_x = (int) motionEvent.getX(p_index);
			int point_y = (int) motionEvent.getY(p_index);

			KeyView mV;
			int j;
			for (j = 0; j < mKeyList.size(); j++) {
				mV = mKeyList.get(j);
				if (point_x > mV.getLeft() && point_x < mV.getRight()
						&& point_y > mV.getTop() && point_y < mV.getBottom()) {
					mV.setClick(true);
					mV.touchpart_x = point_x;
					mV.touchpart_y = point_y;
					mV.point_Id = motionEvent.getPointerId(p_index);
					mV.updateView();
					result = true;
					break;
				}
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			// A move changes no key state and only reports whether the first pointer is over a
			// key.
			int point_x = (int) motionEvent.getX(p_index);
			int point_y = (int) motionEvent.getY(p_index);

			KeyView mV;
			int j;
			for (j = 0; j < mKeyList.size(); j++) {
				mV = mKeyList.get(j);
				if (point_x > mV.getLeft() && point_x < mV.getRight()
						&& point_y > mV.getTop() && point_y < mV.getBottom()) {
					result = true;
					break;
				}
			}
		}
			break;
		case MotionEvent.ACTION_UP: {

			// last pointer lifted: release the first key still held
			KeyView mV;
			int j;
			for (j = 0; j < mKeyList.size(); j++) {
				mV = mKeyList.get(j);
				// A point_Id other than -1 marks a held key, and resetting it to -1 frees the key.
				if (mV.point_Id != -1) {
					mV.setClick(false);
					mV.updateView();
					mV.point_Id = -1;
					result = true;
					break;
				}
			}

		}
			break;
		case MotionEvent.ACTION_POINTER_UP: {

			KeyView mV;
			int j;
			for (j = 0; j < mKeyList.size(); j++) {
				mV = mKeyList.get(j);
				// Matches the key by the id of the pointer that pressed it; indices shift when other
				// pointers lift, ids do not.
				if (mV.point_Id == motionEvent.getPointerId(p_index)) {
					// Calling setClick(false) before updateView selects the release branch, which
					// shrinks the key back and sends KeyUpEvent.
					mV.setClick(false);
					mV.updateView();
					mV.point_Id = -1;
					result = true;
					break;
				}
			}

		}
			break;
		}
		return result;
	}

	/**
	 * Each key is a view button: mKeyCode is the value sent in its events, point_Id is -1 when the
	 * key is not held, and touchpart_x/y record where the press landed.
	 */
	public class KeyView extends FrameLayout {
		public int mKeyCode = -1;
		public int mKeyIcon = -1;
		public int point_Id = -1;

		private boolean isClick = false;
		public float touchpart_x;
		public float touchpart_y;

		public KeyView(Context act, int key_code, int key_icon) {
			super(act);
			mKeyCode = key_code;
			mKeyIcon = key_icon;
			setBackgroundResource(mKeyIcon);
		}

		public void updateView() {
			// A press grows the layout size by 4 pixels and a release shrinks it by 4 (for example
			// 120 to 124 and back to 120), so presses and releases have to pair up to keep the
			// size steady.
			int Inflate_pixels = 4;
			final String strkeyCode = String.valueOf(mKeyCode);
			
			if (isClick) {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this
						.getLayoutParams();
				layoutParams.width += Inflate_pixels;
				layoutParams.height += Inflate_pixels;
				this.setLayoutParams(layoutParams);
				if (_ctx != null) {
					// Sent from the touch's thread, so key down and key up reach the runtime in order.
					_ctx.dispatchStatusEventAsync("KeyDownEvent", strkeyCode);
					Log.i("key event ", "mKeyCode: KEYDOWN " +mKeyCode);
				} else {
                    Log.i("key event ", "Get the FREContext Error");
				}
				// Clearing isClick after a press means the next call, from a pointer-up, takes the
				// release branch.
				isClick = false;
			} else {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this
						.getLayoutParams();
				layoutParams.width -= Inflate_pixels;
				layoutParams.height -= Inflate_pixels;
				this.setLayoutParams(layoutParams);
				if (_ctx != null) {
					_ctx.dispatchStatusEventAsync("KeyUpEvent", strkeyCode);
				} 
			}
		}

		public void setClick(boolean isClick) {
			this.isClick = isClick;
		}

	}
}
