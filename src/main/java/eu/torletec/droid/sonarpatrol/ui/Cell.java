/*
 * One square of a ten-by-ten board, drawn as a custom Android view. Cells with both coordinates in
 * 1..8 form the black playing field, with a green grid and a mark chosen by value, plus red track
 * lines from the history fields. The outer ring draws a metal frame: screws in the four corners
 * and a button on each edge cell. setValue, reset, fire and showSub call invalidate so onDraw runs
 * again. setSub, setHp, setVp, setCp and setLabel do not, so their changes show only at the next
 * redraw. setFontSize has to run before button labels get a real text size.
 */
package eu.torletec.droid.sonarpatrol.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import ecs.helper.OSHelper;

import eu.torletec.droid.sonarpatrol.R;

public class Cell extends View {

	/**
	 * Drawing code for field cells: 0 empty, 1 red crosshair, 2 submarine with "R I P", 3 red
	 * cross, 4 green submarine; in edge cells, drawButton uses -4..0 to pick the button face
	 * colour.
	 */
	private int value = 0;
	/**
	 * Grid coordinates, fixed by the constructor; they decide which branch of onDraw runs and are
	 * all that equals compares.
	 */
	private int x;
	private int y;
	private boolean sub = false; //cell holds a submarine

	
	private int frameColor = Color.rgb(155, 155, 155);
	private int edgeColor = Color.WHITE;
		
	/**
	 * Stays 0 until setFontSize is called, so button labels have no usable size before then.
	 */
	private int fontSize;
	private String label = "";
	
	private Typeface font;
	/**
	 * When set, drawHistory draws a red line through the middle of the cell, side to side;
	 * verticalHistory does the same top to bottom.
	 */
	private boolean horizontalHistory;
	private boolean verticalHistory;
	/**
	 * 0 draws no bend; 1 to 4 each draw an L from the centre to two adjacent sides (see
	 * drawHistory).
	 */
	private byte historyCode;
	
	public Cell(Context context, Typeface font, int x, int y) {
		super(context);
		this.x = x;
		this.y = y;
		this.font = font;

	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Field cells are those with no coordinate on the border row or column 0 or 9; every other
		// branch below draws part of the frame.
		if(x != 0 && x != 9 && y != 0 && y!= 9) { 
	
			
			//background
			p.setColor(Color.BLACK);
			canvas.drawPaint(p);
			
			//grid
			p.setColor(Color.GREEN);
			p.setStyle(Style.STROKE);
	        p.setStrokeWidth(2);
	        // The bottom and right grid lines are left out in the last field row and column (index
	        // 8), where the frame strip of the next cell takes their place.
	        if(x<8) canvas.drawLine(0, getHeight(), getWidth(), getHeight(), p);
	        if(y<8) canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), p);
	        
