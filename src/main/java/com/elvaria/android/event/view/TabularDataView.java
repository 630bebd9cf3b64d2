/*
 * Measures and paints the whole table directly on a Canvas rather than through child views. A
 * setter whose value can change the table's size calls dataChanged, which requests a new measure
 * and a redraw. A setter for colours or backgrounds only calls invalidate. onMeasure sizes the
 * view from the natural column widths and the row heights; onDraw recomputes the widths for the
 * width actually given, stretching or shrinking them, then paints backgrounds, texts and dividers
 * from the top down. The column count is the length of the longest list among the labels and all
 * data rows.
 */
package com.elvaria.android.event.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Draws a table: one label row, then the data rows. Rows may be ragged; missing cells stay blank.
 * Row dividers separate the rows (the label row included) and column dividers the columns; a
 * divider takes space only when its drawable is set. Data rows alternate between the odd and the
 * even background, counting from 1. A view laid out wider than the table spreads the extra width
 * over the columns; with a maximum width the columns shrink and long texts are ellipsized.
 */
public class TabularDataView extends View {

    /**
     * Never null, because the setters replace null with an empty list. The loops therefore check
     * only individual rows for null.
     */
    private List<String> mLabels = Collections.emptyList();
    private List<List<String>> mData = Collections.emptyList();

    /**
     * Separate paints let labels and data differ in size and colour; each paint's text size feeds
     * the row heights and the column widths.
     */
    private final TextPaint mLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mDataPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private boolean mLabelTextAllCaps;

    /**
     * Each of these sizes takes space only while the matching drawable is set, as
     * getColumnDividerSpace and getRowDividerSpace show.
     */
    private float mColumnDividerWidth;
    private float mRowDividerHeight;
    private Drawable mRowDivider;
    private Drawable mColumnDivider;
    /**
     * Applied on both sides of every column and counted inside the column width.
     */
    private float mColumnPadding;
    /**
     * The top and bottom paddings are shared by the label row and the data rows.
     */
    private float mRowPaddingTop;
    private float mRowPaddingBottom;

    private Drawable mLabelBackground;
    private Drawable mOddRowBackground;
    private Drawable mEvenRowBackground;

    /**
     * Equal by default, so every column is as wide as the widest one.
     */
    private boolean mColumnsEqualWidth = true;
    private float mMaxWidth = -1;

    public TabularDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centred alignment makes drawText treat x as the middle of the text, so drawRow passes
        // each column's midpoint.
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mDataPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabels(List<String> labels) {
        mLabels = (labels == null) ? Collections.<String>emptyList() : labels;
        dataChanged();
    }

    public void setData(List<List<String>> data) {
        mData = (data == null) ? Collections.<List<String>>emptyList() : data;
        dataChanged();
    }

    public void setColumnDividerWidth(float width) {
        mColumnDividerWidth = width;
        dataChanged();
    }

    public void setRowDividerHeight(float height) {
        mRowDividerHeight = height;
        dataChanged();
    }

    public void setRowDivider(Drawable divider) {
        mRowDivider = divider;
        dataChanged();
    }

    public void setColumnDivider(Drawable divider) {
        mColumnDivider = divider;
        dataChanged();
    }

    public void setColumnPadding(float padding) {
        mColumnPadding = padding;
        dataChanged();
    }

    public void setRowPaddingTop(float padding) {
        mRowPaddingTop = padding;
        dataChanged();
    }

    public void setRowPaddingBottom(float padding) {
        mRowPaddingBottom = padding;
        dataChanged();
    }

    public void setLabelTextSize(float size) {
        mLabelPaint.setTextSize(size);
        dataChanged();
    }

    public void setLabelTextColor(int color) {
        mLabelPaint.setColor(color);
        // A colour changes no size, so a redraw is enough without a new measure.
        invalidate();
    }

    public void setLabelTextAllCaps(boolean allCaps) {
        mLabelTextAllCaps = allCaps;
        dataChanged();
    }

    public void setDataTextSize(float size) {
        mDataPaint.setTextSize(size);
        dataChanged();
    }

    public void setDataColor(int color) {
        mDataPaint.setColor(color);
        invalidate();
    }

    public void setLabelBackground(Drawable background) {
        mLabelBackground = background;
        invalidate();
    }

    public void setOddRowBackground(Drawable background) {
        mOddRowBackground = background;
        invalidate();
    }

    public void setEvenRowBackground(Drawable background) {
        mEvenRowBackground = background;
        invalidate();
    }

    public void setColumnsEqualWidth(boolean equalWidth) {
        mColumnsEqualWidth = equalWidth;
        dataChanged();
    }

