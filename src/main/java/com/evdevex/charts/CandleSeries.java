/*
 * Plots open, high, low and close data as CandleSegment candles with a gray stroke by default, and
 * places their open and close data marker labels. drawOpenValue and drawCloseValue compare the
 * segment's open and close, sending the lower value to drawOpenLabel and the higher one to
 * drawCloseLabel; when the two are equal, both labels go to drawCloseLabel. The two label methods
 * shift the label in opposite directions for Inner and Outer positions and clamp it into the clip
 * rect for Auto.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Represents a series of type CandleSeries.
 * CandleSeries is used to visualize high, low, open, and close data collection. 
 */

public class CandleSeries extends HiLoOpenCloseSeries
{
    /**
     * Sets the series stroke color.
     * 
     * @param color The color to be set.
     */
    public void setStrokeColor(int color)
    {
        // An unchanged color returns early, so onColorChanged runs only on a real change.
        if (this.strokeColor == color) return;
        this.strokeColor = color;
        this.onColorChanged();
    }

    /**
     * Gets a color to a Series stroke.
     */
    public int getStrokeColor()
    {
        return strokeColor;
    }

    /**
     * Initializes a new instance of a Series class.
     */
    public CandleSeries()
    {
        // The series stroke defaults to gray until setStrokeColor is called.
        this.strokeColor = Color.GRAY;
    }


    /**
     * Every segment is a CandleSegment, which drawOpenValue and drawCloseValue rely on when they
     * cast entries of mChartSegments.
     */
    @Override
    protected ChartSegment createSegment()
    {
        return new CandleSegment();
    }

    @Override
    void drawCloseValue(int index, Canvas canvas, String text, float x, float y, Size size)
    {
        // Label padding is used only when the connector line has zero height; with a connector the
        // shifts below add no padding.
        float padding = 0;
        CandleSegment segment = (CandleSegment)mChartSegments.get(index);
        if (this.dataMarker.getConnectorLineStyle().connectorHeight == 0)
        {
            padding = this.dataMarker.labelStyle.getLabelPadding();
        }

        // A close below the open is the lower value and gets the open-label placement; a close
        // equal to or above the open gets the close-label placement.
        if (segment.close < segment.open)
        {
            this.drawOpenLabel(index, canvas, text, x, y, size, padding);
        }
        else
        {
            this.drawCloseLabel(index, canvas, text, x, y, size, padding);
        }
    }

    private void drawCloseLabel(int index, Canvas canvas, String text, float x, float y, Size size, float padding)
    {
        // When not transposed, Inner moves the label down by half its height plus padding and
        // Outer moves it up; when transposed, Inner moves it left by half its width plus padding
        // and Outer moves it right.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
        {
            if (this.isActualTransposed())
            {
                x -= (size.mWidth / 2) + padding;
            }
            else
            {
                y = y + (size.mHeight / 2) + padding;
            }
        }
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer)
        {
            if (isActualTransposed())
            {
                x = x + (size.mWidth / 2) + padding;
            }
            else
            {
                y = y - (size.mHeight / 2) - padding;
            }
        }
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto)
        {
            // Clamping applies only while both axes have a zoom factor of at least 1; the label
            // centre is kept half a label inside the clip rect, e.g. label width 40 at x 10 gives
            // x 20, and y also keeps the padding.
            if (!((getXAxis().getZoomFactor() < 1.0f) || (getYAxis().getZoomFactor() < 1.0f)))
            {
                if (x <= size.mWidth / 2)
                {
                    x = size.mWidth / 2;
                }
                else if (x >= mArea.mSeriesClipRect.width() - (size.mWidth / 2))
                {
                    x = mArea.mSeriesClipRect.width() - (size.mWidth / 2);
                }

                if (y <= (size.mHeight / 2) + padding)
                {
                    y = (size.mHeight / 2) + padding;
                }
                else if (y >= mArea.mSeriesClipRect.height() - (size.mHeight / 2) - padding)
                {
                    y = mArea.mSeriesClipRect.height() - (size.mHeight / 2) - padding;
                }
            }
        }

        drawDataMarkerLabel(index, canvas, text, x, y);
    }

    private void drawOpenLabel(int index, Canvas canvas, String text, float x, float y, Size size, float padding)
    {
        // Mirrors drawCloseLabel: when not transposed, Inner shifts the label up and Outer shifts
        // it down; when transposed, Inner shifts it right and Outer shifts it left.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
        {
            if (this.isActualTransposed())
            {
                x = x + (size.mWidth / 2) + padding;
            }
            else
            {
                y = y - (size.mHeight / 2) - padding;
            }
        }
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer)
        {
            if (isActualTransposed())
            {
                x = x - (size.mWidth / 2) - padding;
            }
            else
            {
                y = y + (size.mHeight / 2) + padding;
            }
        }
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto)
        {
            // The Auto clamping here matches drawCloseLabel, so both labels stay inside the clip
            // rect the same way.
            if (!((getXAxis().getZoomFactor() < 1.0f) || (getYAxis().getZoomFactor() < 1.0f)))
            {
                if (x <= size.mWidth / 2)
                {
                    x = size.mWidth / 2;
                }
                else if (x >= mArea.mSeriesClipRect.width() - (size.mWidth / 2))
                {
                    x = mArea.mSeriesClipRect.width() - (size.mWidth / 2);
                }

                if (y <= (size.mHeight / 2) + padding)
                {
                    y = (size.mHeight / 2) + padding;
                }
                else if (y >= mArea.mSeriesClipRect.height() - (size.mHeight / 2) - padding)
                {
                    y = mArea.mSeriesClipRect.height() - (size.mHeight / 2) - padding;
                }
            }
        }

        drawDataMarkerLabel(index, canvas, text, x, y);
    }

    /**
     * Draws the data marker label for the open value.
     */
    @Override
    void drawOpenValue(int index, Canvas canvas, String text, float x, float y, Size size)
    {
        float padding = 0;
        CandleSegment segment = (CandleSegment)mChartSegments.get(index);
        if (this.dataMarker.getConnectorLineStyle().connectorHeight == 0)
        {
            padding = this.dataMarker.labelStyle.getLabelPadding();
        }

        // An open below the close is the lower value and gets the open-label placement; otherwise,
        // including open equal to close, it uses the close-label placement, matching
        // drawCloseValue so equal values share one placement.
        if (segment.close > segment.open)
        {
            this.drawOpenLabel(index, canvas, text, x, y, size, padding);
        }
        else
        {
            this.drawCloseLabel(index, canvas,text, x, y, size, padding);
        }
    }
}