	        //cell content
			switch(value) {

			
			// A submarine shown without being hit: the outline only.
			case 4:
				drawSub(canvas);
				break;
			// Two slanted parallelograms form a cross; at 100 px the first runs
			// (10,10),(30,10),(90,90),(70,90). Positions multiply before dividing so integer
			// division loses little, e.g. a 95 px width gives 9 rather than 0.
			case 3:				
				p.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), Color.RED, Color.parseColor("#8b0000"), Shader.TileMode.MIRROR));
				p.setStyle(Style.FILL);
				Path path = new Path();
				path.moveTo(getWidth()*10/100, getHeight()*10/100);
				path.lineTo(getWidth()*30/100, getHeight()*10/100);
				path.lineTo(getWidth()*90/100, getHeight()*90/100);
				path.lineTo(getWidth()*70/100, getHeight()*90/100);
				path.close();
				canvas.drawPath(path, p);
				path.reset();
				path.moveTo(getWidth()*70/100, getHeight()*10/100);
				path.lineTo(getWidth()*90/100, getHeight()*10/100);
				path.lineTo(getWidth()*30/100, getHeight()*90/100);
				path.lineTo(getWidth()*10/100, getHeight()*90/100);
				path.close();
				canvas.drawPath(path, p);
				break;
			// The submarine outline with "R I P" on its baseline 3 px above the bottom, in the
			// shared typeface at 40% of the height.
			case 2: 
				drawSub(canvas);
				p.setColor(Color.GREEN);
				p.setTypeface(font);
		        p.setTextSize(getHeight()*40/100);
				p.setTextAlign(Paint.Align.CENTER);
				p.setStyle(Style.FILL);
				canvas.drawText("R I P", getWidth()/2, getHeight()-3, p);
				break;
			// Four corner brackets set 10% in from each side, plus a circle of radius height/4,
			// form a red target sight.
			case 1:
				p.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), Color.RED, Color.parseColor("#8b0000"), Shader.TileMode.MIRROR));
				p.setStyle(Style.STROKE);
				p.setStrokeWidth(2);
				//upper left
				canvas.drawLine(getWidth()*10/100, getHeight()*30/100, getWidth()*10/100, getHeight()*10/100, p);
				canvas.drawLine(getWidth()*10/100, getHeight()*10/100, getWidth()*30/100, getHeight()*10/100, p);
				//upper right
				canvas.drawLine(getWidth()*70/100, getHeight()*10/100, getWidth()*90/100, getHeight()*10/100, p);
				canvas.drawLine(getWidth()*90/100, getHeight()*10/100, getWidth()*90/100, getHeight()*30/100, p);
				//lower right
				canvas.drawLine(getWidth()*90/100, getHeight()*70/100, getWidth()*90/100, getHeight()*90/100, p);
				canvas.drawLine(getWidth()*90/100, getHeight()*90/100, getWidth()*70/100, getHeight()*90/100, p);
				//lower left
				canvas.drawLine(getWidth()*30/100, getHeight()*90/100, getWidth()*10/100, getHeight()*90/100, p);
				canvas.drawLine(getWidth()*10/100, getHeight()*90/100, getWidth()*10/100, getHeight()*70/100, p);
				//circle
				canvas.drawCircle(getWidth()/2, getHeight()/2, getHeight()/4, p);
				break;
			}
						
			// Runs after the content so the red track lines are drawn over any mark.
			drawHistory(canvas);
			
		} else if(x == 0 && y == 0) {//frame corner
			p.setShader(new LinearGradient(0, getHeight()-(getHeight()*15/100), 0, getHeight(), frameColor, edgeColor, Shader.TileMode.MIRROR));
			p.setStyle(Style.FILL);
			Path path = new Path();
			path.moveTo(getWidth()-(getWidth()*15/100), getHeight()-(getHeight()*15/100));
			path.lineTo(getWidth(), getHeight()-(getHeight()*15/100));
			path.lineTo(getWidth(), getHeight());
			path.close();
			canvas.drawPath(path, p);
			Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p2.setShader(new LinearGradient(getWidth()-(getWidth()*15/100), 0, getWidth(), 0, frameColor, edgeColor, Shader.TileMode.MIRROR));
			p2.setStyle(Style.FILL);
			path.reset();
			path.moveTo(getWidth()-(getWidth()*15/100), getHeight()-(getHeight()*15/100));
			path.lineTo(getWidth()-(getWidth()*15/100), getHeight());
			path.lineTo(getWidth(), getHeight());
			path.close();
			canvas.drawPath(path, p2);
			drawScrew(canvas, getWidth()/2, getHeight()/2, true);
		} else if(x == 0 && y == 9) { //frame corner
			p.setShader(new LinearGradient(0, getHeight()-(getHeight()*15/100), 0, getHeight(), frameColor, edgeColor, Shader.TileMode.MIRROR));
			p.setStyle(Style.FILL);
			Path path = new Path();
			path.moveTo(0, getHeight()-(getHeight()*15/100));
			path.lineTo(getWidth()*15/100, getHeight()-(getHeight()*15/100));
			path.lineTo(0, getHeight());
			path.close();
			canvas.drawPath(path, p);
			Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p2.setShader(new LinearGradient(0, 0, getWidth()*15/100, 0, edgeColor, frameColor, Shader.TileMode.MIRROR));
			p2.setStyle(Style.FILL);
			path.reset();
			path.moveTo(getWidth()*15/100, getHeight()-(getHeight()*15/100));
			path.lineTo(0, getHeight());
			path.lineTo(getWidth()*15/100, getHeight());
			path.close();
			canvas.drawPath(path, p2);
			drawScrew(canvas, getWidth()/2, getHeight()/2, false);
		} else if(x == 9 && y == 0) { //frame corner
			p.setShader(new LinearGradient(0, 0, 0, getHeight()*15/100, edgeColor, frameColor, Shader.TileMode.MIRROR));
			p.setStyle(Style.FILL);
			Path path = new Path();
			path.moveTo(getWidth(), 0);
			path.lineTo(getWidth()-(getWidth()*15/100), getHeight()*15/100);
			path.lineTo(getWidth(), getHeight()*15/100);
			path.close();
			canvas.drawPath(path, p);	
			Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p2.setShader(new LinearGradient(getWidth()-(getWidth()*15/100), 0, getWidth(), 0, frameColor, edgeColor, Shader.TileMode.MIRROR));
			p2.setStyle(Style.FILL);
			path.reset();
			path.moveTo(getWidth(), 0);
			path.lineTo(getWidth()-(getWidth()*15/100), 0);
			path.lineTo(getWidth()-(getWidth()*15/100), getHeight()*15/100);
			path.close();
			canvas.drawPath(path, p2);
			drawScrew(canvas, getWidth()/2, getHeight()/2, false);
		} else if(x == 9 && y == 9) { //frame corner
			p.setShader(new LinearGradient(0, 0, 0, getHeight()*15/100, edgeColor, frameColor, Shader.TileMode.MIRROR));
			p.setStyle(Style.FILL);
			Path path = new Path();
			path.moveTo(0, 0);
			path.lineTo(getWidth()*15/100, getHeight()*15/100);
			path.lineTo(0, getHeight()*15/100);
			path.close();
			canvas.drawPath(path, p);	
			Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p2.setShader(new LinearGradient(0, 0, getWidth()*15/100, 0, edgeColor, frameColor, Shader.TileMode.MIRROR));
			p2.setStyle(Style.FILL);
			path.reset();
			path.moveTo(0, 0);
			path.lineTo(getWidth()*15/100, getHeight()*15/100);
			path.lineTo(getWidth()*15/100, 0);
			path.close();
			canvas.drawPath(path, p2);
			drawScrew(canvas, getWidth()/2, getHeight()/2, true);
		} else if(x == 9 && (y >= 1 && y <= 8)) {
			//frame edge with button
			p.setShader(new LinearGradient(0, 0, 0, getHeight()*15/100, edgeColor, frameColor, Shader.TileMode.MIRROR));
			p.setStyle(Style.FILL);
			canvas.drawRect(0, 0, getWidth(), getHeight()*15/100, p);
			// At height 100 this gives a face from (12,16) to (88,92) and a 4 px shadow offset
			// down and right. The four edge branches move upperLeft so the button sits away from
			// the strip.
			drawButton(canvas, getHeight()*12/100, getHeight()*16/100, getHeight()*76/100, 
					getHeight()*4/100);
		} else if(x == 0 && (y >= 1 && y <= 8)) {
			//frame edge with button
			p.setShader(new LinearGradient(0, getHeight()-(getHeight()*15/100), 0, getHeight(), frameColor, edgeColor, Shader.TileMode.MIRROR));
			p.setStyle(Style.FILL);	
			canvas.drawRect(0, getHeight()-(getHeight()*15/100), getWidth(), getHeight(), p);
			drawButton(canvas, getHeight()*12/100, getHeight()*8/100, getHeight()*76/100, 
					getHeight()*4/100);
		} else if(y == 0 && (x >= 1 && x <= 8)) {
			//frame edge with button
			p.setShader(new LinearGradient(getWidth()-(getWidth()*15/100), 0, getWidth(), 0, frameColor, edgeColor, Shader.TileMode.MIRROR));
			p.setStyle(Style.FILL);
			canvas.drawRect(getWidth()-(getWidth()*15/100), 0, getWidth(), getHeight(), p);
			drawButton(canvas, getHeight()*8/100, getHeight()*12/100, getHeight()*76/100, 
					getHeight()*4/100);
		} else if(y == 9 && (x >= 1 && x <= 8)) {
			//frame edge with button
			p.setShader(new LinearGradient(0, 0, getWidth()*15/100, 0, edgeColor, frameColor, Shader.TileMode.MIRROR));
			p.setStyle(Style.FILL);
			canvas.drawRect(0, 0, getWidth()*15/100, getHeight(), p);
			drawButton(canvas, getHeight()*16/100, getHeight()*12/100, getHeight()*76/100, 
					getHeight()*4/100);
		}
	}
	
	
	public void setFontSize(Activity activity) {
		// Picks one of three text-size dimensions by device class: phone first, then 7-inch
		// tablet, and the largest for anything else.
		if(OSHelper.getInstance().isPhone(activity)) {
	        fontSize = activity.getResources().getDimensionPixelSize(R.dimen.ButtonTextSize);
		} else if(OSHelper.getInstance().is7InchTablet(activity)) {
	        fontSize = activity.getResources().getDimensionPixelSize(R.dimen.ButtonTextSizeTablet);
		} else {
			fontSize = activity.getResources().getDimensionPixelSize(R.dimen.ButtonTextSizeTabletPC);
		}
	}
	
	/**
	 * Clears all game state but keeps the grid coordinates, so the same view can be reused for a
	 * new round.
	 */
	public void reset() {
		sub = false;
		horizontalHistory = false;
		verticalHistory = false;
		historyCode = 0;
		label = "";
		value = 0;
		invalidate();
	}
	
	public void setValue(int value) {
		this.value = value;
		invalidate();
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Does not redraw; the flag affects only what fire and showSub do later.
	 */
	public void setSub(boolean sub) {
		this.sub = sub;
	}
	
	public void setHp(boolean hp) {
		horizontalHistory = hp;
	}
	
	public void setVp(boolean vp) {
		verticalHistory = vp;
	}
	
	public void setCp(byte cp) {
		historyCode = cp;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public int x() {
		return x;
	}
	
	public int y() {
		return y;
	}
	
	/**
	 * A ping cell is a non-corner border cell whose value is still 0, i.e. an edge button that has
	 * not yet been given another code.
	 */
	public boolean isPingCell() {
		if(x == 0 || x== 9 || y == 0 || y == 9) {
			if(!(x == 0 && y== 0) && !(x == 0 && y == 9) && !(x == 9 && y== 0) && !(x == 9 && y == 9)) {
				if(value == 0) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * True only for field cells that have not been fired on or marked, since any non-zero value
	 * excludes them.
	 */
	public boolean isTargetCell() {
		if(x >= 1 && x <= 8 && y >= 1 && y <= 8) {
			if(value == 0) return true;
		}
		
		return false;
	}
	
	public boolean isSub() {
		return sub;
	}
	
	/**
	 * Overwrites whatever value the cell had: 2 if it holds a submarine, 3 if not. It returns
	 * whether the shot hit.
	 */
	public boolean fire() {
		if(sub) {
			value = 2;
		} else {
			value = 3;
		}
		invalidate();
		return isSub();
	}
	
	/**
	 * Reveals only submarines on untouched cells (value 0); a sunk one keeps value 2 and its "R I
	 * P" drawing.
	 */
	public void showSub() {
		if(sub && value == 0) {
			value = 4;
			invalidate();
		}
	}
	
	/**
	 * Two cells are equal when their coordinates match, whatever their value or flags. The
	 * argument is cast to Cell without a check, so it must be a Cell.
	 */
	@Override
    public boolean equals(Object o) {
		return(x == ((Cell)o).x() && y == ((Cell)o).y());
	}
	
	/**
	 * horizontal true draws a horizontal slot, false a vertical one. The dark bar is drawn first
	 * and the gradient bar 1px inside it, so the dark rim shows.
	 */
	private void drawScrew(Canvas canvas, int x, int y, boolean horizontal) {
		// The screw head is a gradient disc of radius width/3 with a 1 px dark outline; the slot
		// is width/4 on each side of the centre.
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), Color.LTGRAY, Color.DKGRAY, Shader.TileMode.MIRROR));
		p.setStyle(Style.FILL);
		canvas.drawCircle(x, y, getWidth()/3, p);
		Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		p2.setColor(Color.DKGRAY);
		p2.setStyle(Style.STROKE);
		p2.setStrokeWidth(1);
		canvas.drawCircle(x, y, getWidth()/3, p2);
		if(horizontal) {
			Paint p3 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p3.setColor(Color.DKGRAY);
			p3.setStyle(Style.FILL);
			canvas.drawRect(x-(getWidth()/4), y-2, x+(getWidth()/4), y+2, p3);
			Paint p4 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p4.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), Color.BLACK, 0xFF888888, Shader.TileMode.MIRROR));
			p4.setStyle(Style.FILL);
			canvas.drawRect(x-(getWidth()/4)+1, y-1, x+(getWidth()/4)-1, y+1, p4);
		} else {
			Paint p3 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p3.setColor(Color.DKGRAY);
			p3.setStyle(Style.FILL);
			canvas.drawRect(x-2, y-(getHeight()/4), x+2, y+(getHeight()/4), p3);
			Paint p4 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p4.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), Color.BLACK, 0xFF888888, Shader.TileMode.MIRROR));
			p4.setStyle(Style.FILL);
			canvas.drawRect(x-1, y-(getHeight()/4)+1, x+1, y+(getHeight()/4)-1, p4);
		}
	}
	
	/**
	 * Draws a dark rounded square shifted by shadow, then the light button face over it, so only
	 * the shadow's lower and right rims show. The inner square is inset by 6% of the height and is
	 * 66% of the height wide.
	 */
	private void drawButton(Canvas canvas, int upperLeftX, int upperLeftY, int width, int shadow) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.DKGRAY);
		canvas.drawRoundRect(new RectF(upperLeftX+shadow, upperLeftY+shadow, upperLeftX+shadow+width, upperLeftY+shadow+width), 5, 5, p);
		p.setColor(Color.parseColor("#d3d3d3"));
		canvas.drawRoundRect(new RectF(upperLeftX, upperLeftY, upperLeftX+width, upperLeftY+width), 5, 5, p);
		int innerX = upperLeftX+(getHeight()*6/100);
		int innerY = upperLeftY+(getHeight()*6/100);
		int innerSize = getHeight()*66/100;
		int textColor = Color.BLACK;
		// The inner colour follows value. At -2 and -1 the label is white, and at -4 and -3 it
		// stays black. At 0 and above the label is transparent, so a label shows only for negative
		// codes.
		switch(value) {
		case -4:
			 p.setColor(Color.parseColor("#ffff00"));
			 canvas.drawRoundRect(new RectF(innerX, innerY, innerX+innerSize, innerY+innerSize), 5, 5, p);
			 break;
		case -3:
			 p.setColor(Color.parseColor("#dc143c"));
			 canvas.drawRoundRect(new RectF(innerX, innerY, innerX+innerSize, innerY+innerSize), 5, 5, p);
			 break;
		case -2:
			 p.setColor(Color.parseColor("#3cb371"));
			 canvas.drawRoundRect(new RectF(innerX, innerY, innerX+innerSize, innerY+innerSize), 5, 5, p);
			 textColor = Color.WHITE;
			 break;
		case -1: 
			 p.setColor(Color.DKGRAY);
			 canvas.drawRoundRect(new RectF(innerX, innerY, innerX+innerSize, innerY+innerSize), 5, 5, p);
			 textColor = Color.WHITE;
			 break;
		case 0:
			 p.setColor(Color.GRAY);
			 canvas.drawRoundRect(new RectF(innerX, innerY, innerX+innerSize, innerY+innerSize), 5, 5, p);
			 textColor = Color.TRANSPARENT;
			 break;
		// Values above 0 get no inner square, so only the light face and its shadow show.
		default: 
			 textColor = Color.TRANSPARENT;
			 break;
		}
		
		p.setColor(textColor);
		p.setTypeface(font);
        p.setTextSize(fontSize);
		p.setTextAlign(Paint.Align.CENTER);
		// Centred text is placed on its baseline, so half the ascent is added to the inner centre
		// to centre the glyphs vertically. At height 100 the inner square spans 18..84 across.
		canvas.drawText(label, innerX+innerSize/2, innerY+innerSize/2+(Math.abs(p.ascent())/2), p);
	}
	
	/**
	 * Drawn in green 2 px strokes inside the middle of the cell. The hull is a half circle on the
	 * left, two straight sides and a bow point at 90% width; the tail and tower are open paths
	 * drawn on top.
	 */
	private void drawSub(Canvas canvas) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.GREEN);
		p.setStyle(Style.STROKE);
        p.setStrokeWidth(2);
        //hull
        canvas.drawArc(new RectF(getWidth()*10/100, getHeight()*40/100, getWidth()*30/100, getHeight()*60/100), 90, 180, false, p);
		canvas.drawLine(getWidth()*20/100, getHeight()*40/100, getWidth()*70/100, getHeight()*40/100, p);
		canvas.drawLine(getWidth()*20/100, getHeight()*60/100, getWidth()*70/100, getHeight()*60/100, p);
		canvas.drawLine(getWidth()*70/100, getHeight()*40/100, getWidth()*90/100, getHeight()*50/100, p);
		canvas.drawLine(getWidth()*70/100, getHeight()*60/100, getWidth()*90/100, getHeight()*50/100, p);
		//tail
		Path path = new Path();
		path.moveTo(getWidth()*80/100, getHeight()*45/100);
		path.lineTo(getWidth()*90/100, getHeight()*41/100);
		path.lineTo(getWidth()*90/100, getHeight()*59/100);
		path.lineTo(getWidth()*80/100, getHeight()*55/100);
		canvas.drawPath(path, p);
		//tower
		path.reset();
		path.moveTo(getWidth()*40/100, getHeight()*40/100);
		path.lineTo(getWidth()*40/100, getHeight()*30/100);
		path.lineTo(getWidth()*50/100, getHeight()*30/100);
		path.lineTo(getWidth()*60/100, getHeight()*40/100);
		canvas.drawPath(path, p);
	}
	
	private void drawHistory(Canvas canvas) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.RED);
		p.setStyle(Style.STROKE);
        p.setStrokeWidth(2);
        // Full lines pass through the centre, so tracks in neighbouring cells meet edge to edge.
        if(horizontalHistory) canvas.drawLine(0, getHeight()/2, getWidth(), getHeight()/2, p);
        if(verticalHistory) canvas.drawLine(getWidth()/2, 0, getWidth()/2, getHeight(), p);
		// Each code drawn here joins the centre to two adjacent sides: 1 top and right, 2 right
		// and bottom, 3 bottom and left, 4 left and top. Codes outside 1..4 draw nothing.
		if(historyCode > 0) {
        	switch(historyCode) {
        	case 1:  
        		canvas.drawLine(getWidth()/2, 0, getWidth()/2, getHeight()/2, p);
				canvas.drawLine(getWidth()/2, getHeight()/2, getWidth(), getHeight()/2, p);
        		break;
        	case 2:
        		canvas.drawLine(getWidth(), getHeight()/2, getWidth()/2, getHeight()/2, p);
				canvas.drawLine(getWidth()/2, getHeight()/2, getWidth()/2, getHeight(), p);
				break;
        	case 3:
        		canvas.drawLine(getWidth()/2, getHeight(), getWidth()/2, getHeight()/2, p);
				canvas.drawLine(getWidth()/2, getHeight()/2, 0, getHeight()/2, p);
				break;
        	case 4:
        		canvas.drawLine(0, getHeight()/2, getWidth()/2, getHeight()/2, p);
				canvas.drawLine(getWidth()/2, getHeight()/2, getWidth()/2, 0, p);
				break;
        	}
        }
	}

}
