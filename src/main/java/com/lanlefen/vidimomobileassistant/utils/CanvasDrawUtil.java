/*
 * Helpers for drawing text and bitmaps on an Android Canvas and for loading a downscaled,
 * orientation-corrected bitmap from a file. The text methods share drawText, which treats y as the
 * vertical center of the text; the align variants first clip the canvas, pick an x anchor from the
 * alignment and then delegate to it, inside save/restore so the clip does not leak.
 * getBitmapByPath chains readPictureDegree, a bounds-only decode, a sampled decode and
 * rotateBitmap.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.blankj.utilcode.util.CloseUtils;

import java.io.FileInputStream;
import java.io.IOException;

public class CanvasDrawUtil {
    private static final String TAG = "CanvasDrawUtil";

    public static final String DEFAULT_FAMILY = "sans-serif";

    /**
     * Scale modes for drawBitmap: FULL stretches the bitmap to dstRect, SCALE_IN resizes dstRect
     * to the bitmap's aspect so it covers the original area, NOT_SCALE centers it at native size.
     */
    public static int SCALE_MODE_FULL = 0;
    public static int SCALE_MODE_SCALE_IN = 1;
    public static int SCALE_MODE_NOT_SCALE = 2;

    public static void drawText(Canvas canvas, String text, float x, float y, Paint mTextPaint) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        //获取字体度量
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        //Y轴偏移-文本高度
        float baseline = y - (fontMetricsInt.bottom + fontMetricsInt.top) / 2.0f;
        // The baseline is shifted by half of (bottom + top) so the glyph box is centered on y;
        // e.g. top -30 and bottom 8 give baseline = y + 11.
        canvas.drawText(text, x, baseline, mTextPaint);
    }

    // 宽度自适应
    // 文本宽度 ： rect_width
    // 最小限制宽度 : view_width_min
    // 最大限制宽度 : view_width_max
    //文本头尾间隔 : padding
    public static RectF widthWrapContent(String text, RectF targetRectF, Paint textPaint, float padding, int view_width_min, int view_width_max, int anchorX) {
        // Measured width plus padding on both sides is clamped to [view_width_min, view_width_max]
        // and centered on anchorX, keeping top and bottom; e.g. text 80 and padding 10 give 100,
        // so with min 60 and max 200 the rect spans anchorX-50 to anchorX+50. targetRectF is
        // changed in place and also returned.
        float rectWidth = textPaint.measureText(text);
        rectWidth += padding*2;
        if (rectWidth <= view_width_min) {
            targetRectF.set(anchorX - view_width_min/2.0f, targetRectF.top, anchorX + view_width_min/2.0f, targetRectF.bottom);
        } else if (rectWidth >= view_width_max){
            targetRectF.set(anchorX - view_width_max/2.0f, targetRectF.top, anchorX + view_width_max/2.0f, targetRectF.bottom);
        }
        else{
            targetRectF.set(anchorX - rectWidth/2, targetRectF.top, anchorX + rectWidth/2, targetRectF.bottom);
        }
        return targetRectF;
    }

    public static void drawTextAlign(Canvas canvas, String text, float offset, RectF rectF, Paint paint, Align align) {
        // -1 for both regions is the sentinel meaning clip to rectF alone.
        drawTextAlign(canvas, text, offset, rectF, paint, align, -1 ,-1);
    }

    public static void drawTextAlignInClipRect(Canvas canvas, String text, RectF rectF, Paint paint, RectF clipRectF) {
        canvas.save();
        // Clips to clipRectF but centers the text on rectF using whatever alignment the paint
        // already has, so rectF may extend beyond the visible clip.
        canvas.clipRect(clipRectF);
        drawText(canvas, text, rectF.centerX(), rectF.centerY(), paint);
        canvas.restore();
    }

    /**
     * 绘制左对齐，右对齐或者居中对齐的文本
     * 左对齐且leftRegion>0时，文字从leftRegion开始绘制
     */
    public static void drawTextAlign(Canvas canvas, String text, float offset, RectF rectF, Paint paint, Align align, float leftRegion, float rightRegion) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        canvas.save();
        // Without regions the clip is rectF; otherwise its left edge is raised to leftRegion when
        // rectF starts before it, and its right edge is lowered to rightRegion when one is set and
        // rectF ends after it.
        if(leftRegion==-1 && rightRegion==-1) {
            canvas.clipRect(rectF);
        }
        else{
            RectF tempRectf = new RectF(rectF);
            float newLeft = rectF.left;
            float newRight = rectF.right;
            if(Float.compare(rectF.left, leftRegion)==-1) {
                newLeft = leftRegion;
            }
            if(rightRegion!=-1 && Float.compare(rectF.right, rightRegion)==1) {
                newRight = rightRegion;
            }
            tempRectf.set(newLeft, rectF.top, newRight, rectF.bottom);
            canvas.clipRect(tempRectf);
        }
        // setTextAlign changes the caller's Paint and is not undone by canvas.restore, so later
        // uses of the same paint keep this alignment.
        paint.setTextAlign(align);
        float xOffset = rectF.left;
        if (align == Align.CENTER) {
            xOffset = rectF.centerX() + offset;
        } else if (align == Align.LEFT) {
            // A positive leftRegion replaces offset as the left anchor, so left-aligned text
            // starts at the clip's left edge.
            if (leftRegion > 0) {
                xOffset = leftRegion;
            } else {
                xOffset = rectF.left + offset;
            }
        } else if (align == Align.RIGHT) {
            xOffset = rectF.right-offset;
        }
        drawText(canvas, text, xOffset, rectF.centerY(), paint);
        canvas.restore();
    }


    /**
     * 绘制左对齐，右对齐或者居中对齐的文本
     * offsetX，依据对齐方式的X向偏移
     * offsetY，位于Rect中间的Y向偏移
     */
    public static void drawTextAlign(Canvas canvas, String text, float offsetX, float offsetY, RectF rectF, Paint paint, Align align) {
        drawTextAlign(canvas, text, offsetX, offsetY, rectF, paint, align, -1 ,-1);
    }
    public static void drawTextAlign(Canvas canvas, String text, float offsetX, float offsetY, RectF rectF, Paint paint, Align align, float leftRegion, float rightRegion) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        canvas.save();
        if(leftRegion==-1 && rightRegion==-1) {
            canvas.clipRect(rectF);
        }
        else{
            RectF tempRectf = new RectF(rectF);
            float newLeft = rectF.left;
            float newRight = rectF.right;
            if(Float.compare(rectF.left, leftRegion)==-1) {
                newLeft = leftRegion;
            }
            if(rightRegion!=-1 && Float.compare(rectF.right, rightRegion)==1) {
                newRight = rightRegion;
            }
            tempRectf.set(newLeft, rectF.top, newRight, rectF.bottom);
            canvas.clipRect(tempRectf);
        }
        paint.setTextAlign(align);
        float xOffset = rectF.left;
        if (align == Align.CENTER) {
            xOffset = rectF.centerX() + offsetX;
        } else if (align == Align.LEFT) {
            xOffset = rectF.left + offsetX;
        } else if (align == Align.RIGHT) {
            xOffset = rectF.right-offsetX;
        }
        // Unlike the overload without offsetY, leftRegion here only affects the clip, never the x
        // anchor; offsetY shifts the vertical center.
        drawText(canvas, text, xOffset, rectF.centerY() + offsetY, paint);
        canvas.restore();
    }

    public static int measureTextHeight(Paint mTextPaint) {
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Ascent is negative, so descent - ascent is the full line height, e.g. ascent -28 and
        // descent 7 give 35.
        return fontMetricsInt.descent - fontMetricsInt.ascent;
    }

    //绘制bitmap，根据dstRect的尺寸和缩放模式进行布局
    public static void drawBitmap(Canvas canvas, Paint paint, Bitmap iconBitmap, Rect dstRect, int scaleMode) {
        if (iconBitmap == null)
            return;
        int bitmapWidth = iconBitmap.getWidth();
        int bitmapHeight = iconBitmap.getHeight();
        int dstWidth = dstRect.width();
        int dstHeight = dstRect.height();

        // dstRect is modified in place. The SCALE_IN inset is negative: a 200x100 bitmap into a
        // 100x100 rect has aspect 2 > 1, scaledWidth 200, inset -50, so the rect grows to 200x100
        // around the same center and the bitmap overflows horizontally instead of being distorted.
        if (scaleMode == SCALE_MODE_SCALE_IN) {
            float bitmapAspect = bitmapWidth * 1.0f / bitmapHeight;
            float dstAspect = 1.0f * dstWidth / dstHeight;
            if (bitmapAspect > dstAspect) {
                int scaledWidth = (int) (dstHeight * bitmapAspect);
                dstRect.inset((dstWidth - scaledWidth) / 2, 0);
            } else {
                int scaledHeight = (int) (dstWidth / bitmapAspect);
                dstRect.inset(0, (dstHeight - scaledHeight) / 2);
            }

        } else if (scaleMode == SCALE_MODE_NOT_SCALE) {
            // 以bitmap原始尺寸居中于dstRect
            if (bitmapWidth > dstWidth || bitmapHeight > dstHeight) {
                // Insetting by half the size difference centers the bitmap at its own size; when
                // it is larger, the negative inset enlarges the rect beyond dstRect.
                dstRect.inset((dstWidth - bitmapWidth) / 2, (dstHeight - bitmapHeight) / 2);
            } else {
                dstRect.inset((dstWidth - bitmapWidth) / 2, (dstHeight - bitmapHeight) / 2);
            }
        }
        canvas.drawBitmap(iconBitmap, null, dstRect, paint);
    }


    public static Typeface createTypeface(String fontFamily, int fontStyle) {
        // Clamps style to Typeface's range 0 to 3 (NORMAL, BOLD, ITALIC, BOLD_ITALIC).
        if (fontStyle < 0) {
            fontStyle = 0;
        } else if (fontStyle > 3) {
            fontStyle = 3;
        }
        return Typeface.create(fontFamily, fontStyle);
    }

    //获取图片文件（拍摄图片在旋转角度的问题（手机竖屏之后变为横屏的情况））
    public static Bitmap getBitmapByPath(String path, float targetWidth, float targetHeight) {
        FileInputStream fd = null;
        try {
            int rotateDegree = CanvasDrawUtil.readPictureDegree(path);

            fd = new FileInputStream(path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            //只是读取图片的大小和参数设置，不将其加载到内存中
            // 设置了此属性一定要记得将值设置为false
            opts.inJustDecodeBounds = true;
            // First pass reads only outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeFileDescriptor(fd.getFD(), null, opts);
            float hSize = opts.outHeight;
            float wSize = opts.outWidth;
            int sampleSize = 1;

            // Sample size comes from the shorter side's ratio: e.g. 4000x3000 with target
            // 1000x1000 is wider than tall, so 3000/1000 rounds to 3. Images already within the
            // target keep size 1.
            if (hSize > targetHeight || wSize > targetWidth) {
                if (wSize > hSize) {
                    sampleSize = Math.round(hSize / targetHeight);
                } else {
                    sampleSize = Math.round(wSize / targetWidth);
                }
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize;     //缩小inSampleSize倍
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd.getFD(), null, opts);
            // Rotation is applied after decoding; any exception returns null, and the stream is
            // closed in every case.
            return rotateDegree != 0 ? rotateBitmap(rotateDegree, bitmap) : bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.closeIO(fd);
        }
    }

    //读取图片的角度，保证图片显示正常
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            android.media.ExifInterface exifInterface = new android.media.ExifInterface(path);
            // Only the 90, 180 and 270 rotation values map to degrees; normal, flipped and
            // transposed orientations and read failures all give 0.
            int orientation = exifInterface.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    //把bitmap按照指定角度旋转
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Builds a new bitmap from the full source through the rotation matrix with filtering; for
        // 90 or 270 degrees width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }



}
