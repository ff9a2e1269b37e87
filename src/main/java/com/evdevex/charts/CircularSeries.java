/*
 * Draws the markers, connector lines and labels of a round series, and works out the series'
 * radius and center from its start and end angles. invalidate sets the radius and center first.
 * drawMarkerAndLabel then walks the points and sends each one through renderConnectorLine or
 * straight to renderMarkerAndLabel. That method hands the label to the Auto, Center, Inner or
 * Outer placement method. With smart labels on, every placed label rectangle is kept in a shared
 * list so later labels can be moved clear of earlier ones, either stacked in side columns
 * (OutsideExtended) or walked around the circle (other positions); that list and the marker order
 * are emptied at the end of each draw pass. Point angles and marker positions come from
 * overridable methods whose base versions here return the connector rotation angle and 0.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;
import com.evdevex.charts.enums.ConnectorType;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CircularSeries extends AccumulationSeries {
	/**
	 * Drawing order of point indexes for smart OutsideExtended labels. sortByValues fills it
	 * during a pass and drawMarkerAndLabel empties it at the end.
	 */
	private ArrayList<Integer> mDataMarkerOrder;
	boolean mSmartLabelsEnabled;
	/**
	 * radius is set in invalidate; labelWidth and labelHeight serve as the margins when labels are
	 * clamped into the clip area.
	 */
	float radius, labelWidth, labelHeight;
	/**
	 * The label rectangle currently being placed, shared by the overlap test, edge clamping and
	 * the smart-label searches.
	 */
	private RectF mCurrentRect;
	/**
	 * Label rectangles already placed in this pass; later labels are tested against them and the
	 * list is cleared after the pass.
	 */
	private ArrayList<RectF> bounds;
	/**
	 * The last rectangle placed in a side column; an overlapping label is stacked just below it.
	 */
	private RectF mPrevRect;
	/**
	 * -1 marks that no connector color has been captured yet.
	 */
	int connectorLineColor;
	/**
	 * When set for a point, renderConnectorLine skips drawing that point's connector and label.
	 */
	private boolean mLabelsIntersected;
	/**
	 * Connector path of the point being drawn; the smart-label builders replace it and the search
	 * methods draw it.
	 */
	private Path mConnectorLine;

	/**
	 * Gets a value indicating whether to avoid the intersecting labels.
	 * 
	 * @Default value is false.
	 * @Remarks If smart labels are enabled, then when labels intersects each other
	 *          then those labels automatically align to the appropriate side to avoid
	 *          intersection.
	 */
	public boolean isSmartLabelsEnabled() {
		return mSmartLabelsEnabled;
	}

	public void setSmartLabelsEnabled(boolean mSmartLabelsEnabled) {
		// Only a real change triggers updateArea, so repeated identical calls do no layout work.
		if (this.mSmartLabelsEnabled != mSmartLabelsEnabled) {
			this.mSmartLabelsEnabled = mSmartLabelsEnabled;
			updateArea();
		}
	}

	@Override
	void drawMarkerAndLabel(Canvas canvas) {
		double[] xValues = getXValues();
		double[] yValues = getYValues();
		double x;
		double y;

		final boolean isOutsideExtended = getDataMarkerPosition() == CircularSeriesDataMarkerPosition.OutsideExtended;

		// Builds the drawing order in two groups: first the left-half points (angle remainder
		// between 1.57 and 4.71), sorted by marker Y, then the remaining points sorted the same
		// way, so stacked labels on each side are placed top to bottom.
		if (isOutsideExtended && isSmartLabelsEnabled()) {
			HashMap<Integer, Float> markerYByIndex = new HashMap<Integer, Float>();
			for (int i = 0; i < mDataCount; i++) {
				if (getAngle(i) % (Math.PI * 2) > 1.57 && getAngle(i) % (Math.PI * 2) < 4.71)
					markerYByIndex.put(i, getMarkerYPos(i, yValues[i]));
			}
			sortByValues(markerYByIndex);
			// Clearing is needed here because sortByValues has already copied the keys into
			// mDataMarkerOrder, and the second group must be appended after the first.
			markerYByIndex.clear();
			for (int i = 0; i < mDataCount; i++) {
				if (getAngle(i) % (Math.PI * 2) <= 1.57 || getAngle(i) % (Math.PI * 2) >= 4.71)
					markerYByIndex.put(i, getMarkerYPos(i, yValues[i]));
			}
			sortByValues(markerYByIndex);
		}

		// OutsideExtended scales the connector with the radius instead of using the style's fixed
		// height, e.g. radius 160 gives 16.
		float connectorHeight = isOutsideExtended? radius * 0.1f : this.dataMarker.connectorLineStyle.connectorHeight;
		// The two label column X positions are only needed for OutsideExtended.
		float[] labelPosition = isOutsideExtended ? getLabelPosition() : null;
		// The style stroke color is read once on the first pass and reused on later passes.
		if (connectorLineColor == -1)
			connectorLineColor = this.dataMarker.connectorLineStyle.getStrokeColor();
		for (int i = 0; i < mDataCount; i++) {
			// With smart OutsideExtended labels, the i-th drawn point is taken from the sorted
			// order; otherwise points are drawn in index order.
			int index = getIndex(i);
			int color = mChartSegments.get(index).getColor();
			x = xValues[index];
			y = yValues[index];
			// Points with no Y value get no marker, connector or label.
			if (Double.isNaN(y))
				continue;
			float markerXPos = getMarkerXPos(index, x);
			float markerYPos = getMarkerYPos(index, y);
			// A positive connector height sends the point through renderConnectorLine, starting
			// the path at the marker and aiming its first bend along the point's angle.
			if (connectorHeight > 0) {
				mConnectorLine = new Path();
				final float angle = getAngle(index);
				mConnectorLine.moveTo(markerXPos, markerYPos);
				float labelX = (float) (markerXPos + connectorHeight * Math.cos(angle));
				float labelY = (float) (markerYPos + connectorHeight * Math.sin(angle));
				// Reset for each point, so only an overflow found for this point stops its
				// connector and label from being drawn.
				mLabelsIntersected = false;
				renderConnectorLine(index, angle, labelX, labelY, markerXPos, markerYPos, labelPosition, mConnectorLine,
						canvas);
			} else {
				// Without a connector the label is anchored at the marker itself.
				renderMarkerAndLabel(index, markerXPos, markerYPos, markerXPos, markerYPos, color, canvas);
			}
		}
		// Emptied after the pass so the next draw neither tests against nor reuses this pass's
		// label rectangles and order.
		this.bounds.clear();
		mDataMarkerOrder.clear();
	}

	// Appends the point indexes ordered by marker Y position, then by index.
	private void sortByValues(HashMap<Integer, Float> markerYByIndex) {

		// Ties on Y fall back to the index, so the order is fully defined; for example {3: 40, 1:
		// 40, 2: 10} yields 2, 1, 3.
		List<HashMap.Entry<Integer, Float>> list = new ArrayList<HashMap.Entry<Integer, Float>>(markerYByIndex.entrySet());
		Collections.sort(list, new Comparator<Object>() {
			@SuppressWarnings("unchecked")
			public int compare(Object o1, Object o2) {
				return (((Map.Entry<Integer, Float>) o1).getValue()
						.compareTo(((Map.Entry<Integer, Float>) o2).getValue()) == 0) ? ((Map.Entry<Integer, Float>) o1).getKey()
						.compareTo(((Map.Entry<Integer, Float>) o2).getKey())
						: ((Map.Entry<Integer, Float>) o1).getValue()
								.compareTo(((Map.Entry<Integer, Float>) o2).getValue());
			}
		});

		for (Map.Entry<Integer, Float> entry : list) {
			mDataMarkerOrder.add(entry.getKey());
		}
	}

	/**
	 * The sorted lookup reads mDataMarkerOrder, so it is only valid during drawMarkerAndLabel,
	 * after that list has been filled.
	 */
	private int getIndex(int index) {
		return (getDataMarkerPosition() == CircularSeriesDataMarkerPosition.OutsideExtended && isSmartLabelsEnabled()) ? mDataMarkerOrder
				.get(index) : index;
	}

	private void renderConnectorLine(int index, float angle, float x, float y, float markerX, float markerY,
			float[] labelPosition, Path connectorLine, Canvas canvas) {
		// Angles whose remainder after a full turn lies between about π/2 and 3π/2 count as the
		// left half of the circle.
		boolean isLeftHalf = angle % (Math.PI * 2) > 1.57 && angle % (Math.PI * 2) < 4.71;
		int color = mChartSegments.get(index).getColor();
		float labelX, labelY;
		Paint connectorLineBrush = this.dataMarker.connectorLineStyle.getPaint();
		String markerLabelContent = getMarkerLabelContent(index);
		if (getDataMarkerPosition() == CircularSeriesDataMarkerPosition.OutsideExtended
				|| getDataMarkerPosition() == CircularSeriesDataMarkerPosition.Outside) {
			// Extra bend of the connector when a smart label is moved below the previous one
			float bendX = 0;
			boolean isLabelShifted = false;
			labelY = y;
			// OutsideExtended puts the label in a side column from getLabelPosition: entry 0 for
			// the left half, entry 1 for the right.
			if (getDataMarkerPosition() == CircularSeriesDataMarkerPosition.OutsideExtended) {
				Size labelSize = dataMarker.labelStyle.measureLabel(markerLabelContent);
				float labelStartX;
				if (isLeftHalf)
					labelStartX = labelPosition[0] - labelSize.mWidth / 2;
				else
					labelStartX = labelPosition[1] - labelSize.mWidth / 2;

				float labelOffsetX = labelSize.mWidth / 2 * (isLeftHalf ? 1 : -1);

				// A tenth of the distance from the marker to the label's start edge, used to pull
				// the label toward the chart.
				float connectorLength = ((float) Math.sqrt(Math.pow((markerX - labelStartX), 2)
						+ Math.pow((markerY - y), 2))) / 10;
				// Worked example for a left-half label 40 wide with column 100: labelStartX is 80
				// and the offset is +20; if the marker is 70 px away the pull is 7, so labelX is
				// 80 + 7 + 20 = 107.
				labelX = isLeftHalf ? labelStartX + connectorLength + labelOffsetX
						: labelStartX - connectorLength - labelOffsetX;
				if (isSmartLabelsEnabled()) {
					// The candidate rectangle is tested against every label placed earlier in this
					// pass.
					mCurrentRect = dataMarker.labelStyle.getLabelRect(labelX, y, labelSize.mWidth, labelSize.mHeight);

					// On overlap the label drops to just below the previous rectangle plus the
					// bottom margin. The connector gains a bend a tenth of the radius past the
					// label's edge nearest the chart.
					if (isIntersect()) {
						float shiftedX = labelX + labelOffsetX;
						bendX = (float) (isLeftHalf ? shiftedX + radius / 2 * 0.2 : shiftedX - radius / 2 * 0.2);
						labelY = mPrevRect.bottom + this.dataMarker.labelStyle.marginBottom + mCurrentRect.height()
								/ 2;
						mCurrentRect = dataMarker.labelStyle.getLabelRect(labelX, labelY, labelSize.mWidth,
								labelSize.mHeight);
						isLabelShifted = true;
					}
					// The placed rectangle becomes the reference for the next label and joins
					// bounds for later overlap tests.
					mPrevRect = mCurrentRect;
					bounds.add(mPrevRect);
					// A label pushed below the clip area sets mLabelsIntersected, which skips
					// drawing its connector and label.
					if (mCurrentRect.bottom > mArea.mSeriesClipRect.height())
						mLabelsIntersected = true;
				}
			} else {
				// Plain Outside moves the label half the connector height further out
				// horizontally: left for the left half, right for the right half.
				float labelOffsetX = dataMarker.connectorLineStyle.connectorHeight / 2
						* (isLeftHalf ? -1 : 1);
				labelX = x + labelOffsetX;
			}

			// Auto placement without smart labels keeps both the connector bend (x, y) and the
			// label point inside the clip area, with half the label size as margin; e.g. with
			// labelWidth 40 an x of -5 becomes 20.
			if (this.dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !isSmartLabelsEnabled()) {
				if (x <= 0)
					x = labelWidth / 2;
				else if (x >= mArea.mSeriesClipRect.width())
					x = mArea.mSeriesClipRect.width() - labelWidth / 2;

				if (y <= 0)
					y = labelHeight / 2;
				else if (y >= mArea.mSeriesClipRect.height())
					y = mArea.mSeriesClipRect.height() - labelHeight / 2;

				if (labelX <= 0)
					labelX = labelWidth / 2;
				else if (labelX >= mArea.mSeriesClipRect.width())
					labelX = mArea.mSeriesClipRect.width() - labelWidth / 2;

				if (labelY <= 0)
					labelY = labelHeight / 2;
				else if (labelY >= mArea.mSeriesClipRect.height())
					labelY = mArea.mSeriesClipRect.height() - labelHeight / 2;
			}
			// Line connectors run marker, bend, label; Bezier uses the bend as the control point
			// of one quadratic curve. Any other type leaves only the starting moveTo.
			if (this.mConnectorType == ConnectorType.Line) {
				connectorLine.lineTo(x, y);
				// The extra bend is added only when it lies farther out than the first bend on
				// that side, so the path steps outward before reaching the shifted label.
				if (isLabelShifted) {
					if (isLeftHalf ? bendX < x : bendX > x)
						connectorLine.lineTo(bendX, labelHeight / 2 + labelY);
					connectorLine.lineTo(labelX, labelY);
				} else
					connectorLine.lineTo(labelX, labelY);
			} else if (this.mConnectorType == ConnectorType.Bezier)
				connectorLine.quadTo(x, y, labelX, labelY);
		} else {

			// Inside and other positions put the label at the connector end; Auto only clamps that
			// end into the clip area first.
			if (this.dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
				if (x <= 0)
					x = labelWidth / 2;
				else if (x >= mArea.mSeriesClipRect.width())
					x = mArea.mSeriesClipRect.width() - labelWidth / 2;

				if (y <= 0)
					y = labelHeight / 2;
				else if (y >= mArea.mSeriesClipRect.height())
					y = mArea.mSeriesClipRect.height() - labelHeight / 2;

				connectorLine.lineTo(x, y);
			} else
				connectorLine.lineTo(x, y);
			labelX = x;
			labelY = y;
		}
		// A selected point's color wins when selection is on and a selection color is set,
		// Integer.MAX_VALUE meaning unset. Otherwise the connector takes the series color when the
		// palette is used and the stroke color is unchanged, or else the captured
		// connectorLineColor.
		if (this.dataMarker.mUseSeriesPalette && !this.dataMarker.connectorLineStyle.isStrokeColorChanged) {
			if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled
					&& mSelectedDataPointColor != Integer.MAX_VALUE)
				connectorLineBrush.setColor(getSelectedDataPointColor());
			else
				connectorLineBrush.setColor(getSeriesColor(index));
		} else {
			if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled
					&& mSelectedDataPointColor != Integer.MAX_VALUE)
				connectorLineBrush.setColor(getSelectedDataPointColor());
			else
				connectorLineBrush.setColor(connectorLineColor);
		}
		// With smart labels in non-extended positions the smart-label helpers draw the connector
		// instead, so it is skipped here.
		if ((!isSmartLabelsEnabled() || getDataMarkerPosition() == CircularSeriesDataMarkerPosition.OutsideExtended)
				&& this.dataMarker.connectorLineStyle.canDraw() && !mLabelsIntersected) {
			canvas.drawPath(connectorLine, this.dataMarker.connectorLineStyle.getPaint());
		}
		if (!mLabelsIntersected)
			renderMarkerAndLabel(index, markerX, markerY, labelX, labelY, color, canvas);
	}

	private void renderMarkerAndLabel(int index, float x, float y, float labelX, float labelY, int color, Canvas canvas) {

		// The marker is drawn here unless the smart-label helpers for non-extended positions will
		// draw it themselves.
		if (this.dataMarker.showMarker
				&& (!isSmartLabelsEnabled() || getDataMarkerPosition() == CircularSeriesDataMarkerPosition.OutsideExtended))
			drawDataMarker(index, canvas, this.dataMarker.markerFillPaint, this.dataMarker.markerStrokePaint, x, y);

		if (this.dataMarker.showLabel) {
			float offsetX = this.dataMarker.labelStyle.offsetX;
			float offsetY = this.dataMarker.labelStyle.offsetY;
			if (index == getSelectedDataPointIndex() && this.mDataPointSelectionEnabled
					&& this.mSelectedDataPointColor != Integer.MAX_VALUE) {
				this.updateDataMarkerLabelBackground(getSelectedDataPointColor());
			} else
				this.updateDataMarkerLabelBackground(color);
			String markerLabelContent = getMarkerLabelContent(index);

			Size size = this.dataMarker.labelStyle.measureLabel(markerLabelContent);
			boolean isLeftHalf = getAngle(index) % (Math.PI * 2) > 1.57
					&& getAngle(index) % (Math.PI * 2) < 4.71;
			// Lower half means an angle remainder below about π; with Y growing downward on the
			// canvas, that is the half below the center.
			boolean isLowerHalf = getAngle(index) % (Math.PI * 2) < 3.14;
			float labelPadding = this.dataMarker.getConnectorLineStyle().connectorHeight == 0 ? this.dataMarker.labelStyle
					.getLabelPadding() : 0;
			switch (this.dataMarker.labelStyle.labelPosition) {
			// Center ignores the style's X and Y offsets; the other cases add them before placing
			// the label.
			case Auto:
				drawAutoLabel(index, canvas, markerLabelContent, labelX + offsetX, labelY + offsetY, size.mWidth,
						size.mHeight, labelPadding);
				break;
			case Center:
				if (isSmartLabelsEnabled() && getDataMarkerPosition() != CircularSeriesDataMarkerPosition.OutsideExtended) {
					PointF point = getSmartLabelsPosition(index, canvas, markerLabelContent, labelX, labelY, size.mWidth,
							size.mHeight);
					labelX = point.x;
					labelY = point.y;
				}
				drawDataMarkerLabel(index, canvas, markerLabelContent, labelX, labelY);
				break;
			case Inner:
				drawInnerLabel(index, canvas, markerLabelContent, labelX + offsetX, labelY + offsetY, isLeftHalf,
						isLowerHalf, size.mWidth, size.mHeight, labelPadding);
				break;
			case Outer:
				drawOuterLabel(index, canvas, markerLabelContent, labelX + offsetX, labelY + offsetY, isLeftHalf,
						isLowerHalf, size.mWidth, size.mHeight, labelPadding);
				break;
			}
		}
	}

	void drawInnerLabel(int index, Canvas canvas, String markerLabelContent, float labelX, float labelY,
			boolean isLeftHalf, boolean isLowerHalf, float width, float height, float labelPadding) {
		// Inner moves the label toward the circle's center by half its size plus padding: right
		// for left-half points and up for lower-half points.
		if (this.getDataMarkerPosition() == CircularSeriesDataMarkerPosition.Inside) {
			labelX = isLeftHalf ? labelX + width / 2 + labelPadding : labelX - width / 2
					- labelPadding;
			labelY = isLowerHalf ? labelY - height / 2 - labelPadding : labelY + height / 2
					+ labelPadding;
		} else {
			if (this.getDataMarkerPosition() == CircularSeriesDataMarkerPosition.Outside) {
				if (this.getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0) {
					labelX = isLeftHalf ? labelX + width / 2 + labelPadding : labelX - width / 2
							- labelPadding;
					labelY = isLowerHalf ? labelY - height / 2 - labelPadding : labelY + height / 2
							+ labelPadding;
				} else {
					// With a connector only X is adjusted, so the label stays at the connector
					// end's height.
					labelX = isLeftHalf ? labelX + width / 2 + labelPadding : labelX - width / 2
							+ labelPadding;
				}
			} else if (this.getDataMarkerPosition() == CircularSeriesDataMarkerPosition.OutsideExtended) {
				labelX = isLeftHalf ? labelX + width / 2 : labelX - width / 2;
			}
		}

		// Non-extended smart labels may then be moved clear of earlier labels; the returned point
		// replaces the computed one.
		if (isSmartLabelsEnabled() && getDataMarkerPosition() != CircularSeriesDataMarkerPosition.OutsideExtended) {
			PointF point = getSmartLabelsPosition(index, canvas, markerLabelContent, labelX, labelY, width, height);
			labelX = point.x;
			labelY = point.y;
		}
		drawDataMarkerLabel(index, canvas, markerLabelContent, labelX, labelY);
	}

	void drawOuterLabel(int index, Canvas canvas, String markerLabelContent, float labelX, float labelY,
			boolean isLeftHalf, boolean isLowerHalf, float width, float height, float labelPadding) {
		// Outer mirrors drawInnerLabel, moving the label away from the center by half its size
		// plus padding.
		if (this.getDataMarkerPosition() == CircularSeriesDataMarkerPosition.Inside) {
			labelX = isLeftHalf ? labelX - width / 2 - labelPadding : labelX + width / 2
					+ labelPadding;
			labelY = isLowerHalf ? labelY + height / 2 + labelPadding : labelY - height / 2
					- labelPadding;
		} else {
			if (this.getDataMarkerPosition() == CircularSeriesDataMarkerPosition.Outside) {
				if (this.getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0) {
					labelX = isLeftHalf ? labelX - width / 2 - labelPadding : labelX + width / 2
							+ labelPadding;
					labelY = isLowerHalf ? labelY + height / 2 + labelPadding : labelY - height / 2
							- labelPadding;
				} else {
					labelX = isLeftHalf ? labelX - width / 2 - labelPadding : labelX + width / 2
							+ labelPadding;
				}
			} else if (this.getDataMarkerPosition() == CircularSeriesDataMarkerPosition.OutsideExtended) {
				labelX = isLeftHalf ? labelX - width / 2 : labelX + width / 2;
			}
		}

		if (isSmartLabelsEnabled() && getDataMarkerPosition() != CircularSeriesDataMarkerPosition.OutsideExtended) {
			PointF point = getSmartLabelsPosition(index, canvas, markerLabelContent, labelX, labelY, width, height);
			labelX = point.x;
			labelY = point.y;
		}
		drawDataMarkerLabel(index, canvas, markerLabelContent, labelX, labelY);
	}

	void drawAutoLabel(int index, Canvas canvas, String markerLabelContent, float labelX, float labelY, float width,
			float height, float labelPadding) {
		// Clamps the label so its rectangle plus padding stays in the clip area; e.g. width 40,
		// padding 5 and labelX 10 give 10 - 20 - 5 = -15, so labelX becomes 25.
		if (labelX - width / 2 - labelPadding <= 0)
			labelX = width / 2 + labelPadding;
		else if (labelX + width / 2 + labelPadding >= mArea.mSeriesClipRect.width())
			labelX = mArea.mSeriesClipRect.width() - width / 2 - labelPadding;
		if (labelY - height / 2 - labelPadding <= 0)
			labelY = height / 2 + labelPadding;
		else if (labelY + height / 2 + labelPadding >= mArea.mSeriesClipRect.height())
			labelY = mArea.mSeriesClipRect.height() - height / 2 - labelPadding;
		if (isSmartLabelsEnabled() && getDataMarkerPosition() != CircularSeriesDataMarkerPosition.OutsideExtended) {
			PointF point = getSmartLabelsPosition(index, canvas, markerLabelContent, labelX, labelY, width, height);
			labelX = point.x;
			labelY = point.y;
		}
		drawDataMarkerLabel(index, canvas, markerLabelContent, labelX, labelY);
	}

	private float[] getLabelPosition() {
		float leftSideLabelMaxWidth = 0f, rightSideLabelMaxWidth = 0f, rightLimitX, leftColumnX;
		boolean isLeftHalf;
		float rightColumnX;
		// Every label is measured to find the widest on each side, so neither column pushes its
		// labels off the available width.
		for (int i = 0; i < mDataCount; i++) {
			String markerLabelContent = getMarkerLabelContent(i);
			isLeftHalf = getAngle(i) % (Math.PI * 2) > 1.57
					&& (getAngle(i) % (Math.PI * 2)) < 4.71;
			Size size = dataMarker.labelStyle.measureLabel(markerLabelContent);
			if (isLeftHalf)
				leftSideLabelMaxWidth = Math.max(leftSideLabelMaxWidth, size.mWidth);
			else
				rightSideLabelMaxWidth = Math.max(rightSideLabelMaxWidth, size.mWidth);
		}
		rightLimitX = mArea.mAvailableSize.getWidth() - rightSideLabelMaxWidth;
		// Columns sit 1.5 radii from the horizontal middle and are then pulled in to fit the
		// widest labels; e.g. width 600 and radius 160 give 60 and 540, and a widest left label of
		// 80 moves the left column to 80.
		leftColumnX = this.mArea.mAvailableSize.getWidth() / 2 - radius - radius * 0.5f;
		rightColumnX = this.mArea.mAvailableSize.getWidth() / 2 + radius + radius * 0.5f;
		leftColumnX = leftColumnX < leftSideLabelMaxWidth ? leftSideLabelMaxWidth : leftColumnX;
		rightColumnX = rightColumnX > rightLimitX ? rightLimitX : rightColumnX;
		return new float[] { leftColumnX, rightColumnX };
	}

	protected float getAngle(int index) {
		// The base version gives every point the connector style's rotation angle, which is used
		// in radians since it feeds Math.cos and Math.sin.
		return this.dataMarker.connectorLineStyle.connectorRotationAngle;
	}

	/**
	 * The connector color sentinel -1 and empty per-pass lists are set up here, before any draw.
	 */
	public CircularSeries() {
		mConnectorType = ConnectorType.Line;
		// mStartAngle keeps its default of 0, so a new series spans a full turn.
		mEndAngle =  360f;
		mCircularCoefficient = 0.8f;
		mExplodeRadius = 15f;
		mDataMarkerPosition = CircularSeriesDataMarkerPosition.Inside;
		bounds = new ArrayList<RectF>();
		mPrevRect = new RectF();
		connectorLineColor = -1;
		mDataMarkerOrder = new ArrayList<Integer>();
	}

	@Override
	void invalidate() {
		// The radius is the coefficient times half the smaller side, e.g. 0.8 × 400 / 2 = 160 for
		// a 600 × 400 area.
		radius = this.mCircularCoefficient * (Math.min(this.mArea.mAvailableSize.mWidth, this.mArea.mAvailableSize.mHeight) / 2);
		// The radius and center are both set before the base invalidate runs.
		center = getActualCenter((float) (this.mArea.mAvailableSize.mWidth * 0.5), (float)(this.mArea.mAvailableSize.mHeight * 0.5), radius);
		super.invalidate();
	}

	/**
	 * Shifts the center so that a partial arc sits centered in the area. It collects the multiples
	 * of 90° strictly inside the arc and branches on how many there are; three or more leave the
	 * center unchanged, e.g. 0° to 360° finds 90, 180 and 270.
	 */
	PointF getActualCenter(float xposition, float yposition, float radius) {
		PointF center = new PointF(xposition, yposition);
		final float sAngle = mStartAngle;
		final float eAngle = this.mEndAngle;
		float pointXEnd = 0, pointYEnd = 0;
		float spointX = 0, spointY = 0;
		// The angle list spans −630° to 630°, so start and end angles in that span can be checked
		// for crossed axes.
		final float[] angles = new float[] { -360 - 270, -360 - 180, -360 - 90, -360, -270,
				-180, -90, 0, 90, 180, 270, 360, 360 + 90, 360 + 180, 360 + 270 };
		ArrayList<Integer> segregatedAngles = new ArrayList<Integer>();
		if (sAngle < eAngle) {
			for (int i = 0; i < angles.length; i++) {
				if (angles[i] > sAngle && angles[i] < eAngle) {
					// Found angles are folded into 0 to 359, so −90 becomes 270.
					segregatedAngles.add((int) (angles[i] % 360 < 0 ? (angles[i] % 360 + 360) : angles[i] % 360));
				}
			}
		} else {
			for (int i = 0; i < angles.length; i++) {
				if (angles[i] < sAngle && angles[i] > eAngle) {
					segregatedAngles.add((int) (angles[i] % 360 < 0 ? (angles[i] % 360 + 360) : angles[i] % 360));
				}
			}
		}

		// Start and end points on the circle, with degrees converted to radians.
		double radian = sAngle * (Math.PI * 2) / 360d;
		spointX = (float) (xposition + Math.cos(radian) * radius);
		spointY = (float) (yposition + Math.sin(radian) * radius);
		PointF start = new PointF(spointX, spointY);
		radian = eAngle * (Math.PI * 2) / 360d;
		pointXEnd = (float) (xposition + Math.cos(radian) * radius);
		pointYEnd = (float) (yposition + Math.sin(radian) * radius);
		PointF end = new PointF(pointXEnd, pointYEnd);
		
		switch (segregatedAngles.size()) {
		// Arc within one quadrant: e.g. center (300, 200), radius 160 and 0° to 90° take start x
		// 460 and end y 360. Their midpoint with the center is (380, 280), and reflecting that
		// through the center gives (220, 120).
		case 0:
			float x = Math.abs(center.x - start.x) > Math.abs(center.x - end.x) ? start.x : end.x;
			float y = Math.abs(center.y - start.y) > Math.abs(center.y - end.y) ? start.y : end.y;
			x = Math.abs(x + center.x) / 2;
			y = Math.abs(y + center.y) / 2;
			PointF pnt = new PointF(x, y);
			pnt.x = center.x - pnt.x + center.x;
			pnt.y = center.y - pnt.y + center.y;
			return pnt;
		// One axis crossed: e.g. 0° to 180° crosses 90°, giving corner points (140, 200) and (460,
		// 360) and midpoint (300, 280), so the center moves up by 80 to (300, 120).
		case 1:
			PointF xEnd = new PointF(), xStart = new PointF();
			radian = (float) (segregatedAngles.get(0) * (Math.PI * 2) / 360d);
			PointF segregatedXpoint = new PointF((float) (xposition + Math.cos(radian) * radius),
					(float) (yposition + Math.sin(radian) * radius));
			switch (segregatedAngles.get(0)) {
			case 0:
			case 360:
				xStart = new PointF(xposition, end.y);
				xEnd = new PointF(segregatedXpoint.x, start.y);
				break;
			case 90:
				xStart = new PointF(end.x, yposition);
				xEnd = new PointF(start.x, segregatedXpoint.y);
				break;
			case 180:
				xStart = new PointF(segregatedXpoint.x, start.y);
				xEnd = new PointF(xposition, end.y);
				break;
			case 270:
				xStart = new PointF(start.x, segregatedXpoint.y);
				xEnd = new PointF(end.x, yposition);
				break;
			}

			x = (xStart.x + xEnd.x) / 2;
			y = (xStart.y + xEnd.y) / 2;
			xStart = new PointF(x, y);
			// When the center exceeds the midpoint by a radius or more on an axis, that axis is
			// not shifted.
			xStart.x = (center.x - xStart.x >= radius ? 0 : (center.x - xStart.x)) + center.x;
			xStart.y = center.y + (center.y - xStart.y >= radius ? 0 : (center.y - xStart.y));
			center = xStart;
			break;
		// Two axes crossed: the corner between the two axis points and the arc's extents from
		// getMinMaxValue bound the arc, and the center moves by the gap to their midpoint.
		case 2:
			radian = (float) (segregatedAngles.get(0) * (Math.PI * 2) / 360d);
			xStart = new PointF((float) (xposition + Math.cos(radian) * radius),
					(float) (yposition + Math.sin(radian) * radius));
			radian = (float) (segregatedAngles.get(1) * (Math.PI * 2) / 360d);
			xEnd = new PointF((float) (xposition + Math.cos(radian) * radius),
					(float) (yposition + Math.sin(radian) * radius));

			if ((segregatedAngles.get(0) == 0 && (segregatedAngles.get(1) == 90))
					|| (segregatedAngles.get(0) == 180 && segregatedAngles.get(1) == 270))
				pnt = new PointF(xStart.x, xEnd.y);
			else
				pnt = new PointF(xEnd.x, xStart.y);
			if (segregatedAngles.get(0) == 0 || segregatedAngles.get(0) == 180)
				end = new PointF(getMinMaxValue(start, end, segregatedAngles.get(0)),
						getMinMaxValue(start, end, segregatedAngles.get(1)));
			else
				end = new PointF(getMinMaxValue(start, end, segregatedAngles.get(1)),
						getMinMaxValue(start, end, segregatedAngles.get(0)));

			// A half-span of a radius or more zeroes that axis. A zero coordinate is then read as
			// no shift, and so is any midpoint that lands exactly at 0.
			x = Math.abs(pnt.x - end.x) / 2;
			x = x >= radius ? 0 : (pnt.x + end.x) / 2;
			y = Math.abs(pnt.y - end.y) / 2;
			y = y >= radius ? 0 : (pnt.y + end.y) / 2;
			pnt = new PointF(x, y);

			x = (pnt.x == 0 ? 0 : (center.x - pnt.x >= radius ? 0 : (center.x - pnt.x))) + center.x;
			y = center.y + (pnt.y == 0 ? 0 : (center.y - pnt.y >= radius ? 0 : (center.y - pnt.y)));
			pnt = new PointF(x, y);
			center = pnt;
			break;
		}
		return center;
	}

	/**
	 * Maps an axis angle to one extent of the start and end points: minimum X for 0 and 360,
	 * minimum Y for 90, maximum X for 180, maximum Y for 270; any other angle gives 0.
	 */
	float getMinMaxValue(PointF start, PointF end, int degrees) {
		float value = 0;
		float minX = Math.min(start.x, end.x);
		float minY = Math.min(start.y, end.y);
		float maxX = Math.max(start.x, end.x);
		float maxY = Math.max(start.y, end.y);
		switch (degrees) {
		case 0:
			value = minX;
			break;
		case 90:
			value = minY;
			break;
		case 180:
			value = maxX;
			break;
		case 270:
			value = maxY;
			break;
		case 360:
			value = minX;
			break;
		}
		return value;
	}

	void explodeBounds(RectF rect, float angle) {
		// Moves the rectangle outward by mExplodeRadius along the angle in radians, e.g. 15 at
		// angle 0 shifts it 15 px to the right.
		rect.offset((float) (this.mExplodeRadius * Math.cos(angle)), (float) (this.mExplodeRadius * Math.sin(angle)));
	}

	/**
	 * Walks the label around a circle of radius 2 * radius + connector height + half of (width +
	 * height). It steps 0.01 radians at a time until isIntersect finds no overlap with any earlier
	 * label or a full turn has been tried, pulling each try inside the clip area with getEdges.
	 */
	private PointF getSmartLabelsForInside(int index, float x, float y, float width, float height, Canvas canvas) {
		float searchAngle = getAngle(index);
		// The search circle is wider than the chart, e.g. radius 160, connector 10 and a 40 × 20
		// label give 320 + 10 + 30 = 360.
		float radius = this.radius * 2 + dataMarker.getConnectorLineStyle().connectorHeight + (mCurrentRect.width() + mCurrentRect.height()) / 2;
		double[] xValues = getXValues();
		double[] yValues = getYValues();
		float pointX;
		float pointY;
		PointF point = getEdges(x, y, width, height);
		pointX = point.x;
		pointY = point.y;
		boolean isIntersectionFound = false;
		boolean isStepTaken = false;
		// A connector from the marker to the clamped start point is prepared only when the style
		// has a positive connector height.
		boolean drawConnectorLine = dataMarker.connectorLineStyle.connectorHeight > 0 ? drawSmartLabelsConnectorLineforInside(
				pointX, pointY, xValues, yValues, index) : false;
		do {
			isStepTaken = false;
			// The full-turn limit caps the loop at about 629 steps of 0.01, so a crowded chart
			// still ends with the last position tried.
			if (isIntersect() && searchAngle < getAngle(index) + 2 * Math.PI) {

				isIntersectionFound = true;
				searchAngle += 0.01;
				float posX = this.center.x + (float) (radius * Math.cos(searchAngle));
				float posY = this.center.y + (float) (radius * Math.sin(searchAngle));
				mCurrentRect = dataMarker.labelStyle.getLabelRect(posX, posY, width, height);
				point = getEdges(posX, posY, width, height);
				pointX = point.x;
				pointY = point.y;
				isStepTaken = true;
			}

		} while (isStepTaken != false);

		// Once the label has moved, the connector is rebuilt to its final spot.
		if (isIntersectionFound) {
			mLabelsIntersected = true;
			drawConnectorLine = drawSmartLabelsConnectorLineforInside(pointX, pointY, xValues, yValues, index);
		}
		if (drawConnectorLine)
			canvas.drawPath(mConnectorLine, dataMarker.connectorLineStyle.getPaint());
		// The marker is drawn at the data point, not at the moved label.
		if (this.dataMarker.showMarker)
			drawDataMarker(index, canvas, this.dataMarker.markerFillPaint, this.dataMarker.markerStrokePaint,
					getMarkerXPos(index, xValues[index]), getMarkerYPos(index, yValues[index]));
		return new PointF(pointX, pointY);
	}

	private PointF getSmartLabelsForOutside(int index, float x, float y, float width, float height, Canvas canvas) {
		float searchAngle = getAngle(index);
		// Outside labels search a tighter circle: radius plus connector height plus half of width
		// plus height, e.g. 160 + 10 + 30 = 200.
		float radius = this.radius + dataMarker.getConnectorLineStyle().connectorHeight + (width + height) / 2;
		double[] xValues = getXValues();
		double[] yValues = getYValues();
		float pointX;
		float pointY;
		PointF point = getEdges(x, y, width, height);
		pointX = point.x;
		pointY = point.y;
		boolean isIntersectionFound = false;

		boolean isStepTaken = false;
		boolean drawConnectorLine = dataMarker.connectorLineStyle.connectorHeight > 0 ? drawSmartLabelsConnectorLineforOutside(
				pointX, pointY, xValues, yValues, index, searchAngle) : false;
		do {
			isStepTaken = false;
			if (isIntersect() && searchAngle < getAngle(index) + 2 * Math.PI) {

				isIntersectionFound = true;
				searchAngle += 0.01;
				float posX = this.center.x + (float) (radius * Math.cos(searchAngle));
				float posY = this.center.y + (float) (radius * Math.sin(searchAngle));
				mCurrentRect = dataMarker.labelStyle.getLabelRect(posX, posY, width, height);
				point = getEdges(posX, posY, width, height);
				pointX = point.x;
				pointY = point.y;

				isStepTaken = true;
			}

		} while (isStepTaken != false);

		// The rebuilt connector keeps the point's own angle for its bend, so only the final leg
		// follows the moved label.
		if (isIntersectionFound) {
			drawConnectorLine = drawSmartLabelsConnectorLineforOutside(pointX, pointY, xValues, yValues, index,
					getAngle(index));
		}
		if (drawConnectorLine)
			canvas.drawPath(mConnectorLine, dataMarker.connectorLineStyle.getPaint());
		if (this.dataMarker.showMarker)
			drawDataMarker(index, canvas, this.dataMarker.markerFillPaint, this.dataMarker.markerStrokePaint,
					getMarkerXPos(index, xValues[index]), getMarkerYPos(index, yValues[index]));
		return new PointF(pointX, pointY);
	}

	private boolean drawSmartLabelsConnectorLineforOutside(float pX, float pY, double[] xValues, double[] yValues,
			int index, float endAngle) {
		mConnectorLine = new Path();
		mLabelsIntersected = true;
		// Builds a two-leg connector whose bend sits mExplodeRadius + connectorHeight −
		// connectorHeight / 1.5 from the marker along endAngle, e.g. 15 + 30 − 20 = 25 px; Bezier
		// uses that bend as the control point.
		mConnectorLine.moveTo(getMarkerXPos(index, xValues[index]), getMarkerYPos(index, yValues[index]));

		if (mConnectorType == ConnectorType.Line) {
			mConnectorLine.lineTo(
					(float) (getMarkerXPos(index, xValues[index]) + ((mExplodeRadius + dataMarker.connectorLineStyle.connectorHeight - (dataMarker.connectorLineStyle.connectorHeight / 1.5)) * Math
							.cos(endAngle))),
					(float) (getMarkerYPos(index, yValues[index]) + ((mExplodeRadius + dataMarker.connectorLineStyle.connectorHeight - (dataMarker.connectorLineStyle.connectorHeight / 1.5)) * Math
							.sin(endAngle))));

			mConnectorLine.lineTo(pX, pY);
		} else {
			mConnectorLine.quadTo(
					(float) (getMarkerXPos(index, xValues[index]) + ((mExplodeRadius + dataMarker.connectorLineStyle.connectorHeight - (dataMarker.connectorLineStyle.connectorHeight / 1.5)) * Math
							.cos(endAngle))),
					(float) (getMarkerYPos(index, yValues[index]) + ((mExplodeRadius + dataMarker.connectorLineStyle.connectorHeight - (dataMarker.connectorLineStyle.connectorHeight / 1.5)) * Math
							.sin(endAngle))), pX, pY);
		}
		return true;
	}

	private boolean drawSmartLabelsConnectorLineforInside(float pX, float pY, double[] xValues, double[] yValues,
			int index) {
		mConnectorLine = new Path();
		mLabelsIntersected = true;
		// A single straight leg from the marker to the label point.
		mConnectorLine.moveTo(getMarkerXPos(index, xValues[index]), getMarkerYPos(index, yValues[index]));
		mConnectorLine.lineTo(pX, pY);
		return true;
	}

	boolean isIntersect() {
		// Android's RectF.intersects needs an overlap of positive area, so labels that only touch
		// edges count as clear; an empty bounds list gives false.
		for (RectF rect : bounds) {
			if (RectF.intersects(rect, mCurrentRect))
				return true;
		}
		return false;
	}

	private PointF getEdges(float x, float y, float width, float height) {
		boolean isMoved = false;
		// Pulls the label center inside the clip area, using the current rectangle's size. Left
		// and top are checked after right and bottom, so a label larger than the area ends pinned
		// to the left or top edge: width 400 in a 300-wide area goes to x 200.
		if (mCurrentRect.right > mArea.mSeriesClipRect.width()) {
			x = mArea.mSeriesClipRect.width() - mCurrentRect.width() / 2;
			isMoved = true;
		}
		if (mCurrentRect.bottom > mArea.mSeriesClipRect.height()) {
			y = mArea.mSeriesClipRect.height() - mCurrentRect.height() / 2;
			isMoved = true;
		}

		if (mCurrentRect.left < 0) {
			x = mCurrentRect.width() / 2;
			isMoved = true;
		}
		if (mCurrentRect.top < 0) {
			y = mCurrentRect.height() / 2;
			isMoved = true;
		}
		// The rectangle is rebuilt only when a coordinate changed, keeping mCurrentRect in step
		// with the returned point.
		if (isMoved)
			mCurrentRect = dataMarker.labelStyle.getLabelRect(x, y, width, height);
		return new PointF(x, y);
	}

	private PointF getSmartLabelsPosition(int index, Canvas canvas, String markerLabelContent, float x, float y, float width, float height) {
		// Set before the search because getEdges and isIntersect both read mCurrentRect.
		mCurrentRect = this.dataMarker.labelStyle.getLabelRect(x, y, width, height);
		PointF point = null;
		// Outside uses the outside search; every other position uses the inside one.
		if (this.getDataMarkerPosition() == CircularSeriesDataMarkerPosition.Outside)
			point = getSmartLabelsForOutside(index, x, y, width, height, canvas);
		else
			point = getSmartLabelsForInside(index, x, y, width, height, canvas);
		// The final rectangle joins bounds so labels drawn later avoid it.
		bounds.add(mCurrentRect);
		return point;
	}

	protected float getMarkerXPos(int index, double value) {
		// The base version places every marker at 0, and the marker position is where every
		// connector and label in this class starts.
		return 0;
	}

	protected float getMarkerYPos(int index, double value) {
		return 0;
	}

	/**
	 * Gets or sets the values that represent the end angle of the series.
	 */
	public float getEndAngle() {
		return mEndAngle;
	}

	public void setEndAngle(float mEndAngle) {
		if(this.mEndAngle != mEndAngle){
			this.mEndAngle = mEndAngle;
			// Changing an angle also clears mSegmentsCreated, so the segments are rebuilt as well
			// as re-laid out.
			mSegmentsCreated = false;
			updateArea();
		}
	}

	/**
	 * Gets or sets the value that represents the start angle of the series.
	 */
	public float getStartAngle() {
		return mStartAngle;
	}

	public void setStartAngle(float startAngle) {
		if (this.mStartAngle != startAngle) {
			this.mStartAngle = startAngle;
			// As with the end angle, the segments are marked for rebuilding before the layout
			// update.
			mSegmentsCreated = false;
			updateArea();
		}
	}

	float mEndAngle, mStartAngle;
	float mCircularCoefficient;
	float mExplodeRadius;
	CircularSeriesDataMarkerPosition mDataMarkerPosition;
	ConnectorType mConnectorType;
	PointF center;

	/**
	 * Gets or sets the value to specify the type to be used for connecting the
	 * data marker with the position of the data points. They may be one of
	 * <b>Line, Bezier</b>.
	 * 
	 * @default values: line
	 */
	public ConnectorType getConnectorType() {
		return mConnectorType;
	}
	
	public void setConnectorType(ConnectorType newConnectorType) {
		
		// Unlike the angle setters, this only schedules an area update, and only when the series
		// is already attached to an area.
		if(this.mConnectorType!=newConnectorType){
			this.mConnectorType = newConnectorType;
			if(mArea!=null)
				mArea.scheduleUpdateArea();
		}
		
	}

	/**
	 * Gets or sets the position of the data marker.
	 * 
	 * @default value: Inside
	 */
	public CircularSeriesDataMarkerPosition getDataMarkerPosition() {
		return mDataMarkerPosition;
	}

	public void setDataMarkerPosition(
			CircularSeriesDataMarkerPosition newDataMarkerPosition) {
		if(this.mDataMarkerPosition!=newDataMarkerPosition){
			this.mDataMarkerPosition = newDataMarkerPosition;
			if(mArea!=null)
				mArea.scheduleUpdateArea();
		}
	}

	/**
	 * Gets or sets the value used to calculate the radius of the circular
	 * series.
	 * 
	 * @default value: 0.8
	 */
	public float getCircularCoefficient() {
		return mCircularCoefficient;
	}

	public void setCircularCoefficient(float newCircularCoefficient) {
		// The coefficient scales the radius in invalidate, so a change triggers a new layout.
		if(mCircularCoefficient!=newCircularCoefficient){
			mCircularCoefficient = newCircularCoefficient;
			updateArea();
		}
	}

	/**
	 * Gets or sets the value to explode the circular series.
	 * 
	 * @default value: 15.
	 */
	public float getExplodeRadius() {
		return mExplodeRadius;
	}

	public void setExplodeRadius(float mExplodeRadius) {
		// An unchanged value returns early and no layout is done.
		if (this.mExplodeRadius == mExplodeRadius)
			return;
		this.mExplodeRadius = mExplodeRadius;
		updateArea();
	}
}
