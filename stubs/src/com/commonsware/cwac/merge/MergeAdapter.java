// Stand-in for the cwac-merge library (com.commonsware.cwac.merge.MergeAdapter): one ListAdapter
// made of pieces in add order, each piece either a child adapter or a single view row.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

    /** A child adapter, or one view row (then mAdapter is null). Inactive pieces have no rows. */
    private static class Piece {
        final ListAdapter mAdapter;
        final View mView;
        boolean mActive = true;

        Piece(ListAdapter adapter, View view) {
            mAdapter = adapter;
            mView = view;
        }

        int getCount() {
            if (!mActive) {
                return 0;
            }
            return mAdapter != null ? mAdapter.getCount() : 1;
        }
    }

    private final List<Piece> mPieces = new ArrayList<Piece>();

    /** Passes a child's changes on, so the list sees every change of the merged rows. */
    private final DataSetObserver mCascade = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        mPieces.add(new Piece(adapter, null));
        adapter.registerDataSetObserver(mCascade);
        notifyDataSetChanged();
    }

    /** Adds the view as one row of its own; the row cannot be clicked. */
    public void addView(View view) {
        mPieces.add(new Piece(null, view));
        notifyDataSetChanged();
    }

    /** Shows or hides an added view row. A view that was not added (or null) changes nothing. */
    public void setActive(View view, boolean active) {
        for (Piece piece : mPieces) {
            if (piece.mAdapter == null && piece.mView == view && view != null) {
                if (piece.mActive != active) {
                    piece.mActive = active;
                    notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Piece piece : mPieces) {
            count += piece.getCount();
        }
        return count;
    }

    /** A merged position resolved to its piece and the position inside that piece. */
    private static class Row {
        final Piece mPiece;
        final int mLocal;

        Row(Piece piece, int local) {
            mPiece = piece;
            mLocal = local;
        }
    }

    private Row rowAt(int position) {
        int local = position;
        for (Piece piece : mPieces) {
            int count = piece.getCount();
            if (local < count) {
                return new Row(piece, local);
            }
            local -= count;
        }
        throw new IndexOutOfBoundsException("Position " + position + ", count " + getCount());
    }

    @Override
    public Object getItem(int position) {
        Row row = rowAt(position);
        return row.mPiece.mAdapter != null ? row.mPiece.mAdapter.getItem(row.mLocal) : row.mPiece.mView;
    }

    @Override
    public long getItemId(int position) {
        Row row = rowAt(position);
        return row.mPiece.mAdapter != null ? row.mPiece.mAdapter.getItemId(row.mLocal) : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = rowAt(position);
        return row.mPiece.mAdapter != null
                ? row.mPiece.mAdapter.getView(row.mLocal, convertView, parent) : row.mPiece.mView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        Row row = rowAt(position);
        return row.mPiece.mAdapter != null && row.mPiece.mAdapter.isEnabled(row.mLocal);
    }

    /** One type for the whole merge plus every child's own types. */
    @Override
    public int getViewTypeCount() {
        int count = 1;
        for (Piece piece : mPieces) {
            if (piece.mAdapter != null) {
                count += piece.mAdapter.getViewTypeCount();
            }
        }
        return count;
    }

    /** A child's type shifted past the types of the adapters before it; view rows are not recycled. */
    @Override
    public int getItemViewType(int position) {
        int offset = 0;
        int local = position;
        for (Piece piece : mPieces) {
            int count = piece.getCount();
            if (local < count) {
                if (piece.mAdapter == null) {
                    return IGNORE_ITEM_VIEW_TYPE;
                }
                int type = piece.mAdapter.getItemViewType(local);
                return type < 0 ? type : offset + type;
            }
            local -= count;
            if (piece.mAdapter != null) {
                offset += piece.mAdapter.getViewTypeCount();
            }
        }
        throw new IndexOutOfBoundsException("Position " + position + ", count " + getCount());
    }
}
