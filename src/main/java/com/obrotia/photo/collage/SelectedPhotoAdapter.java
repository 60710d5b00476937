/*
 * Shows one thumbnail per id in the shared static list CollageContents.selectedThumbIds, which
 * both the row count and each bound row read at call time, so the adapter keeps no copy of its
 * own. The context it is built with must be an Activity, because getView casts it to load
 * thumbnails.
 */
package com.obrotia.photo.collage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obrotia.common.MyMedia;
import com.obrotia.photonew.R;

public class SelectedPhotoAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context m_context;
	
	public SelectedPhotoAdapter(Context context){
		m_context = context;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The count comes straight from the shared static list, so getView can only be asked for
		// positions that list holds.
		return CollageContents.selectedThumbIds.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.collage_col_selected_photo, null);
			holder = new ViewHolder();
			holder.imvThumbnail = convertView.findViewById(R.id.imv_collage);
			
			// The holder is stored as the view's tag so recycled rows reuse the ImageView lookup
			// instead of calling findViewById again.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Long lThumbId = CollageContents.selectedThumbIds.get(position);
		// The cast throws ClassCastException if the adapter was built with a non-Activity Context;
		// the thumbnail is fetched again each time a row is bound.
		holder.imvThumbnail.setImageBitmap(MyMedia.getThumbnailImage((Activity)m_context, lThumbId));
		return convertView;
	}
	class ViewHolder
	{
		ImageView imvThumbnail;
	}
}