    /**
     * The widest the table may be, in pixels; zero or less means no limit.
     */
    public void setMaxWidth(float maxWidth) {
        mMaxWidth = maxWidth;
        dataChanged();
    }

    /**
     * requestLayout leads to onMeasure for the new size, and invalidate leads to onDraw for the
     * new content.
     */
    private void dataChanged() {
        requestLayout();
        invalidate();
    }

    private int getColumnCount() {
        // Example: 3 labels and data rows of 2 and 5 cells give 5 columns; null rows are skipped.
        int count = mLabels.size();
        for (List<String> row : mData) {
            if (row != null && row.size() > count) {
                count = row.size();
            }
        }
        return count;
    }

    private String getLabel(int column) {
        String label = (column < mLabels.size()) ? mLabels.get(column) : null;
        if (label == null) {
            return "";
        }
        // Upper-casing uses the default locale, and the upper-cased text is what gets both
        // measured and drawn.
        return mLabelTextAllCaps ? label.toUpperCase(Locale.getDefault()) : label;
    }

    private static String getCell(List<String> row, int column) {
        String cell = (row != null && column < row.size()) ? row.get(column) : null;
        return (cell == null) ? "" : cell;
    }

    private float getColumnDividerSpace() {
        // A width with no divider drawable takes no space.
        return (mColumnDivider != null) ? mColumnDividerWidth : 0;
    }

    private float getRowDividerSpace() {
        return (mRowDivider != null) ? mRowDividerHeight : 0;
    }

