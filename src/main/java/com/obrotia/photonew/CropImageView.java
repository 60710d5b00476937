/*
 * Holds the decoded picture, its on-screen rectangle m_rcImage and the crop frame m_rcCrop, both
 * in view coordinates. init and setRotate replace the bitmap and call layoutPicture, which
 * recomputes both rectangles, so a rotation discards any frame edits. onTouchEvent decides on
 * ACTION_DOWN what the touch drags and applies it on each ACTION_MOVE, clamped to m_rcImage. save
 * maps the frame back to bitmap pixels and writes the JPEG to the out path.
 */
package com.obrotia.photonew;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a picture scaled to fit with a crop frame over it. Dragging inside the frame moves it,
 * dragging a corner resizes it, and the frame always stays on the picture.
 */
public class CropImageView extends View {

	public static final int _LEFT_ = 0;
	public static final int _RIGHT_ = 1;

	private static final int TOUCH_SLOP = 40;
	/**
	 * Frame sides never shrink below 80 pixels, twice the grab distance, so the grab zones of
	 * opposite edges cannot overlap.
	 */
	private static final int MIN_SIZE = 2 * TOUCH_SLOP;

	private Bitmap m_bmp;
	private String m_strOutPath;
	private final Rect m_rcImage = new Rect();
	private final Rect m_rcCrop = new Rect();
	private final Paint m_paint = new Paint();
	// The frame edges that a touch drags; all four when the whole frame is moved.
	private boolean m_bLeft, m_bTop, m_bRight, m_bBottom, m_bMove;
	/**
	 * The previous touch point, so each move applies only the change since the last event.
	 */
	private int m_nLastX, m_nLastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_paint.setStyle(Paint.Style.STROKE);
		m_paint.setStrokeWidth(4);
		m_paint.setColor(Color.YELLOW);
	}

	public void init(Activity activity, String inPath, String outPath) {
		m_strOutPath = outPath;
		m_bmp = BitmapFactory.decodeFile(inPath);
		layoutPicture();
	}

	public void setRotate(Activity activity, int direction) {
		if (m_bmp == null)
			return;
		Matrix matrix = new Matrix();
		matrix.postRotate(direction == _RIGHT_ ? 90 : -90);
		m_bmp = Bitmap.createBitmap(m_bmp, 0, 0, m_bmp.getWidth(), m_bmp.getHeight(), matrix, true);
		layoutPicture();
	}

	/** Fits the picture into the view and lays the frame over its middle. */
	private void layoutPicture() {
		if (m_bmp == null)
			return;
		// Uses the view's current size, which is 0 before layout. Example: a 200x100 bitmap in a
		// 400x400 view gives min(2, 4) = 2, so it is drawn 400x200 with its top at 100.
		float scale = Math.min((float) getWidth() / m_bmp.getWidth(),
				(float) getHeight() / m_bmp.getHeight());
		int w = Math.round(m_bmp.getWidth() * scale);
		int h = Math.round(m_bmp.getHeight() * scale);
		m_rcImage.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2,
				(getHeight() + h) / 2);
		m_rcCrop.set(m_rcImage);
		// An eighth off each side leaves the middle three quarters: a 400x200 picture gets a
		// 300x150 frame.
		m_rcCrop.inset(w / 8, h / 8);
	}

	/** Writes the framed part at the picture's own resolution as JPEG. */
	public boolean save() {
		if (m_bmp == null)
			return false;
		// Bitmap pixels per screen pixel. One factor serves both axes because the fit was uniform;
		// with the 2x fit above it is 0.5, so a frame edge 50 pixels right of the picture's edge
		// maps to bitmap x 25.
		float scale = (float) m_bmp.getWidth() / m_rcImage.width();
		Rect src = new Rect(Math.round((m_rcCrop.left - m_rcImage.left) * scale),
				Math.round((m_rcCrop.top - m_rcImage.top) * scale),
				Math.round((m_rcCrop.right - m_rcImage.left) * scale),
				Math.round((m_rcCrop.bottom - m_rcImage.top) * scale));
		// intersect trims rounding overshoot to the bitmap's bounds and returns false when nothing
		// overlaps.
		if (!src.intersect(0, 0, m_bmp.getWidth(), m_bmp.getHeight()))
			return false;
		Bitmap cropped = Bitmap.createBitmap(m_bmp, src.left, src.top, src.width(), src.height());
		try {
			FileOutputStream out = new FileOutputStream(m_strOutPath);
			boolean bResult = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return bResult;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (m_bmp == null)
			return;
		canvas.drawBitmap(m_bmp, null, m_rcImage, null);
		canvas.drawRect(m_rcCrop, m_paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each axis takes at most one edge within the grab distance, and the left or top one
			// wins when both are near.
			m_bLeft = Math.abs(x - m_rcCrop.left) < TOUCH_SLOP;
			m_bRight = !m_bLeft && Math.abs(x - m_rcCrop.right) < TOUCH_SLOP;
			m_bTop = Math.abs(y - m_rcCrop.top) < TOUCH_SLOP;
			m_bBottom = !m_bTop && Math.abs(y - m_rcCrop.bottom) < TOUCH_SLOP;
			// Only a corner resizes; anywhere else inside the frame moves it.
			if (!(m_bLeft || m_bRight) || !(m_bTop || m_bBottom)) {
				m_bLeft = m_bRight = m_bTop = m_bBottom = false;
			}
			// A move needs a touch inside the frame with no corner held; otherwise later move
			// events change nothing.
			m_bMove = !(m_bLeft || m_bRight) && m_rcCrop.contains(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (m_bMove) {
				// Each offset is clamped to the gap between frame and picture on that side, so the
				// frame slides up to the picture's edge and stops there at its full size.
				m_rcCrop.offset(
						clamp(x - m_nLastX, m_rcImage.left - m_rcCrop.left, m_rcImage.right - m_rcCrop.right),
						clamp(y - m_nLastY, m_rcImage.top - m_rcCrop.top, m_rcImage.bottom - m_rcCrop.bottom));
			}
			// A dragged edge follows the finger but stays on the picture and at least MIN_SIZE
			// from its opposite edge.
			if (m_bLeft)
				m_rcCrop.left = clamp(x, m_rcImage.left, m_rcCrop.right - MIN_SIZE);
			if (m_bRight)
				m_rcCrop.right = clamp(x, m_rcCrop.left + MIN_SIZE, m_rcImage.right);
			if (m_bTop)
				m_rcCrop.top = clamp(y, m_rcImage.top, m_rcCrop.bottom - MIN_SIZE);
			if (m_bBottom)
				m_rcCrop.bottom = clamp(y, m_rcCrop.top + MIN_SIZE, m_rcImage.bottom);
			invalidate();
			break;
		}
		// Stored after every event, so the first ACTION_MOVE is measured from the ACTION_DOWN
		// point.
		m_nLastX = x;
		m_nLastY = y;
		// Returning true claims the gesture, so the following move events come to this view.
		return true;
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}
}
