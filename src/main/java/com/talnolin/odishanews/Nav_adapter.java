/*
 * Binds drawer rows from a list of text-and-icon items and tints the row at mSelectedPosition
 * light grey. Row taps go to a callback that is set separately. selectPosition moves the highlight
 * by rebinding only the old and the new row. mSelectedPosition starts at 0, so the first row is
 * highlighted until another is selected.
 */
package com.talnolin.odishanews;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Drawer list adapter: a row shows an item's text and icon, a tap reports its position, and the
 * selected row is highlighted.
 */
public class Nav_adapter extends RecyclerView.Adapter<Nav_adapter.ViewHolder> {

	private List<NavigationItem> mData;
	private DrawerCallbacks mNavigationDrawerCallbacks;
	private int mSelectedPosition;

	public Nav_adapter(List<NavigationItem> data) {
		mData = data;
	}

	public void setNavigationDrawerCallbacks(DrawerCallbacks callbacks) {
		mNavigationDrawerCallbacks = callbacks;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_row, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		NavigationItem item = mData.get(position);
		holder.textView.setText(item.getText());
		holder.textView.setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), null, null, null);
		// Both branches set a colour because holders are recycled; setting only the grey case
		// would leave a stale highlight on a reused row.
		holder.itemView.setBackgroundColor(position == mSelectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before a callback is set are dropped. The position is read at tap time
				// through getAdapterPosition, not captured when the row was bound.
				if (mNavigationDrawerCallbacks != null)
					mNavigationDrawerCallbacks.onNavigationDrawerItemSelected(holder.getAdapterPosition());
			}
		});
	}

	public void selectPosition(int position) {
		int lastPosition = mSelectedPosition;
		mSelectedPosition = position;
		// Rebinding both rows clears the grey from the old one and adds it to the new one. If the
		// position is unchanged, the same row is notified twice. Selecting does not itself call
		// the callback.
		notifyItemChanged(lastPosition);
		notifyItemChanged(position);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView textView;

		public ViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.item_name);
		}
	}
}