    private static float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height; for example, ascent
        // -22 and descent 6 give 28.
        return metrics.descent - metrics.ascent;
    }

    private float getLabelRowHeight() {
        return mRowPaddingTop + getTextHeight(mLabelPaint) + mRowPaddingBottom;
    }

    private float getDataRowHeight() {
        return mRowPaddingTop + getTextHeight(mDataPaint) + mRowPaddingBottom;
    }

    /**
     * Cell text widths plus the padding on both sides; all equal to the widest when columns have
     * equal widths.
     */
    private float[] getNaturalColumnWidths() {
        int columns = getColumnCount();
        float[] widths = new float[columns];
        float widest = 0;
        for (int c = 0; c < columns; c++) {
            // A column is as wide as the widest text among its label and all its data cells. A row
            // too short for the column measures as an empty string, which is 0 wide.
            float width = mLabelPaint.measureText(getLabel(c));
            for (List<String> row : mData) {
                width = Math.max(width, mDataPaint.measureText(getCell(row, c)));
            }
            // Example: a widest text of 40 px and a padding of 8 give 56.
            widths[c] = width + 2 * mColumnPadding;
            widest = Math.max(widest, widths[c]);
        }
        if (mColumnsEqualWidth) {
            for (int c = 0; c < columns; c++) {
                widths[c] = widest;
            }
        }
        return widths;
    }

    private static float sum(float[] values) {
        float total = 0;
        for (float value : values) {
            total += value;
        }
        return total;
    }

    private float getTableWidth(float[] columnWidths) {
        int columns = columnWidths.length;
        // n columns have n - 1 dividers between them, and zero columns give zero dividers rather
        // than a negative count. Example: widths 50 and 70 with a divider of 2 give 122.
        return sum(columnWidths) + Math.max(0, columns - 1) * getColumnDividerSpace();
    }

    private float getTableHeight() {
        // A table with no column draws nothing, so it takes no height even when data rows exist.
        int rows = (getColumnCount() == 0) ? 0 : 1 + mData.size();
        // Example: 2 data rows, a label row of 30, data rows of 24 and a divider of 1 give 30 + 48
        // + 2 = 80. One divider sits under the label row and one between the data rows.
        return (rows == 0) ? 0 : getLabelRowHeight() + mData.size() * getDataRowHeight()
                + (rows - 1) * getRowDividerSpace();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The maximum width caps only the table itself; the view's padding is added on top of it.
        float tableWidth = getTableWidth(getNaturalColumnWidths());
        if (mMaxWidth > 0 && tableWidth > mMaxWidth) {
            tableWidth = mMaxWidth;
        }
        int width = (int) Math.ceil(tableWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(getTableHeight()) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size within what the parent's measure spec allows, so the
        // final width may differ from the table width; onDraw fits the columns to whatever width
        // results.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /**
     * Column widths for the given content width: extra width is shared equally, a shortfall is
     * taken from each column in proportion to its width.
     */
    private float[] getColumnWidths(float contentWidth) {
        float[] widths = getNaturalColumnWidths();
        int columns = widths.length;
        if (columns == 0) {
            return widths;
        }
        // Dividers keep their width, and only the columns share what is left.
        float available = contentWidth - Math.max(0, columns - 1) * getColumnDividerSpace();
        float natural = sum(widths);
        if (available > natural) {
            // Example: natural widths 40 and 60, with 130 left after dividers, get 15 extra each
            // and become 55 and 75.
            float extra = (available - natural) / columns;
            for (int c = 0; c < columns; c++) {
                widths[c] += extra;
            }
        } else if (available < natural && natural > 0) {
            // Example: natural widths 40 and 60, with 50 available, scale by 0.5 to 20 and 30. A
            // negative amount available gives zero widths, and the natural > 0 check avoids
            // dividing by zero.
            float scale = Math.max(0, available) / natural;
            for (int c = 0; c < columns; c++) {
                widths[c] *= scale;
            }
        }
        return widths;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int columns = getColumnCount();
        // With no labels and no cells, nothing is painted, not even the label background.
        if (columns == 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // The widths are recomputed for the width actually laid out, which may differ from the
        // measured table width.
        float[] widths = getColumnWidths(right - left);

        float top = getPaddingTop();
        float labelHeight = getLabelRowHeight();
        // The background is drawn first so the texts paint over it.
        drawBackground(canvas, mLabelBackground, left, top, right, top + labelHeight);
        drawRow(canvas, mLabelPaint, null, widths, left, top);
        top += labelHeight;

        float dataHeight = getDataRowHeight();
        for (int r = 0; r < mData.size(); r++) {
            // Each data row gets a divider above it. That puts one divider between the label row
            // and the first data row, and none after the last row.
            top = drawRowDivider(canvas, left, top, right);
            // Row numbers start at 1, so the first data row is odd.
            Drawable background = ((r + 1) % 2 == 0) ? mEvenRowBackground : mOddRowBackground;
            drawBackground(canvas, background, left, top, right, top + dataHeight);
            drawRow(canvas, mDataPaint, mData.get(r), widths, left, top);
            top += dataHeight;
        }

        // Column dividers are drawn last, over the row backgrounds. They run from the top padding
        // to the bottom of the last row, so they cross the label row too.
        if (mColumnDivider != null) {
            float x = left;
            for (int c = 0; c < columns - 1; c++) {
                // x steps past each column and then past its divider, matching the column
                // positions drawRow uses.
                x += widths[c];
                mColumnDivider.setBounds(Math.round(x), getPaddingTop(),
                        Math.round(x + mColumnDividerWidth), Math.round(top));
                mColumnDivider.draw(canvas);
                x += mColumnDividerWidth;
            }
        }
    }

    private float drawRowDivider(Canvas canvas, int left, float top, int right) {
        if (mRowDivider == null) {
            // Without a drawable the row gets no divider space, matching getRowDividerSpace.
            return top;
        }
        mRowDivider.setBounds(left, Math.round(top), right, Math.round(top + mRowDividerHeight));
        mRowDivider.draw(canvas);
        return top + mRowDividerHeight;
    }

    private static void drawBackground(Canvas canvas, Drawable background, float left, float top,
                                       float right, float bottom) {
        if (background != null) {
            // Bounds are rounded because Drawable bounds are whole pixels.
            background.setBounds(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
            background.draw(canvas);
        }
    }

    /**
     * Draws one row's texts centred in their columns; a null row means the label row.
     */
    private void drawRow(Canvas canvas, TextPaint paint, List<String> row, float[] widths,
                         float left, float top) {
        // The baseline sits one ascent below the top padding, so the top of the text meets the
        // padding line. Ascent is negative, hence the subtraction.
        float baseline = top + mRowPaddingTop - paint.getFontMetrics().ascent;
        float x = left;
        for (int c = 0; c < widths.length; c++) {
            String text = (row == null) ? getLabel(c) : getCell(row, c);
            // Text may use only the column width minus the padding on both sides.
            float room = widths[c] - 2 * mColumnPadding;
            if (paint.measureText(text) > room) {
                // Text in shrunk columns is cut with an ellipsis at the end, and any negative room
                // is clamped to zero.
                text = TextUtils.ellipsize(text, paint, Math.max(0, room), TextUtils.TruncateAt.END).toString();
            }
            canvas.drawText(text, x + widths[c] / 2, baseline, paint);
            // Stepping over the divider space keeps texts out of the divider gaps, using the same
            // step as onDraw.
            x += widths[c] + getColumnDividerSpace();
        }
    }
}
