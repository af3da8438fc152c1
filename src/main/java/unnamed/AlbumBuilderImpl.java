/*
 * A chained builder for the album picker: each setter stores one setting and returns the same
 * builder, and start() passes the context, widget and column count to AlbumActivity.start. It also
 * passes two actions that forward the picked files or the cancel reason to the stored callbacks.
 * The actions read the callback fields only when they fire, so a callback set after start() but
 * before the picker answers is still the one called.
 */
package unnamed;

import android.content.Context;

import com.yanzhenjie.album.AlbumActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

/** The album picker's settings; start() opens the album library's picker screen with them. */
public class AlbumBuilderImpl {
    public final Context context;
    public Widget widget;
    public boolean multipleChoice;
    /**
     * Three columns unless setColumnCount is called.
     */
    public int columnCount = 3;
    /**
     * May stay null; start() checks it before calling it.
     */
    public AlbumCallback<ArrayList<AlbumFile>> resultCallback;
    public AlbumCallback<String> cancelCallback;

    public AlbumBuilderImpl(Context context) {
        this.context = context;
    }

    public AlbumBuilderImpl setWidget(Widget widget) {
        this.widget = widget;
        return this;
    }

    public AlbumBuilderImpl setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
        return this;
    }

    public AlbumBuilderImpl setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public AlbumBuilderImpl setResultCallback(AlbumCallback<ArrayList<AlbumFile>> resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public AlbumBuilderImpl setCancelCallback(AlbumCallback<String> cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    public void start() {
        AlbumActivity.start(context, widget, columnCount,
                new AlbumActivity.Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> files) {
                        // With no result callback set, the picked files are dropped without any
                        // error.
                        if (resultCallback != null) {
                            resultCallback.onResult(files);
                        }
                    }
                },
                new AlbumActivity.Action<String>() {
                    @Override
                    public void onAction(String reason) {
                        if (cancelCallback != null) {
                            // The cancel reason comes from AlbumActivity and is passed through
                            // unchanged.
                            cancelCallback.onResult(reason);
                        }
                    }
                });
    }
}
