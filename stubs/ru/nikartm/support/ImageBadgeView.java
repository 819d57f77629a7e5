/*
 * Stand-in for the image-badge-view library's ImageBadgeView (not served by any registry here):
 * an ImageView that paints its counter in a red circle at the top right corner.
 */
package ru.nikartm.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageBadgeView extends AppCompatImageView {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int badgeValue;
	private int badgePadding;
	private boolean showCounter = true;
	private boolean badgeVisible = true;

	/**
	 * Only the ImageView reads attrs, so badge attributes written in a layout are ignored here,
	 * while the library reads its own badge attributes from XML.
	 */
	public ImageBadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setColor(Color.RED);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(getResources().getDisplayMetrics().density * 10);
	}

	public void setBadgeValue(int badgeValue) {
		this.badgeValue = badgeValue;
		invalidate();
	}

	public void setBadgePadding(int badgePadding) {
		this.badgePadding = badgePadding;
		invalidate();
	}

	public void setShowCounter(boolean showCounter) {
		this.showCounter = showCounter;
		invalidate();
	}

	public void clearBadge() {
		setBadgeValue(0);
	}

	public void visibleBadge(boolean visible) {
		this.badgeVisible = visible;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!badgeVisible || badgeValue == 0)
			return;
		float radius = textPaint.getTextSize() / 2 + badgePadding * getResources().getDisplayMetrics().density;
		float cx = getWidth() - radius;
		canvas.drawCircle(cx, radius, radius, circlePaint);
		if (showCounter)
			canvas.drawText(String.valueOf(badgeValue), cx, radius - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}
