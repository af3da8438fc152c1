/*
 * Shows AlbumRepository's albums as a list: each row gets the first photo as cover, then the name
 * and photo count. The row whose folder path equals folderPath is marked selected. The adapter
 * keeps no copy and reads the repository on every call, so after a reload it only needs a
 * notifyDataSetChanged to show the new albums. Colours and a tag come from the arguments that
 * newInstance sets. A tap sends the tag and the album to the host activity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lorsatec.fotophotoselector.R;

/**
 * The picker's album list, over AlbumRepository: cover, name and photo count of each folder, the
 * current folder marked. A tap hands the album to the activity (the Listener).
 */
public class AlbumFragment extends Fragment {

    public interface Listener {
        /**
         * collectionName receives the tag given to newInstance, not an album's name; item is the
         * tapped PhotoAlbum.
         */
        void onAlbumSelected(String collectionName, Object item);
    }

    public Listener listener;
    public String folderPath;
    public final AlbumAdapter adapter = new AlbumAdapter();

    public static AlbumFragment newInstance(String tag, int bgColor, int textColor) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putInt("bgColor", bgColor);
        args.putInt("textColor", textColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Listener, or this cast throws ClassCastException when
        // the fragment attaches.
        listener = (Listener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_photo_albums, container, false);
        // Works only for fragments made through newInstance, because requireArguments throws when
        // no arguments were set.
        listView.setBackgroundColor(requireArguments().getInt("bgColor"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Looks the album up in the repository at tap time, so position must still match
                // the list the adapter last showed.
                listener.onAlbumSelected(requireArguments().getString("tag"),
                        AlbumRepository.getInstance().getAlbums().get(position));
            }
        });
        return listView;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
        // Redraws the rows so the selection mark moves to the album whose folder path matches.
        adapter.notifyDataSetChanged();
    }

    public class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return AlbumRepository.getInstance().getAlbums().size();
        }

        @Override
        public Object getItem(int position) {
            return AlbumRepository.getInstance().getAlbums().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one and inflates a new one only
            // otherwise.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_album, parent, false);
            PhotoAlbum album = AlbumRepository.getInstance().getAlbums().get(position);
            ImageView cover = (ImageView) row.findViewById(R.id.album_cover);
            if (!album.getPhotos().isEmpty()) {
                // Glide loads the first photo's uri cropped to fill the cover; an album with no
                // photos gets no load.
                Glide.with(cover).load(album.getPhotos().get(0).getUri()).centerCrop().into(cover);
            }
            TextView name = (TextView) row.findViewById(R.id.album_name);
            // For example, a folder named Camera holding 12 photos shows "Camera (12)".
            name.setText(album.getName() + " (" + album.getPhotos().size() + ")");
            name.setTextColor(requireArguments().getInt("textColor"));
            // A null folderPath never matches, so no row is marked until setFolderPath gets a
            // path.
            row.setSelected(album.getFolderPath() != null && album.getFolderPath().equals(folderPath));
            return row;
        }
    }
}
