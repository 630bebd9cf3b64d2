/*
 * Holds the metadata for one statistic (key, labels, parent key, priority, type and total type)
 * and moves it between three forms: an Android Parcel, a Cursor row and a plain object. Parcel
 * writing and reading use one fixed field order. Cursor reading looks columns up by name, while
 * cursor writing emits values by position in COLUMNS order, with a row position as the _ID. The
 * static helper walks a whole cursor into an array of descriptors. Every field is a String,
 * including priority, which StatisticsFactory parses to an int when sorting.
 */
package com.elvaria.android.model.stats;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

public class StatDescriptor implements Parcelable {
    
    private final static String COLUMN_KEY = "key";
    private final static String COLUMN_LABEL = "label";
    private final static String COLUMN_PARENT_KEY = "parentKey";
    private final static String COLUMN_PRIORITY = "priority";
    private final static String COLUMN_SHORT_LABEL = "shortLabel";
    private final static String COLUMN_TYPE = "type";
    private final static String COLUMN_TOTAL_TYPE = "totalType";
    /**
     * Column order here must match the value order in toCursorRow, because MatrixCursor rows are
     * positional; _ID comes first and is filled with the row position.
     */
    public final static String[] COLUMNS = new String[] { BaseColumns._ID,
                                                          COLUMN_KEY,
                                                          COLUMN_LABEL,
                                                          COLUMN_PARENT_KEY,
                                                          COLUMN_PRIORITY,
                                                          COLUMN_SHORT_LABEL,
                                                          COLUMN_TYPE,
                                                          COLUMN_TOTAL_TYPE };
    public String key;
    public String label;
    public String parentKey;
    /**
     * Kept as text; StatisticsFactory parses it with Integer.parseInt and treats a missing or
     * non-numeric value as 0.
     */
    public String priority;
    public String shortlabel;
    public String type;
    public String totalType;
    
    public StatDescriptor() {
        super();
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every value into the wrong field.
     */
    public StatDescriptor(Parcel source) {
        super();
        
        this.key = source.readString();
        this.label = source.readString();
        this.parentKey = source.readString();
        this.priority = source.readString();
        this.shortlabel = source.readString();
        this.type = source.readString();
        this.totalType = source.readString();
    }
    
    /**
     * Reads the row the cursor is currently positioned on and finds each column by name, so the
     * cursor may carry extra columns or use a different order than COLUMNS.
     */
    public StatDescriptor(Cursor cursor) {
        super();
        
        this.key = cursor.getString(cursor.getColumnIndex(COLUMN_KEY));
        this.label = cursor.getString(cursor.getColumnIndex(COLUMN_LABEL));
        this.parentKey = cursor.getString(cursor.getColumnIndex(COLUMN_PARENT_KEY));
        this.priority = cursor.getString(cursor.getColumnIndex(COLUMN_PRIORITY));
        this.shortlabel = cursor.getString(cursor.getColumnIndex(COLUMN_SHORT_LABEL));
        this.type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
        this.totalType = cursor.getString(cursor.getColumnIndex(COLUMN_TOTAL_TYPE));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.label);
        dest.writeString(this.parentKey);
        dest.writeString(this.priority);
        dest.writeString(this.shortlabel);
        dest.writeString(this.type);
        dest.writeString(this.totalType);
    }
    
    /**
     * Required by the Parcelable contract for unmarshalling; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static Parcelable.Creator<StatDescriptor> CREATOR = new Creator<StatDescriptor>() {

        @Override
        public StatDescriptor createFromParcel(Parcel source) {
            return new StatDescriptor(source);
        }

        @Override
        public StatDescriptor[] newArray(int size) {
            return new StatDescriptor[size];
        }
        
    };
    
    /**
     * Builds a new single-row cursor whose _ID is 0.
     */
    public Cursor toCursor() {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        cursor.addRow(this.toCursorRow(0));
        return cursor;
    }
    
    /**
     * Appends to an existing cursor and uses its current row count as the _ID, so three calls on
     * an empty cursor give ids 0, 1 and 2.
     */
    public Cursor toCursor(MatrixCursor cursor) {
        cursor.addRow(this.toCursorRow(cursor.getCount()));
        return cursor;
    }
    
    public Object[] toCursorRow(int position) {
        return new Object[] { position, this.key, this.label, this.parentKey,
                              this.priority, this.shortlabel, this.type, this.totalType };
    }
    
    /**
     * Returns null for a null cursor and an empty array for an empty one. Each row is stored at
     * the cursor's position index, so the array follows cursor order. The cursor is left moved and
     * is not closed here.
     */
    public static StatDescriptor[] getStatDescriptorsFromCursor(Cursor cursor) {
        StatDescriptor[] mStatDescriptors = null;
        
        if (cursor != null) {
            mStatDescriptors = new StatDescriptor[cursor.getCount()];
            
            if (cursor.moveToFirst()) {
                mStatDescriptors[cursor.getPosition()] = new StatDescriptor(cursor);
                while (cursor.moveToNext()) {
                    mStatDescriptors[cursor.getPosition()] = new StatDescriptor(cursor);
                }
            }
            
        }
        
        return mStatDescriptors;
    }

}
