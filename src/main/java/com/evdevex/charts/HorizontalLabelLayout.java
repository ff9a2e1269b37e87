/*
 * Lays out and draws the labels of a horizontal axis. measure runs the base measure first, then
 * calcBounds puts one rect per visible label into a single row, keyed by label index and placed at
 * the label's value fraction along the width less twice the plot offset. layoutElements then adds
 * up the tallest rect of each row to get the height. onDraw walks the same rows, moving down the
 * clip, or up from its bottom when opposed, and rotates each label about its own centre when
 * needed.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evdevex.charts.enums.EdgeLabelsDrawingMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class HorizontalLabelLayout extends AxisLabelLayout
{
	HorizontalLabelLayout(ChartAxis axis)
	{
		super(axis);
	}

	@Override
	protected void onDraw(Canvas canvas, Size clipSize)
	{
		// The rects come from calcBounds, which measure runs, so nothing is drawn before the first
		// measure.
		if (mRectByRowsAndCols == null)
			return;

		boolean opposed = isOpposed();
		ChartAxisLabelStyle labelStyle = mAxis.mLabelStyle;
		float actualPlotOffset = mAxis.mActualPlotOffset;
		float angle = mAxis.labelRotationAngle;
		Paint p = labelStyle.getTextPaint();

		float currentRowY = opposed ? clipSize.mHeight : 0;
		Rect textBounds = new Rect();
		// tallest label seen so far, carried across rows
		float maxRowHeight = 0;
		for (LinkedHashMap<Integer, RectF> map : mRectByRowsAndCols)
		{
			for (Map.Entry<Integer, RectF> rectFEntry : map.entrySet())
			{
				int index = rectFEntry.getKey();
				ChartAxis.ChartAxisLabel label = mAxis.mVisibleLabels.get(index);

				if (!label.isVisible)
					continue;

				Size size = mDesiredSize.get(index);
				Size layoutSize = mComputedSize.get(index);
				// Centres the label's desired height inside its layout slot, e.g. a slot of 20 and
				// a label of 14 gives an offset of 3.
				float labelY = currentRowY + (layoutSize.mHeight - size.mHeight) / 2;
				float orgLabelX = rectFEntry.getValue().left + actualPlotOffset - size.mWidth / 2 + layoutSize.mWidth / 2;
				// For opposed axes the row cursor marks the bottom edge, so the slot height is
				// subtracted to reach the top.
				float actualLabelY = labelY - (opposed ? layoutSize.mHeight : 0);
				float rowHeight = layoutSize.mHeight;

				String text = label.labelContent.toString();
				p.getTextBounds(text, 0, text.length(), textBounds);
				float x = orgLabelX + marginLeft;
				// textBounds.height() minus bottom equals minus top, the glyph height above the
				// baseline. For bounds from -10 to 3 that is 13 - 3 = 10, so the glyph tops sit at
				// actualLabelY plus marginTop.
				float y = actualLabelY + marginTop + (textBounds.height() - textBounds.bottom);
				if (mNeedToRotate)
				{
					canvas.save();
					// Pivots on the text's own centre so the label turns in place; the save and
					// restore keep the rotation off later labels.
					canvas.rotate(angle, x + textBounds.exactCenterX(), y + textBounds.exactCenterY());
					if (labelStyle.canDraw())
					{
						drawLabelBackground(canvas, orgLabelX, actualLabelY, size);
					}
					canvas.drawText(text, x, y, p);
					canvas.restore();
				}
				else
				{
					if (labelStyle.canDraw())
					{
						drawLabelBackground(canvas, orgLabelX, actualLabelY, size);
					}
					canvas.drawText(text, x, y, p);
				}
				if (rowHeight > maxRowHeight)
					maxRowHeight = rowHeight;
			}
			if (opposed)
				currentRowY -= maxRowHeight;
			else
				currentRowY += maxRowHeight;
		}
	}
	
	protected void calcBounds(float orientationLength)
	{
		mRectByRowsAndCols = new ArrayList<LinkedHashMap<Integer, RectF>>();
		mRectByRowsAndCols.add(new LinkedHashMap<Integer, RectF>());

		// one row: a rect per label, keyed by label index

		ArrayList<ChartAxis.ChartAxisLabel> visibleLabels = mAxis.mVisibleLabels;
		int counts = visibleLabels.size();
		for (int i = 0; i < counts; i++)
		{
			ChartAxis.ChartAxisLabel chartlabel = visibleLabels.get(i);
			// Centres the label on its value and shifts it by half the margin difference, e.g.
			// coefficient 0.5, length 400, width 40 and equal margins gives x = 180.
			float orgLabelX = mAxis.valueToCoefficient(chartlabel.position) * orientationLength - mComputedSize.get(i).mWidth / 2 - (marginLeft - marginRight) / 2;

			mRectByRowsAndCols.get(0).put(i, new RectF(orgLabelX, 0, mComputedSize.get(i).mWidth + orgLabelX, mComputedSize.get(i).mHeight));
		}

		// edge labels
		if (mAxis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift)
		{
			// measure returns early when there are no labels, so index 0 and the last index exist
			// here.
			if (mRectByRowsAndCols.get(0).get(0).left < 0)
				mRectByRowsAndCols.get(0).get(0).set(0, 0, mComputedSize.get(0).mWidth, mComputedSize.get(0).mHeight);

			int last = visibleLabels.size() - 1;
			if (mRectByRowsAndCols.get(0).get(last).right > orientationLength)
			{
				float lastLabelX = orientationLength - mComputedSize.get(last).mWidth;
				mRectByRowsAndCols.get(0).get(last).set(lastLabelX, 0, mComputedSize.get(last).mWidth + lastLabelX, mComputedSize.get(last).mHeight);
			}
		}
		else if (mAxis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Hide)
		{
			if (mRectByRowsAndCols.get(0).get(0).left < 0)
			{
				// A zero rect adds no height in layoutElements, and isVisible false makes onDraw
				// skip the label.
				mRectByRowsAndCols.get(0).get(0).set(0, 0, 0, 0);
				visibleLabels.get(0).isVisible = false;
			}
			int last = visibleLabels.size() - 1;
			if (mRectByRowsAndCols.get(0).get(last).right > orientationLength)
			{
				mRectByRowsAndCols.get(0).get(last).set(0, 0, 0, 0);
				visibleLabels.get(last).isVisible = false;
			}
		}
	}
	
	@Override
	Size measure(Size availableSize)
	{
		// With no labels the height is 0 and calcBounds is not called, so the rects from an
		// earlier pass are kept.
		if (mAxis == null || mAxis.mVisibleLabels.size() <= 0)
			return new Size(availableSize.mWidth, 0);


		super.measure(availableSize);

		// lay the labels out in row 0
		calcBounds(availableSize.mWidth - mAxis.mActualPlotOffset * 2);
		// The height is the larger of the summed row heights and the axis labelExtent.
		return new Size(availableSize.mWidth, Math.max(layoutElements(), mAxis.labelExtent));
	}

	@Override
	protected float layoutElements()
	{
		super.layoutElements();
		float totalHeight = 0;
		for (LinkedHashMap<Integer, RectF> row : mRectByRowsAndCols)
		{
			float maxRowHeight = 0;
			for (Map.Entry<Integer, RectF> rowRect : row.entrySet())
			{
				float rowHeight = rowRect.getValue().height();
				if (rowHeight > maxRowHeight)
					maxRowHeight = rowHeight;
			}
			totalHeight += maxRowHeight;
		}
		return totalHeight;
	}
}
