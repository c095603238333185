/*
 * Paints one tile: the background fills the whole tile, then the outline that a subclass builds in
 * onDraw is drawn, rotated about the tile centre when an angle is given.
 */
package com.priridex.identicon.util;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class TileDrawer {

    public abstract void onDraw(Path2 p, TileMeasures tm);

    public void draw(Canvas c, TileMeasures tm, int angle, Paint bgPaint,
                     Paint fgPaint) {

        c.drawRect(0, 0, tm.width, tm.height, bgPaint);

        Path2 p = new Path2();

        // Only angles above 360 are reduced, so 360 and negative angles stay as passed; e.g. 450
        // becomes 90.
        while (angle > 360) {
            angle -= 360;
        }

        if (angle != 0) {
            c.save();
            c.rotate(angle, tm.wMid, tm.hMid);
            onDraw(p, tm);
            c.drawPath(p, fgPaint);
            c.restore();
        } else {
            onDraw(p, tm);
            c.drawPath(p, fgPaint);
        }
    }
}
