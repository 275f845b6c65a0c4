// Replacement for com.commonsware.cwac.merge.MergeAdapter (CWAC Merge), which no registry here
// serves; own code. A ListAdapter showing the adapters added with addAdapter one after another.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class MergeAdapter extends BaseAdapter {

	private final ArrayList<ListAdapter> pieces = new ArrayList<ListAdapter>();

	// A change in any piece is a change of the merged list.
	private final DataSetObserver observer = new DataSetObserver() {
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
		pieces.add(adapter);
		adapter.registerDataSetObserver(observer);
		notifyDataSetChanged();
	}

	/**
	 * Returns {piece index, position within that piece}; a position past the end gives the piece
	 * count as index.
	 */
	private int[] locate(int position) {
		int i = 0;
		for (ListAdapter piece : pieces) {
			int count = piece.getCount();
			if (position < count)
				return new int[] { i, position };
			position -= count;
			i++;
		}
		return new int[] { i, position };
	}

	private ListAdapter pieceAt(int[] at) {
		if (at[0] >= pieces.size())
			throw new IndexOutOfBoundsException("No row " + at[1] + " past the last adapter");
		return pieces.get(at[0]);
	}

	@Override
	public int getCount() {
		int total = 0;
		for (ListAdapter piece : pieces)
			total += piece.getCount();
		return total;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return pieceAt(at).getItem(at[1]);
	}

	@Override
	public long getItemId(int position) {
		int[] at = locate(position);
		return pieceAt(at).getItemId(at[1]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		return pieceAt(at).getView(at[1], convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		int total = 0;
		for (ListAdapter piece : pieces)
			total += piece.getViewTypeCount();
		return Math.max(total, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		int type = pieceAt(at).getItemViewType(at[1]);
		if (type == IGNORE_ITEM_VIEW_TYPE)
			return type;
		// Each piece's view types follow those of the pieces before it, so views are recycled
		// only within the piece that made them.
		for (int i = 0; i < at[0]; i++)
			type += pieces.get(i).getViewTypeCount();
		return type;
	}

	@Override
	public boolean areAllItemsEnabled() {
		for (ListAdapter piece : pieces)
			if (!piece.areAllItemsEnabled())
				return false;
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		int[] at = locate(position);
		return pieceAt(at).isEnabled(at[1]);
	}
}
