/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), which no registry
 * serves: a plain View that draws its PieData as a pie. Each entry is a slice from the top,
 * clockwise, sized by its share of the total, in the data set's colours, with the slice space
 * between slices; an optional hole with a translucent ring and the centre text in it; each value
 * written on or beside its slice through the data's formatter (as a percentage of the total with
 * setUsePercentValues); the legend (colour square and label per entry) placed by its alignment,
 * orientation and offsets. Sizes are in dp as in the library. animateY grows the slices in.
 * The chart takes no touches here (rotation and tap highlighting are recorded, not offered).
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends View {

    private static final float FORM_SIZE = 8f;
    private static final float FORM_TO_TEXT = 5f;

    private final float density;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private PieData data;
    private Highlight[] highlights;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float phase = 1f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(PieData data) {
        this.data = data;
        this.highlights = null;
    }

    /**
     * The description is kept but never drawn in this stub, unlike MPAndroidChart, which draws its
     * label in the chart's bottom-right corner while it is enabled, as it is by default.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** Pulls out the slices named (by index) by the set's selection shift; null pulls none. */
    public void highlightValues(Highlight[] highs) {
        highlights = highs;
        invalidate();
    }

    /** Grows the slices from nothing to their full angles over the given time. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phase = 0f;
        animator.start();
    }

    private float dp(float value) {
        return value * density;
    }

    private boolean isHighlighted(int index) {
        if (highlights == null) {
            return false;
        }
        for (Highlight h : highlights) {
            if (h != null && (int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    private String valueText(PieEntry entry, float total) {
        float value = usePercentValues && total != 0f ? entry.getValue() / total * 100f : entry.getValue();
        return data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub leaves the view blank, whereas MPAndroidChart draws its no-data
        // text in the middle of the chart.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = data.getYValueSum();

        float left = getPaddingLeft() + dp(extraLeft);
        float top = getPaddingTop() + dp(extraTop);
        float right = getWidth() - getPaddingRight() - dp(extraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottom);

        // the legend's block, and the room it takes from the pie when drawn outside it
        textPaint.setTextSize(dp(legend.getTextSize()));
        Paint.FontMetrics legendMetrics = textPaint.getFontMetrics();
        float legendLine = Math.max(legendMetrics.descent - legendMetrics.ascent, dp(FORM_SIZE));
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float legendWidth = 0f;
        float legendHeight = 0f;
        int legendCount = 0;
        for (PieEntry entry : entries) {
            if (entry.getLabel() == null) {
                continue;
            }
            float itemWidth = dp(FORM_SIZE + FORM_TO_TEXT) + textPaint.measureText(entry.getLabel());
            if (vertical) {
                legendWidth = Math.max(legendWidth, itemWidth);
                legendHeight += (legendCount > 0 ? dp(legend.getYEntrySpace()) : 0f) + legendLine;
            } else {
                legendWidth += (legendCount > 0 ? dp(legend.getXEntrySpace()) : 0f) + itemWidth;
                legendHeight = legendLine;
            }
            legendCount++;
        }
        if (legendCount > 0 && !legend.isDrawInsideEnabled()) {
            if (vertical && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                right -= legendWidth + dp(legend.getXOffset());
            } else if (vertical && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                left += legendWidth + dp(legend.getXOffset());
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += legendHeight + dp(legend.getYOffset());
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                bottom -= legendHeight + dp(legend.getYOffset());
            }
        }

        // the pie, leaving room for the selection shift and for values written beside it
        textPaint.setTextSize(dp(data.getValueTextSize()));
        Paint.FontMetrics valueMetrics = textPaint.getFontMetrics();
        float valueHeight = valueMetrics.descent - valueMetrics.ascent;
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float roomX = 0f;
        float roomY = 0f;
        if (outside) {
            for (PieEntry entry : entries) {
                roomX = Math.max(roomX, textPaint.measureText(valueText(entry, total)));
            }
            roomX += dp(6f);
            roomY = valueHeight + dp(6f);
        }
        float shift = dp(set.getSelectionShift());
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float radius = Math.min((right - left) / 2f - roomX, (bottom - top) / 2f - roomY) - shift;
        if (radius > 0f) {
            drawSlices(canvas, set, entries, total, cx, cy, radius);
            float holeR = drawHole ? radius * holeRadius / 100f : 0f;
            if (drawHole) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
                paint.setColor(holeColor);
                canvas.drawCircle(cx, cy, holeR, paint);
            }
            drawValues(canvas, set, entries, total, cx, cy, radius, holeR, outside, valueHeight);
            if (drawCenterText && centerText.length() > 0) {
                drawCenterText(canvas, cx, cy, drawHole ? holeR : radius);
            }
        }
        if (legendCount > 0) {
            drawLegend(canvas, entries, set, vertical, legendWidth, legendHeight, legendLine);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, List<PieEntry> entries, float total,
                            float cx, float cy, float radius) {
        float gap = entries.size() > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0f ? entries.get(i).getValue() / total * 360f * phase : 0f;
            if (sweep > gap) {
                float dx = 0f;
                float dy = 0f;
                if (isHighlighted(i)) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    dx = (float) Math.cos(mid) * dp(set.getSelectionShift());
                    dy = (float) Math.sin(mid) * dp(set.getSelectionShift());
                }
                oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, paint);
            }
            angle += sweep;
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, List<PieEntry> entries, float total,
                            float cx, float cy, float radius, float holeR, boolean outside, float valueHeight) {
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = total > 0f ? entry.getValue() / total * 360f * phase : 0f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            angle += sweep;
            if (sweep <= 0f) {
                continue;
            }
            float inner = holeR > 0f ? (holeR + radius) / 2f : radius * 0.6f;
            textPaint.setTextSize(dp(data.getValueTextSize()));
            textPaint.setColor(data.getValueTextColor());
            String text = valueText(entry, total);
            if (outside) {
                float r = radius + dp(6f);
                textPaint.setTextAlign(cos >= 0f ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(text, cx + cos * r, cy + sin * r + valueHeight / 3f, textPaint);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, cx + cos * inner, cy + sin * inner, textPaint);
            }
            if (drawEntryLabels && entry.getLabel() != null) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(dp(10f));
                textPaint.setColor(Color.WHITE);
                float y = cy + sin * inner + (outside ? 0f : valueHeight);
                canvas.drawText(entry.getLabel(), cx + cos * inner, y, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawCenterText(Canvas canvas, float cx, float cy, float r) {
        int width = Math.max(1, (int) (r * 2f * 0.8f));
        textPaint.setTextSize(dp(12f));
        textPaint.setColor(centerTextColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build();
        canvas.save();
        canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    private void drawLegend(Canvas canvas, List<PieEntry> entries, PieDataSet set, boolean vertical,
                            float blockWidth, float blockHeight, float line) {
        float x;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - getPaddingRight() - dp(legend.getXOffset()) - blockWidth;
                break;
            case CENTER:
                x = (getWidth() - blockWidth) / 2f;
                break;
            default:
                x = getPaddingLeft() + dp(legend.getXOffset());
                break;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                y = getPaddingTop() + dp(legend.getYOffset());
                break;
            case CENTER:
                y = (getHeight() - blockHeight) / 2f + dp(legend.getYOffset());
                break;
            default:
                y = getHeight() - getPaddingBottom() - dp(legend.getYOffset()) - blockHeight;
                break;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel();
            if (label == null) {
                continue;
            }
            float form = dp(FORM_SIZE);
            float middle = y + line / 2f;
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, middle - form / 2f, x + form, middle + form / 2f, paint);
            float textX = x + dp(FORM_SIZE + FORM_TO_TEXT);
            canvas.drawText(label, textX, middle - (metrics.ascent + metrics.descent) / 2f, textPaint);
            if (vertical) {
                y += line + dp(legend.getYEntrySpace());
            } else {
                x = textX + textPaint.measureText(label) + dp(legend.getXEntrySpace());
            }
        }
    }
}
