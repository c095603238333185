/*
 * Draws a left-right symmetric 5×5 grid of cells in one colour on white, chosen entirely by the
 * hash. A static table holds the non-grey colours. getColor picks one from the hash bits above bit
 * 14, and drawBitmap uses bits 0–14 to decide which cells of the left three columns to fill,
 * mirroring them to the right.
 */
package com.priridex.identicon.github;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.priridex.identicon.IdenticonDrawable;

public class GithubIdenticonDrawable extends IdenticonDrawable {

    private static final int COLOR_RANGE = 4 * 4 * 4;
    /**
     * Holds 60 entries: 64 combinations of four levels per channel, minus the 4 greys where all
     * channels match. Each channel is 150 + level × 25, from 150 to 225.
     */
    public static int[] COLORS = new int[COLOR_RANGE - 4];

    static {
        int index = 0;
        for (int red = 0; red < 4; ++red) {
            for (int green = 0; green < 4; ++green) {
                for (int blue = 0; blue < 4; ++blue) {
                    // grey tones (all components equal) are skipped
                    if (red != green || green != blue) {
                        COLORS[index] =
                                0xff000000
                                        + 0x00010000 * (150 + red * 25)
                                        + 0x00000100 * (150 + green * 25)
                                        + 0x00000001 * (150 + blue * 25);
                        index++;
                    }
                }
            }
        }
    }

    private Paint mFgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GithubIdenticonDrawable(int hash, int width, int height) {
        super(hash, width, height, 5);
        mFgPaint.setStyle(Paint.Style.FILL);
        invalidateBitmap();
    }

    public int getColor() {
        // Shifts away the 15 bits used for cells, and abs keeps a negative hash's remainder in
        // range; e.g. hash 65536 gives index 2.
        int index = Math.abs((getHash() >> 15) % COLORS.length);
        return COLORS[index];
    }

    @Override
    protected void drawBitmap(Canvas bitmapCanvas) {
        mFgPaint.setColor(getColor());
        int colsStep = (int)(bitmapCanvas.getWidth()/5f);
        int rowStep = (int)(bitmapCanvas.getHeight()/5f);
        bitmapCanvas.drawColor(Color.WHITE);
        int counter = 0;
        for (int col = 0; col < 3; ++col) {
            int leftCol = col * colsStep;
            int rightCol = leftCol + colsStep;
            // Column 0 mirrors to column 4 and column 1 to column 3; with width 100 the step is
            // 20, so column 1 spans 20–40 and its mirror 60–80.
            int leftColMirror = (4 - col) * colsStep;
            int rightColMirror = leftColMirror + colsStep;
            for (int row = 0; row < 5; ++row) {
                // Reads hash bits 0–14, one per cell, column by column; a cell is filled when its
                // bit is clear.
                boolean drawThisCell = (getHash() >> (counter++)) % 2 == 0;
                if (drawThisCell) {
                    float topRow = row * rowStep;
                    float bottomRow = topRow + rowStep;
                    bitmapCanvas.drawRect(leftCol, topRow, rightCol, bottomRow,
                            mFgPaint);
                    if (col != 2) {
                        bitmapCanvas.drawRect(leftColMirror, topRow,
                                rightColMirror, bottomRow, mFgPaint);
                    }
                }
            }
        }
    }

}
