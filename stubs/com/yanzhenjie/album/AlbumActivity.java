// Stand-in for the album library's picker screen (com.yanzhenjie:album 2.1.3 is served but built on
// android.support): a grid of the device's MediaStore photos, newest first; a tap hands the photo
// on through onResult, back through onCancel.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

public class AlbumActivity extends Activity {

    public interface Action<T> {
        void onAction(T result);
    }

    static Widget widget;
    static int columnCount;
    static Action<ArrayList<AlbumFile>> onResult;
    static Action<String> onCancel;

    public static void start(Context context, Widget widget, int columnCount,
                             Action<ArrayList<AlbumFile>> onResult, Action<String> onCancel) {
        AlbumActivity.widget = widget;
        AlbumActivity.columnCount = columnCount;
        AlbumActivity.onResult = onResult;
        AlbumActivity.onCancel = onCancel;
        context.startActivity(new Intent(context, AlbumActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> uris = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString());
            }
            cursor.close();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setPadding(24, 24, 24, 24);
        title.setTextSize(18);
        // Only the title and tool bar colour are used. The Widget's status bar, navigation bar,
        // check and button colours are ignored, unlike in the album library's picker.
        if (widget != null) {
            title.setText(widget.title);
            title.setBackgroundColor(widget.toolBarColor);
        }
        root.addView(title);
        GridView grid = new GridView(this);
        grid.setNumColumns(Math.max(1, columnCount));
        grid.setAdapter(new ArrayAdapter<String>(this, 0, uris) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 240));
                Glide.with(image).load(getItem(position)).centerCrop().into(image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap returns a one-item list whose path is a content URI string. The album
                // library allows multiple choice and gives file-system paths.
                ArrayList<AlbumFile> result = new ArrayList<>();
                result.add(new AlbumFile(uris.get(position)));
                finish();
                if (onResult != null) {
                    onResult.onAction(result);
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (onCancel != null) {
            onCancel.onAction("cancel");
        }
    }
}
