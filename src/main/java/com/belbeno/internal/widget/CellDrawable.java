package com.belbeno.internal.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.belbeno.internal.Point;

/**
 * This class handles a single cell of the widget and is not aware
 * of anything else. Objects of this class know the exact location of their cell.
 * 
 */
public class CellDrawable extends Drawable {

	/**
	 * Essentially, there are three rings. An outer ring that shows the state color of the cell, and two
	 * circles within it. The arrow drawn inside the cell points to the next cell of the pattern.
	 */
	protected float diameter, angle, baseRadius, tipRadius, baseHalfWidth;
	/**
	 * Used for the arrow. setState gives it the same colour as ring 0.
	 */
	protected Paint fillPaint;
	protected ShapeDrawable[] rings = new ShapeDrawable[3];
	protected int state, baseColor;
	protected Point center;
	protected Path arrowPath;

	/**
	 * These values index STATE_COLORS, so setState accepts only 0 to 5. Any other value throws.
	 */
	public static final int
        STATE_CELL_UNCOLORED = 0,
        STATE_CELL_TOUCHED = 1,
        STATE_CELL_CANCELED = 2,
        STATE_CELL_CORRECT = 3,
        STATE_CELL_WRONG = 4,
        STATE_CELL_DEFAULT = 5;
	
	/**
	 * STATE_COLORS holds the color of each cell state. ACTIVE_COLORS holds the initial color of each ring,
	 * e.g. CellDrawable.ACTIVE_COLORS[0] is the color used for Ring 1.
	 */
	public static final int[]
        STATE_COLORS = { 0xff999999, 0xff00cc00, 0xff00cccc, 0xff1111ff, 0xffdd1111, 0xff999999 },
        ACTIVE_COLORS = {STATE_COLORS[STATE_CELL_UNCOLORED], Color.TRANSPARENT, Color.WHITE},
		DRAW_ORDER = { 0,1,2 };

	/**
	 * Size of each ring as a fraction of diameter.
	 */
	public static final float[]
		SCALES = { 0.8f, 0.7f, 0.2f };
	
	public CellDrawable(float diameter, Point center) {
		
		this.center	= center;
		this.diameter = diameter;
		
		state = STATE_CELL_UNCOLORED;
		// NaN means no arrow. arrowPath stays null until the first real angle.
		angle = Float.NaN;
		
		setBaseColor(STATE_COLORS[STATE_CELL_DEFAULT]);
		
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		buildRings(diameter, center);
	}

	/**
	 * Builds three colored rings used for indicating the correct/wrong/selected state of cells.
	 * 
	 * @param diameter - of the cell. Both width and height is supposed to be same.
	 * @param center - the location of the cell.
	 */
	private void buildRings(float diameter, Point center) {
		
		int width;
		
		for (int i = 0; i < 3; i++) {	
			
			//Draw the three rings for cell.
			rings[i] = new ShapeDrawable(new OvalShape());

			final Paint paint = rings[i].getPaint();
			paint.setColor(ACTIVE_COLORS[i]);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);

			if(i == 0){ 
				paint.setStyle(Paint.Style.STROKE); //Stroke the outer most ring
				// The stroke is a fixed 8 pixels, whatever the cell size.
				paint.setStrokeWidth(8);
			}

			// E.g. diameter 75 gives half-widths 30, 26 and 7 for the three rings.
			width = (int)((diameter * SCALES[i]) / 2);
			rings[i].setBounds(center.x - width, center.y - width, center.x + width, center.y + width);
		}
		
		final float innerDiameter = diameter * SCALES[1];
		
		// E.g. diameter 75 gives an inner diameter of 52.5, tip 23.6, base 15.75 and half-width
		// 7.9.
		tipRadius 		= (innerDiameter / 2) * 0.9f;
		baseRadius 		= (innerDiameter / 2) * 0.6f;
		baseHalfWidth 	= (innerDiameter / 2) * 0.3f;
	}

	/**
	 * @return location of the cell.
	 */
	public Point getCenter(){
		return center;
	}
	
	/**
	 * Sets the angle of a pattern cell.
	 * @param newAngle the new angle of a pattern cell
	 */
	public void setAngle(float newAngle){
		
		// NaN keeps the previous path. Only the angle field decides whether the arrow is drawn.
		if(!Float.isNaN(newAngle)){
			
			final float tipX, tipY, baseX, baseY, baseLeftX, baseLeftY, baseRightX, baseRightY;				
			 
			// Points are placed opposite the angle's direction, so callers pass the angle from the
			// target back to this cell.
			tipX = center.x - tipRadius * (float)Math.cos(newAngle);
			tipY = center.y - tipRadius * (float)Math.sin(newAngle);
			baseX = center.x - baseRadius * (float)Math.cos(newAngle);
			baseY = center.y - baseRadius * (float)Math.sin(newAngle);
			baseLeftX = baseX - baseHalfWidth * (float)Math.cos(newAngle + Math.PI / 2);
			baseLeftY = baseY - baseHalfWidth * (float)Math.sin(newAngle + Math.PI / 2);
			baseRightX = baseX - baseHalfWidth * (float)Math.cos(newAngle - Math.PI / 2);
			baseRightY = baseY - baseHalfWidth * (float)Math.sin(newAngle - Math.PI / 2);
			
			Path arrowPath = new Path();
			
			arrowPath.moveTo(tipX, tipY);
			arrowPath.lineTo(baseLeftX, baseLeftY);
			arrowPath.lineTo(baseRightX, baseRightY);
			arrowPath.lineTo(tipX, tipY);
			
			this.arrowPath = arrowPath;
		}
		
		angle = newAngle;
	}

	/**
	 * Sets the state of the custom cell.
	 * @param newState the newState of cell
	 */
	public void setState(int newState) {

		// STATE_CELL_DEFAULT uses baseColor; every other state uses its fixed STATE_COLORS entry.
		// Only ring 0 and the arrow change colour.
		int color = (newState != STATE_CELL_DEFAULT ? STATE_COLORS[newState] : baseColor);
		
		rings[0].getPaint().setColor(color); //change Ring 1 color
		fillPaint.setColor(color);

		// An uncolored cell loses its arrow.
		if(newState == STATE_CELL_UNCOLORED){
			setAngle(Float.NaN); //Reset the angle
		}
		
		state = newState;
	}
	
	/**
	 * Sets the color used for the default state of a pattern cell.
	 * @param color the color of the default state.
	 */
	public void setBaseColor(int color){
		baseColor = color;
	}
	
	@Override
	public void draw(Canvas canvas) {

		for (int i = 0; i < 3; i++) {
			// Later rings are painted over earlier ones.
			rings[DRAW_ORDER[i]].draw(canvas); //Draw the rings in order
		}
		
		// This check also keeps the still-null arrowPath from being drawn.
		if(!Float.isNaN(angle)){
			canvas.drawPath(arrowPath, fillPaint); //Draw direction
		}
	}

	@Override
	public int getOpacity() {		
		// The drawable reports the opacity of ring 0 alone.
		return rings[0].getOpacity(); //get Ring 1 opacity	
	}

	@Override
	public void setAlpha(int a) {
		
		for (int i = 0; i < 3; i++) {
			rings[i].setAlpha(a);
		}
		fillPaint.setAlpha(a);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
		for (int i = 0; i < 3; i++) {
			rings[i].setColorFilter(cf);
		}		
		fillPaint.setColorFilter(cf);
	}
}
