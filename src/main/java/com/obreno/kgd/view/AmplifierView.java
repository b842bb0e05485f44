/*
 * Draws a connection diagram for one device: input devices in a left column, output devices in a
 * right column, and in the middle a scaled icon with the device name below it, joined by dashed
 * lines. setData copies the two lists and requests a redraw; onSizeChanged records the view size
 * and the centre point the lines meet at; onDraw and drawList lay everything out from those
 * values. With exactly one input and one output, the titles and circle are left out and each side
 * gets a horizontal arrow; otherwise every item gets a dashed line to the centre.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.obreno.kgd.R;
import com.obreno.kgd.bean.GetConnectDeviceMessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能：放大器图
 */
public class AmplifierView extends View {

    // 图形的宽和高
    private int height = 0;
    private int width = 0;
    /**
     * Centre of the view from onSizeChanged; pointX and pointY copy it and are what drawing uses.
     */
    private int circleX, circleY;
    private int pointX=0, pointY=0;// 线的交点
    /**
     * This field is static, so sp2px uses the application context taken from the most recently
     * constructed view. At least one view must be constructed before sp2px is called.
     */
    static Context context;
    private TextPaint textPaintName = new TextPaint();//名字文字
    private TextPaint textPaintType = new TextPaint();//类型文字
    private TextPaint textPaintTitle = new TextPaint();//标题文字
    private TextPaint circlePaintType = new TextPaint();//内框
    private Paint linePaint = new Paint();//虚线
    List<GetConnectDeviceMessageVo.CommonVo> inputList = new ArrayList<>();//输入
    List<GetConnectDeviceMessageVo.CommonVo> outputList = new ArrayList<>();//输出
    private Paint lineStrokePaint = new Paint();

    /**
     * textWidth (35 units from sp2px) is the wrap width of every label and also a vertical offset:
     * the columns' top margin and the gap below the centre before the device name.
     */
    int textWidth = 0 ;//文字宽度
    int textSpace = 0 ;//文字和文字间距
    int imgWidth = 0 ;//图片的宽度
    /**
     * Left x of the input column; drawList compares its column x with this value to tell the input
     * side from the output side.
     */
    int initWidth = 0;
    String mDeviceName = "";

    public AmplifierView(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        init();
    }

