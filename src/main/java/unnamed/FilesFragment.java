/*
 * Shows one list of photos, named by the tag argument, in a grid. onAttach takes the host activity
 * as the Listener, so the activity must implement it, and onCreateView wires the grid to the
 * adapter and fills it from listener.getPhotos. The photos list backs both the adapter and the tap
 * handlers, so a grid position indexes it directly. The grid changes only through setPhotos or
 * reset, and each notifies the adapter after changing the list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lorsatec.fotophotoselector.R;

import java.util.ArrayList;

/**
 * The picker's photo grid. It asks its activity (the Listener) for the photos and tells it of
 * taps; a photo in the selection shows how often it is chosen.
 */
public class FilesFragment extends Fragment {

    public interface Listener {
        void onItemClicked(String collectionName, PhotoItem item);

        void onItemLongClicked(String collectionName, PhotoItem item);

        ArrayList<? extends PhotoItem> getAlbums(String collectionName);

        ArrayList<? extends PhotoItem> getPhotos(String collectionName);
    }

    /**
     * Set in onAttach; onCreateView and the tap handlers call it with no null check, so they rely
     * on the fragment being attached.
     */
    public Listener listener;
    public GridView gridView;
    public final ArrayList<PhotoItem> photos = new ArrayList<>();
    public final PhotoAdapter adapter = new PhotoAdapter();

    /**
     * The tag goes into the arguments Bundle, which the fragment manager keeps when it recreates
     * the fragment; getListTag reads it back for every Listener call.
     */
    public static FilesFragment newInstance(String tag) {
        FilesFragment fragment = new FilesFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    public String getListTag() {
        return getArguments() != null ? getArguments().getString("tag") : null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement Listener.
        listener = (Listener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_files, container, false);
        gridView = (GridView) view.findViewById(R.id.photo_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes photos directly, because getCount and getItem read the same
                // list.
                listener.onItemClicked(getListTag(), photos.get(position));
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                listener.onItemLongClicked(getListTag(), photos.get(position));
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // Fills the grid when it is created; a null result leaves it empty.
        setPhotos(listener.getPhotos(getListTag()));
        return view;
    }

    /** Empties the grid and scrolls back to its top. */
    public void reset() {
        photos.clear();
        adapter.notifyDataSetChanged();
        if (gridView != null) {
            gridView.setSelection(0);
        }
    }

    public void setPhotos(ArrayList<? extends PhotoItem> items) {
        photos.clear();
        // The items are copied into photos, so later changes to the caller's list do not show
        // until setPhotos is called again.
        if (items != null) {
            photos.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    public class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid offers one and inflates a new cell only
            // otherwise.
            View cell = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_file, parent, false);
            PhotoItem item = photos.get(position);
            ImageView thumb = (ImageView) cell.findViewById(R.id.photo_thumb);
            if (item instanceof MediaPhotoItem) {
                Glide.with(thumb).load(((MediaPhotoItem) item).getUri()).centerCrop().into(thumb);
            }
            TextView count = (TextView) cell.findViewById(R.id.photo_count);
            // The badge shows only for a photo chosen at least once: a count of 2 shows "2", and a
            // count of 0 hides it.
            count.setVisibility(item.getSelectedCount() > 0 ? View.VISIBLE : View.GONE);
            count.setText(String.valueOf(item.getSelectedCount()));
            return cell;
        }
    }
}
