package com.chartboost.sdk.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.adobe.air.KeyPadDate;

import org.junit.Before;
import org.junit.Test;

public class KeyPadTest extends ExtensionHarness {
	private KeyPadDate.KeyView up, down, space, left, right;
	private int side;

	@Before
	public void showKeys() {
		call("OnStart");
		call("cbRewardedVideo");
		KeyPadDate pad = context.keyPad;
		up = pad.mKeyList.get(0);
		down = pad.mKeyList.get(1);
		space = pad.mKeyList.get(2);
		left = pad.mKeyList.get(3);
		right = pad.mKeyList.get(4);
		// Each key is expected to be square with this side, one sixth of the display height; a
		// 480-pixel tall display gives 80.
		side = activity.getResources().getDisplayMetrics().heightPixels / 6;
	}

	@Test
	public void cbRewardedVideoShowsTheFiveKeysOnce() {
		// A second call must not add the keys again, so the container still holds five children.
		call("cbRewardedVideo");
		assertEquals(5, context.mf.getChildCount());
		int[] codes = { KeyPadDate.KEYValue.KEYCODE_UP, KeyPadDate.KEYValue.KEYCODE_DOWN, KeyPadDate.KEYValue.KEYCODE_SPACE,
				KeyPadDate.KEYValue.KEYCODE_LEFT, KeyPadDate.KEYValue.KEYCODE_RIGHT };
		for (int k = 0; k < 5; k++) {
			KeyPadDate.KeyView key = context.keyPad.mKeyList.get(k);
			assertEquals(codes[k], key.mKeyCode);
			assertNotNull(key.getBackground());
			assertEquals(side, key.getWidth());
			assertEquals(side, key.getHeight());
		}
		// Up sits above down in one column, space is left of down, left and right lie in the left
		// half and down in the right half, and the lowest keys end 10 pixels above the container's
		// bottom.
		assertTrue(up.getBottom() < down.getTop() && up.getLeft() == down.getLeft());
		assertTrue(space.getRight() < down.getLeft() && space.getBottom() == down.getBottom());
		assertTrue(left.getRight() < right.getLeft() && left.getBottom() == right.getBottom());
		assertTrue(right.getRight() < context.mf.getWidth() / 2 && down.getLeft() > context.mf.getWidth() / 2);
		assertEquals(context.mf.getHeight() - 10, down.getBottom());
	}

	@Test
	public void cbInPlayAdsRemovesTheKeysUntilShownAgain() {
		call("cbInPlayAds");
		assertEquals(0, context.mf.getChildCount());
		call("cbInPlayAds");
		assertEquals(0, context.mf.getChildCount());
		call("cbRewardedVideo");
		assertEquals(5, context.mf.getChildCount());
	}

	@Test
	public void aTouchOnAKeySendsKeyDownThenKeyUp() {
		assertTrue(touch(MotionEvent.ACTION_DOWN, 0, up));
		// A pressed key grows 4 pixels wider and returns to side when released.
		assertEquals(side + 4, up.getWidth());
		assertEquals("KeyDownEvent/38", nextEvent());
		assertTrue(touch(MotionEvent.ACTION_UP, 0, up));
		assertEquals(side, up.getWidth());
		assertEquals("KeyUpEvent/38", nextEvent());

		View content = activity.findViewById(android.R.id.content);
		assertFalse(touch(MotionEvent.ACTION_DOWN, 0, content));
		assertNull(nextEvent());
	}

	@Test
	public void pointerUpReleasesOnlyTheKeyThatPointerHolds() {
		touch(MotionEvent.ACTION_DOWN, 0, space);
		assertEquals("KeyDownEvent/32", nextEvent());
		// The pointer index goes in the bits above ACTION_POINTER_INDEX_SHIFT (8): POINTER_DOWN
		// (5) with index 1 gives 0x105, so the new finger is the one on left while space stays
		// held.
		assertTrue(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, space, left));
		assertEquals("KeyDownEvent/37", nextEvent());
		touch(MotionEvent.ACTION_POINTER_DOWN | 2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, space, left, right);
		assertEquals("KeyDownEvent/39", nextEvent());
		// POINTER_UP with index 0 lifts the finger on space; only that key is released, and left
		// keeps its pressed width.
		assertTrue(touch(MotionEvent.ACTION_POINTER_UP, 0, space, left, right));
		assertEquals("KeyUpEvent/32", nextEvent());
		assertEquals(side, space.getWidth());
		assertEquals(side + 4, left.getWidth());
		// the first finger has lifted, so the second finger now has index 0
		touch(MotionEvent.ACTION_POINTER_UP, 1, left, right);
		assertEquals("KeyUpEvent/37", nextEvent());
		touch(MotionEvent.ACTION_UP, 2, right);
		assertEquals("KeyUpEvent/39", nextEvent());
	}

	/** Dispatches a touch to the activity's window with one finger at the centre of each view, ids counting from firstId. */
	private boolean touch(int action, int firstId, View... at) {
		// Each finger sits at its view's centre in window coordinates; a view at (100, 200) that
		// is 80 wide and 80 high gives (140, 240).
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[at.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[at.length];
		for (int p = 0; p < at.length; p++) {
			int[] xy = new int[2];
			at[p].getLocationInWindow(xy);
			ids[p] = new MotionEvent.PointerProperties();
			ids[p].id = firstId + p;
			coords[p] = new MotionEvent.PointerCoords();
			coords[p].x = xy[0] + at[p].getWidth() / 2f;
			coords[p].y = xy[1] + at[p].getHeight() / 2f;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, at.length, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		boolean consumed = activity.dispatchTouchEvent(event);
		// Idling runs anything the touch posted before the caller reads events or sizes.
		idle();
		return consumed;
	}
}