    public AmplifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        init();
    }

    public AmplifierView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        init();
    }

    /**
     * All three branches give the same centre, half the width and half the height: a 400 x 300
     * view puts it at (200, 150).
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // 当宽高一样
        if (w == h) {
            circleX = w / 2;
            circleY = h / 2;
        } else if (w > h) {
            circleX = w / 2;
            circleY = h / 2;
        } else if (w < h) {
            circleX = w / 2;
            circleY = h / 2;
        }
        // 设置圆的坐标
        pointX = circleX;
        pointY = circleY;
    }



    /**
     * Layout sizes use sp2px, which scales by display density, while text sizes use sp2pxz, which
     * scales by font-scaled density; at density 3, textWidth is (int)(35 * 3 + 0.5) = 105 pixels.
     */
    public void init(){
        textWidth = sp2px(35);
        textSpace = sp2px(3);
        imgWidth = sp2px(50);
        initWidth = sp2px(10);
        textPaintName.setColor(Color.WHITE);
        textPaintName.setAntiAlias(true);
        textPaintName.setStrokeWidth(sp2px(1));
        textPaintName.setTextSize(sp2pxz(10));

        textPaintType.setColor(context.getResources().getColor(R.color.colorBlue_bg_text));
        textPaintType.setAntiAlias(true);
        textPaintType.setStrokeWidth(sp2px(1));
        textPaintType.setTextSize(sp2pxz(10));

        textPaintTitle.setColor(context.getResources().getColor(R.color.colorBlue_bg_text));
        textPaintTitle.setAntiAlias(true);
        textPaintTitle.setStrokeWidth(sp2px(1));
        textPaintTitle.setTextSize(sp2pxz(14));

        circlePaintType.setColor(context.getResources().getColor(R.color.blue_tv));
        circlePaintType.setAntiAlias(true);

        lineStrokePaint.setAntiAlias(true);
        lineStrokePaint.setStyle(Paint.Style.STROKE);
        lineStrokePaint.setStrokeWidth(sp2px(1));
        lineStrokePaint.setColor(Color.WHITE);

        //设置线
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(sp2px(1));
        linePaint.setColor(Color.WHITE);
        // Dashes and gaps alternate at 3 units each, and the pattern starts 2 units in.
        float[] ds = { sp2px(3), sp2px(3), sp2px(3), sp2px(3)};//设置虚线的间隔和点的长度
        DashPathEffect dashPathEffect_1 = new DashPathEffect(ds, sp2px(2));
        linePaint.setPathEffect(dashPathEffect_1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Exactly one input and one output selects the arrow layout without titles or circle;
            // any other count, empty lists included, draws the titles, circle and lines to the
            // centre.
            if( inputList.size()== 1 && outputList.size() == 1 ){

                //循环画list
                drawList(canvas,inputList,initWidth);
                // The output column starts 45 units from the right edge; drawList puts its channel
                // labels to the left of that x.
                drawList(canvas,outputList,width - sp2px(45));


                // The icon is decoded and scaled to imgWidth square on every draw, then centred on
                // the meeting point.
                Bitmap stationBMap = getNewBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.jt), imgWidth, imgWidth);
                canvas.drawBitmap(stationBMap, pointX - (stationBMap.getWidth() / 2),pointY
                        - (stationBMap.getHeight() / 2), new Paint(Paint.ANTI_ALIAS_FLAG));
            }else{
                canvas.drawText("输入设备",textWidth/2,textWidth - initWidth,textPaintTitle);
                canvas.drawText("输出设备",width - sp2px(70),textWidth - initWidth,textPaintTitle);

                //循环画list
                drawList(canvas,inputList,initWidth);
                drawList(canvas,outputList,width - sp2px(45));

                canvas.drawCircle(pointX,pointY, sp2px(30),circlePaintType);

                Bitmap stationBMap = getNewBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.jt), imgWidth, imgWidth);
                canvas.drawBitmap(stationBMap, pointX - (stationBMap.getWidth() / 2),pointY
                        - (stationBMap.getHeight() / 2), new Paint(Paint.ANTI_ALIAS_FLAG));
            }

            // The device name is wrapped to textWidth, centred, and its block starts textWidth
            // below the meeting point, under the icon.
            canvas.save();
            StaticLayout layout = new StaticLayout(mDeviceName, textPaintName,
                    textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f,
                    false);
            canvas.translate(pointX - textWidth/2, pointY + textWidth);
            layout.draw(canvas);
            canvas.restore();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the contents of the view's own lists, so later changes to the caller's lists do not
     * show until setData runs again; a null list throws from addAll after both lists were cleared.
     */
    public void setData(List<GetConnectDeviceMessageVo.CommonVo> inputList, List<GetConnectDeviceMessageVo.CommonVo> outputList ,String deviceName){
        mDeviceName = deviceName;
        this.inputList.clear();
        this.outputList.clear();
        this.inputList.addAll(inputList);
        this.outputList.addAll(outputList);

        invalidate();
    }
    /**
     * drawTitleNumber is the column's left x; when it equals initWidth the column is the input
     * side and channel labels go right of the names, otherwise left of them.
     */
    private void drawList(Canvas canvas, List<GetConnectDeviceMessageVo.CommonVo> mList, int drawTitleNumber){
        try {
            if(mList != null && mList.size() > 0){
                // The subtraction and division happen in int before widening, so the row step is
                // truncated: height 600, textWidth 105 and 2 items give 495 / 2 = 247.
                float lineHeight = (height - textWidth) / mList.size();
                for (int i = 0 ; i < mList.size() ;i++){
                    int controlY = 0;
                    // Rows start 4/3 of textWidth from the top; with the numbers above, rows sit
                    // at y = 140 and 387. A single item is centred vertically instead.
                    controlY = (int) ((lineHeight * i) + (textWidth / 3) + textWidth);
                    if(mList.size()== 1){
                        controlY = height/2;
                    }
                    canvas.save();
                    StaticLayout layout = new StaticLayout(mList.get(i).getDeviceName(), textPaintName,
                            textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f,
                            false);
                    canvas.translate(drawTitleNumber, controlY);
                    layout.draw(canvas);
                    canvas.restore();

                    canvas.save();
                    StaticLayout layout1 = new StaticLayout(mList.get(i).getChannelId(), textPaintType,
                            textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f,
                            false);
                    if(drawTitleNumber == initWidth){
                        canvas.translate(textWidth + drawTitleNumber + textSpace, controlY);
                    }else{
                        canvas.translate(drawTitleNumber - (textWidth + textSpace), controlY);
                    }
                    layout1.draw(canvas);
                    canvas.restore();

                    // One item on a side: a horizontal dashed line half of initWidth below the row
                    // top, plus two solid strokes forming an arrowhead whose tip points right.
                    if( mList.size()== 1 ) {//如果只有一条
                        if(drawTitleNumber == initWidth){
                            // On the input side the line runs from the end of the channel label to
                            // 25 units left of centre, where the tip sits, with arms reaching back
                            // 10 units.
                            canvas.drawLine(pointX - sp2px(25), (initWidth/2) + controlY, textWidth*2 + drawTitleNumber + textSpace,
                                    (initWidth/2) + controlY, linePaint);

                            canvas.drawLine(pointX - sp2px(25), (initWidth/2) + controlY, pointX - sp2px(35),
                                    controlY, lineStrokePaint);
                            canvas.drawLine(pointX - sp2px(25), (initWidth/2) + controlY, pointX - sp2px(35),
                                    controlY + initWidth, lineStrokePaint);
                        }else{
                            // On the output side the line runs from 25 units right of centre to
                            // the left edge of the channel label, where the tip sits.
                            canvas.drawLine(pointX + sp2px(25), (initWidth/2) + controlY, drawTitleNumber - (textWidth + textSpace),
                                    (initWidth/2) + controlY, linePaint);

                            canvas.drawLine(drawTitleNumber - (textWidth + textSpace), (initWidth/2) + controlY, drawTitleNumber - (textWidth + textSpace) - initWidth,
                                    controlY, lineStrokePaint);
                            canvas.drawLine(drawTitleNumber - (textWidth + textSpace), (initWidth/2) + controlY, drawTitleNumber - (textWidth + textSpace) - initWidth,
                                    controlY + initWidth, lineStrokePaint);
                        }
                    }else{
                        if(drawTitleNumber == initWidth){
                            // With several items each row gets a dashed line from the inner edge
                            // of its channel label, 7 units below the row top, to the meeting
                            // point.
                            canvas.drawLine(textWidth*2 + drawTitleNumber + textSpace, controlY + sp2px(7), pointX,
                                    pointY, linePaint);
                        }else{
                            canvas.drawLine(drawTitleNumber - (textWidth + textSpace), controlY + sp2px(7), pointX,
                                    pointY, linePaint);
                        }

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Scales by display density, not by font scale, rounding to nearest: 10 at density 2.75 gives
     * (int)(27.5 + 0.5) = 28.
     */
    public static int sp2px(float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (spValue * fontScale + 0.5f);
    }
    /**
     * Scales by scaledDensity, so text sizes follow the user's font-size setting; it uses this
     * view's own context.
     */
    private int sp2pxz(int sp){
        return (int) (getContext().getResources().getDisplayMetrics().scaledDensity * sp + 0.5f);
    }

    /**
     * Stretches to exactly newWidth by newHeight with separate x and y factors, so aspect ratio is
     * not kept: 100 x 50 to 50 x 50 uses factors 0.5 and 1.0.
     */
    public Bitmap getNewBitmap(Bitmap bitmap, int newWidth,int newHeight) {
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 设置想要的大小
        int newWidths = newWidth;
        int newHeights = newHeight;
        // 计算缩放比例
        float scaleWidth = ((float) newWidths) / width;
        float scaleHeight = ((float) newHeights) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return bitmap;
    }
}
