/*
 * Measures and draws the tick labels of a vertical chart axis. measure must run before onDraw,
 * because it calls calcBounds. calcBounds places a rectangle for each visible label in one column
 * by the label's value, then applies the axis's edge label mode to the first and last label.
 * layoutElements adds up the widest rectangle of each column to give the width the axis needs.
 * onDraw walks the same columns, centering each label in its region and stepping columns away from
 * the plot side.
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

class VerticalLabelLayout extends AxisLabelLayout
{
	/**
	 * Draws nothing until calcBounds has built the rectangles.
	 */
	@Override
	protected void onDraw(Canvas canvas, Size bounds )
    {
		if(mRectByRowsAndCols == null)
		return;
		
		boolean isOpposed = isOpposed();
        
        ChartAxisLabelStyle labelStyle = mAxis.mLabelStyle;
	 	final float offset = mAxis.mActualPlotOffset;
        
	 	float angle = mAxis.labelRotationAngle;
	 	
        final Paint textPaint = labelStyle.getTextPaint();

        // Non-opposed columns are laid out leftward from the right edge of the bounds, opposed
        // columns rightward from 0.
        float startLeft = isOpposed ? 0 : bounds.mWidth;
       
        Rect textBounds = new Rect(); 

        for( LinkedHashMap<Integer, RectF> rectByColumn : mRectByRowsAndCols )
        {
            float maxWidth = 0;
            for ( Map.Entry<Integer, RectF> rectByIndex : rectByColumn.entrySet() )
            {
                int index = rectByIndex.getKey();

                ChartAxis.ChartAxisLabel label = mAxis.mVisibleLabels.get(index);
                if(!label.isVisible)
               		continue;
                Size labelSize = mDesiredSize.get(index);

                Size regionSize = mComputedSize.get(index);

                float left = startLeft + (regionSize.mWidth - labelSize.mWidth) / 2;
                // Centers the label vertically in its region and adds the plot offset, which
                // calcBounds left out by laying out over the height minus twice that offset.
                float top = rectByIndex.getValue().top + offset - labelSize.mHeight/2 + regionSize.mHeight/2;
                
                float space = isOpposed ? 0 : regionSize.mWidth;

                // Non-opposed labels end at startLeft. For example, startLeft 100, region 40 and
                // label 30 give left 105 and labelLeft 65, so the label spans 65 to 95.
                float labelLeft = left-(space);
                               

                float regionWidth = regionSize.mWidth;
                
                String labelContent = label.labelContent.toString();
                textPaint.getTextBounds(labelContent, 0, labelContent.length(), textBounds );

                // textBounds.height() minus textBounds.bottom is the distance from the text's top
                // to its baseline, so the baseline computed next puts the glyph top at top plus
                // marginTop.
                float textX = marginLeft+labelLeft;

                // Taking the y co-ordinate for bottom
                float textBaselineY  = marginTop+top+textBounds.height()-textBounds.bottom;
 
                // Rotation pivots on the text's center, and save and restore keep it from
                // affecting later labels.
                if (mNeedToRotate) 
                {
                    canvas.save();
                    canvas.rotate(angle,textBounds.exactCenterX()+textX,textBaselineY+textBounds.exactCenterY());
                    if (labelStyle.canDraw()) {
                    	drawLabelBackground(canvas, labelLeft, top, labelSize);
                    }
                    canvas.drawText(labelContent,textX,textBaselineY,textPaint);
                    canvas.restore();
                } 
                else 
                {
                	if (labelStyle.canDraw()) {
                		 drawLabelBackground(canvas, labelLeft, top, labelSize);
                	}
                    canvas.drawText(labelContent,textX,textBaselineY,textPaint);                                   
                }
                
                // The widest region in this column decides how far the next column is shifted.
                maxWidth = (regionWidth>maxWidth) ? regionWidth : maxWidth;
            }
            
            if(isOpposed)
                startLeft += maxWidth;
            else
                startLeft -= maxWidth;

        }
    }

	
	VerticalLabelLayout(ChartAxis axis)
	{
		super(axis);
	}

	/**
	 * Needs at least one visible label, since the edge checks read index 0 and the last index;
	 * measure returns early when there are none. Coefficient 0 maps to the bottom: height 200,
	 * coefficient 0.25, label height 20 and equal margins give top 150 - 10 = 140.
	 */
	protected void calcBounds(float height)
    {
         mRectByRowsAndCols = new ArrayList<LinkedHashMap<Integer, RectF>>();
         mRectByRowsAndCols.add(new LinkedHashMap<Integer, RectF>());

         ArrayList<ChartAxis.ChartAxisLabel> visibleLabels = mAxis.mVisibleLabels; 
         
         int labelsCount = visibleLabels.size();

         for(int i=0;i<labelsCount;i++) {
             ChartAxis.ChartAxisLabel label = visibleLabels.get(i);

             float top = (1- mAxis.valueToCoefficient((label).position)) * height
                     - (mComputedSize.get(i)).mHeight/2 - (marginTop-marginBottom)/2;
             // All labels go into one column, keyed by their index in visibleLabels.
             mRectByRowsAndCols.get(0).put(i, new RectF(0,top,mComputedSize.get(i).mWidth,mComputedSize.get(i).mHeight+top));
         }
         
        // Shift moves the first label up to end at height if it overflows the bottom, and the last
        // label down to top 0 if it starts above 0.
        if(mAxis.mEdgeLabelsDrawingMode==EdgeLabelsDrawingMode.Shift)
        {
         	if(mRectByRowsAndCols.get(0).get(0).bottom>height){
         		float top = height - mComputedSize.get(0).mHeight;
         		mRectByRowsAndCols.get(0).get(0).set(0,top,mComputedSize.get(0).mWidth,mComputedSize.get(0).mHeight+top);
         	}

         	int lastPosition=visibleLabels.size()-1;
         	if(mRectByRowsAndCols.get(0).get(lastPosition).top<0){
         		mRectByRowsAndCols.get(0).get(lastPosition).set(0,0,mComputedSize.get(lastPosition).mWidth,mComputedSize.get(lastPosition).mHeight);
         	}
        }
		else if(mAxis.mEdgeLabelsDrawingMode==EdgeLabelsDrawingMode.Hide)
		{
			// Hide empties an overflowing edge rectangle and marks that label invisible, so onDraw
			// skips it.
			if(mRectByRowsAndCols.get(0).get(0).bottom>height)
			{
				mRectByRowsAndCols.get(0).get(0).set(0,0,0,0);
				visibleLabels.get(0).isVisible=false;
			}	
			int lastPosition=visibleLabels.size()-1;
			if(mRectByRowsAndCols.get(0).get(lastPosition).top<0)
			{
				mRectByRowsAndCols.get(0).get(lastPosition).set(0,0,0,0);
				visibleLabels.get(lastPosition).isVisible=false;
			}
		}	
		
    }

	@Override
	Size measure( Size bounds )
    {
         // With no axis or no labels the axis takes no width but keeps the full height.
         if( mAxis == null || mAxis.mVisibleLabels.size() <= 0 )
             return new Size( 0, bounds.mHeight );
         
         super.measure(bounds);
         float offset = mAxis.mActualPlotOffset;
         // Labels are placed over the height minus the plot offset at each end.
         calcBounds(bounds.mHeight - offset*2);
         
         // The axis is at least labelExtent wide even when the labels are narrower.
         float width = Math.max(layoutElements(), mAxis.labelExtent);
         
         return new Size(width, bounds.mHeight );
    }
	
	/**
	 * Each column counts with its widest rectangle; with the single column from calcBounds this is
	 * the widest label region, and hidden edge labels add nothing because their rectangles are
	 * empty.
	 */
	@Override
	protected float layoutElements()
    {
		super.layoutElements();
		
		float sumWidth=0;
			
        for( LinkedHashMap<Integer, RectF> rectByColumn : mRectByRowsAndCols )
        {
            float maxWidth=0;
            for(Map.Entry<Integer, RectF> rectByIndex : rectByColumn.entrySet())
            {
            	float width=rectByIndex.getValue().width();
            	maxWidth = (width>maxWidth) ? width : maxWidth;
            }
            sumWidth+=maxWidth;
        }
        
        return sumWidth;
    }

}
