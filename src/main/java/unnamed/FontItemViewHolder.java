/*
 * Looks up a font row's image, title and lock views by id once, in the constructor, so callers
 * reach them through public fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camerafilter.procamera.R;

public class FontItemViewHolder extends GenericViewHolder {

    public ImageView imageView;
    public TextView titleView;
    public ImageView lockView;

    public FontItemViewHolder(View v) {
        super(v);
        imageView = (ImageView) v.findViewById(R.id.imageview);
        titleView = (TextView) v.findViewById(R.id.textview);
        lockView = (ImageView) v.findViewById(R.id.lockView);
    }
}
