/*
 * Draws the sectors and core from the roundMenus list and the core settings, and maps touches back
 * to parts with the same geometry. onDraw and findPart both use canvas angles, which start at the
 * right and grow clockwise because y points down; sector i is centred at 90 + i times sweep
 * degrees. mPressed links the two: touch handling sets it and onDraw fills the matching part.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Round direction pad: a ring split into equal sectors, one per added menu, and a round core
 * button in the middle. Sectors are laid out clockwise starting at the bottom; each icon is turned
 * to point out of its sector (an icon drawn pointing right fits the right-hand sector). The
 * pressed part is filled with its select colour and its listener is called on release.
 */
public class RoundMenuView extends View {
    /**
     * Part codes below zero, so they never clash with sector indexes, which start at 0.
     */
    private static final int CORE = -2;
    private static final int NONE = -1;
    private List<RoundMenu> roundMenus = new ArrayList<>();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRectF = new RectF();
    private Matrix mMatrix = new Matrix();
    /**
     * Part under the finger since ACTION_DOWN; NONE while nothing is pressed.
     */
    private int mPressed = NONE;

    /**
     * No part of the core is drawn or hit-tested until setCoreMenu sets this.
     */
    private boolean isCoreMenu;
    private int coreMenuColor;
    private int coreMenuStrokeColor;
    private int coreMenuSelectColor;
    private int coreMenuStrokeSize;
    private double coreMenuRoundRadius;
    private Bitmap coreBitmap;
    private OnClickListener coreListener;

    public RoundMenuView(Context context) {
        this(context, null);
    }

    public RoundMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addRoundMenu(RoundMenu roundMenu) {
        roundMenus.add(roundMenu);
        invalidate();
    }

    /**
     * roundRadius is the core's radius as a share of the view's width.
     */
    public void setCoreMenu(int coreMenuColor, int coreMenuStrokeColor, int coreMenuSelectColor,
                            int coreMenuStrokeSize, double roundRadius, Bitmap coreBitmap,
                            OnClickListener onClickListener) {
        isCoreMenu = true;
        this.coreMenuColor = coreMenuColor;
        this.coreMenuStrokeColor = coreMenuStrokeColor;
        this.coreMenuSelectColor = coreMenuSelectColor;
        this.coreMenuStrokeSize = coreMenuStrokeSize;
        this.coreMenuRoundRadius = roundRadius;
        this.coreBitmap = coreBitmap;
        this.coreListener = onClickListener;
        invalidate();
    }

    private float radius() {
        // Half the shorter side, less 2 px so the 1 px outline is not cut off at the view's edge;
        // a 400 by 300 view gives 148.
        return Math.min(getWidth(), getHeight()) / 2f - 2;
    }

    private float coreRadius() {
        // Scales with width only: width 400 and a share of 0.15 give 60 px.
        return (float) (getWidth() * coreMenuRoundRadius);
    }

    private float sweep() {
        // Only used while roundMenus is non-empty: onDraw's loop does not run otherwise and
        // findPart returns NONE before reaching it.
        return 360f / roundMenus.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        mRectF.set(cx - r, cy - r, cx + r, cy + r);
        for (int i = 0; i < roundMenus.size(); i++) {
            RoundMenu menu = roundMenus.get(i);
            // Sector 0 is centred at 90 degrees, straight down; with four menus the centres are
            // 90, 180, 270 and 360, that is bottom, left, top and right.
            float center = 90 + i * sweep();
            float start = center - sweep() / 2;
            mPaint.setStyle(Paint.Style.FILL);
            // Unpressed sectors are filled transparent, so only the pressed one shows a fill.
            mPaint.setColor(mPressed == i ? menu.selectSolidColor : Color.TRANSPARENT);
            canvas.drawArc(mRectF, start, sweep(), menu.useCenter, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(menu.strokeColor);
            // The outline always uses the centre, so sectors are parted by radial lines even when
            // the fill does not reach the middle.
            canvas.drawArc(mRectF, start, sweep(), true, mPaint);
            if (menu.icon != null) {
                // The icon sits halfway between the core and the rim.
                double rad = Math.toRadians(center);
                // With a 148 px ring and a 60 px core the icon centre lies (148 + 60) / 2 = 104 px
                // from the middle; without a core it lies at half the ring radius.
                float dist = (r + (isCoreMenu ? coreRadius() : 0)) / 2;
                float ix = cx + (float) (dist * Math.cos(rad));
                float iy = cy + (float) (dist * Math.sin(rad));
                mMatrix.reset();
                // The matrix steps run in order: move the icon's centre to the origin, turn it by
                // the sector angle, then move it to its spot, so it turns about its own centre.
                mMatrix.postTranslate(-menu.icon.getWidth() / 2f, -menu.icon.getHeight() / 2f);
                mMatrix.postRotate(center);
                mMatrix.postTranslate(ix, iy);
                canvas.drawBitmap(menu.icon, mMatrix, mPaint);
            }
        }
        // The core is drawn last, over the inner ends of the sectors, which matches findPart
        // testing the core first.
        if (isCoreMenu) {
            float cr = coreRadius();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mPressed == CORE ? coreMenuSelectColor : coreMenuColor);
            canvas.drawCircle(cx, cy, cr, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(coreMenuStrokeSize);
            mPaint.setColor(coreMenuStrokeColor);
            canvas.drawCircle(cx, cy, cr, mPaint);
            if (coreBitmap != null) {
                canvas.drawBitmap(coreBitmap, cx - coreBitmap.getWidth() / 2f, cy - coreBitmap.getHeight() / 2f, null);
            }
        }
    }

    /**
     * Which part lies under the point: CORE, a sector index, or NONE outside the pad.
     */
    private int findPart(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (isCoreMenu && dist <= coreRadius()) {
            return CORE;
        }
        // Points beyond the ring give NONE, which makes ACTION_DOWN return false.
        if (dist > radius() || roundMenus.isEmpty()) {
            return NONE;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        // Shifts the angle so 0 is where sector 0 starts and wraps it into 0 to 360; with four
        // menus sector 0 starts at 45, and a touch straight up (atan2 gives -90) yields (-90 - 45
        // + 720) % 360 = 225, index 2, the top sector.
        double fromFirst = (angle - (90 - sweep() / 2) + 720) % 360;
        return (int) (fromFirst / sweep());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = findPart(event.getX(), event.getY());
                invalidate();
                // Returning false for a touch outside the pad leaves the rest of that gesture to
                // other views.
                return mPressed != NONE;
            case MotionEvent.ACTION_UP:
                int part = findPart(event.getX(), event.getY());
                // A listener fires only when the finger is lifted over the same part it went down
                // on; sliding to another part and lifting just clears the highlight.
                if (part == mPressed) {
                    if (part == CORE && coreListener != null) {
                        coreListener.onClick(this);
                    } else if (part >= 0 && roundMenus.get(part).onClickListener != null) {
                        roundMenus.get(part).onClickListener.onClick(this);
                    }
                }
                mPressed = NONE;
                invalidate();
                return true;
            // A cancelled gesture clears the highlight without calling any listener.
            case MotionEvent.ACTION_CANCEL:
                mPressed = NONE;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public static class RoundMenu {
        /**
         * Chooses whether the pressed fill is a wedge reaching the centre or only the area between
         * the arc and its chord.
         */
        public boolean useCenter = true;
        public int selectSolidColor;
        public int strokeColor;
        public Bitmap icon;
        public OnClickListener onClickListener;
    }
}
