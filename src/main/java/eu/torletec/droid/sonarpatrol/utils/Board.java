/*
 * Builds and draws a 10 by 10 grid of Cell views on a rounded dark green background, and fills it
 * with one of eight preset patterns. The constructor sizes the grid and keeps the font, and init
 * must then create and add every cell. Only after that can setImage mark cells and redraw them,
 * because setImage reads the cells array directly and its entries are null before init.
 */
package eu.torletec.droid.sonarpatrol.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.GridLayout;

import ecs.helper.UIHelper;

import eu.torletec.droid.sonarpatrol.ui.Cell;

// 10x10 grid of cells drawn on a rounded green background
public class Board extends GridLayout {

    /**
     * Indexed [x][y], both 0 to 9; the entries stay null until init fills them.
     */
    private Cell[][] cells;
    private Typeface font;

    public Board(Activity act, Typeface font_) {
        super(act);
        cells = new Cell[10][10];
        font = font_;
        setRowCount(10);
        setColumnCount(10);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Adds the 100 cells x-major, so the first ten children are cells[0][0..9]; with GridLayout's
     * default row-by-row placement, x becomes the row and y the column.
     */
    public void init(Activity act) {
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                cells[x][y] = new Cell(act, font, x, y);
                cells[x][y].setFontSize(act);
                // Each cell is a square of two thirds of the screen height split ten ways, with
                // integer division at every step: a height of 1000 gives 1000/3 = 333, times 2 =
                // 666, then /10 = 66 pixels.
                addView(cells[x][y], ((UIHelper.getInstance().getScreenHeight(act) / 3 * 2) / 10),
                        ((UIHelper.getInstance().getScreenHeight(act) / 3 * 2) / 10));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float rounding = 10;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0, 100, 0));
        paint.setStyle(Paint.Style.FILL);

        // Fills the view's full bounds with corners of radius 10 before super.onDraw, so anything
        // the superclass draws lands on top of the green.
        canvas.drawRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), rounding, rounding, paint);

        super.onDraw(canvas);
    }

    /**
     * Each case from 1 to 8 writes one fixed layout onto the current cells; any other p changes
     * nothing but still invalidates. Nothing is cleared first, so marks from an earlier call
     * remain.
     */
    public void setImage(int p) {
        switch (p) {
            case 1:
                // Case 1 links the two cells labelled 1: Vp runs down x from 8 to 5 at y 5, Cp
                // marks the turn at [4][5], and Hp runs along y 6 to 8 at x 4 to reach [4][9].
                cells[3][4].setValue(4);

                cells[9][5].setLabel("1");
                cells[9][5].setValue(-2);

                cells[4][9].setLabel("1");
                cells[4][9].setValue(-3);

                cells[5][5].setVp(true);
                cells[6][5].setVp(true);
                cells[7][5].setVp(true);
                cells[8][5].setVp(true);

                cells[4][5].setCp((byte) 2);

                cells[4][6].setHp(true);
                cells[4][7].setHp(true);
                cells[4][8].setHp(true);

                break;
            case 2:
                cells[2][2].setValue(4);

                cells[6][4].setValue(4);

                cells[5][0].setLabel("2");
                cells[5][0].setValue(-2);

                cells[3][9].setLabel("2");
                cells[3][9].setValue(-3);

                cells[5][1].setHp(true);
                cells[5][2].setHp(true);

                // Cp marks both turns of the path from [5][0] to [3][9], with 4 and then 2, and
                // the single Vp cell [4][3] sits between them.
                cells[5][3].setCp((byte) 4);
                cells[4][3].setVp(true);
                cells[3][3].setCp((byte) 2);

                cells[3][4].setHp(true);
                cells[3][5].setHp(true);
                cells[3][6].setHp(true);
                cells[3][7].setHp(true);
                cells[3][8].setHp(true);

                break;
            case 3:
                cells[6][4].setValue(4);

                cells[6][9].setLabel("3");
                cells[6][9].setValue(-4);

                cells[6][5].setHp(true);
                cells[6][6].setHp(true);
                cells[6][7].setHp(true);
                cells[6][8].setHp(true);

                break;
            case 4:
                cells[6][8].setValue(4);

                cells[6][9].setLabel("4");
                cells[5][9].setLabel("5");
                cells[7][9].setLabel("6");

                cells[6][9].setValue(-4);
                cells[5][9].setValue(-4);
                cells[7][9].setValue(-4);

                break;
            case 5:
                cells[6][4].setValue(4);

                cells[6][6].setValue(4);

                cells[0][5].setLabel("7");
                cells[0][5].setValue(-4);

                cells[1][5].setVp(true);
                cells[2][5].setVp(true);
                cells[3][5].setVp(true);
                cells[4][5].setVp(true);
                cells[5][5].setVp(true);
                break;
            case 6:
                cells[2][6].setValue(4);

                cells[3][3].setValue(4);

                cells[7][6].setValue(4);

                cells[6][0].setLabel("8");
                cells[6][0].setValue(-4);

                cells[6][1].setHp(true);
                cells[6][2].setHp(true);
                cells[6][3].setHp(true);
                cells[6][4].setHp(true);
                cells[6][5].setCp((byte) 4);
                cells[5][5].setVp(true);
                cells[4][5].setVp(true);
                cells[3][5].setCp((byte) 3);
                cells[3][4].setHp(true);
                break;
            case 7:
                cells[4][2].setValue(4);

                cells[5][6].setValue(4);

                cells[2][0].setLabel("9");
                cells[2][9].setLabel("9");
                cells[2][0].setValue(-3);
                cells[2][9].setValue(-2);

                cells[2][1].setHp(true);
                cells[2][2].setHp(true);
                cells[2][3].setHp(true);
                cells[2][4].setHp(true);
                cells[2][5].setHp(true);
                cells[2][6].setHp(true);
                cells[2][7].setHp(true);
                cells[2][8].setHp(true);

                break;
            case 8:
                cells[3][3].setValue(1);
                cells[6][6].setValue(2);
                cells[7][4].setValue(3);
                cells[5][3].setValue(2);
                cells[3][5].setValue(3);
                break;

        }

        // Invalidating every cell asks each one to redraw, so the new values, labels and flags
        // show.
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                cells[x][y].invalidate();
            }
        }
    }
}
