/*
 * Supplies an adapter-backed grid or list with square image cells, one for each URL in a fixed
 * static array. The count comes from the array length, and each position's item is the URL at that
 * index. getView builds or reuses an ImageView and hands it to Picasso, which downloads the image
 * asynchronously and fills the cell.
 */
package ixvelia.blackwall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class ImageAdapter extends BaseAdapter {
    /**
     * Kept so that getView can create new ImageViews and obtain the Picasso instance.
     */
    private Context mContext;

    public ImageAdapter(Context c) {
        mContext = c;
    }

    /**
     * Position i in the adapter maps directly to index i here, so the order of this array is the
     * display order.
     */
    public static String[] mThumbIds = {
            "http://images.example/black/1.jpg", "http://images.example/black/2.jpg",
            "http://images.example/black/3.jpg", "http://images.example/black/4.jpg",
            "http://images.example/black/5.jpg", "http://images.example/black/6.jpg",
            "http://images.example/black/7.jpg", "http://images.example/black/8.jpg",
            "http://images.example/black/9.jpg", "http://images.example/black/10.jpg",
            "http://images.example/black/11.jpg", "http://images.example/black/12.jpg",
            "http://images.example/black/13.jpg", "http://images.example/black/14.jpg",
            "http://images.example/black/15.jpg", "http://images.example/black/16.jpg",
            "http://images.example/black/17.jpg", "http://images.example/black/18.jpg",
            "http://images.example/black/19.jpg", "http://images.example/black/21.jpg",
            "http://images.example/black/22.jpg", "http://images.example/black/23.jpg",
            "http://images.example/black/24.jpg", "http://images.example/black/25.jpg",
            "http://images.example/black/26.jpg", "http://images.example/black/27.jpg",
            "http://images.example/black/28.jpg", "http://images.example/black/29.jpg",
            "http://images.example/black/30.jpg", "http://images.example/black/31.jpg",
            "http://images.example/black/32.jpg", "http://images.example/black/33.jpg",
            "http://images.example/black/34.jpg", "http://images.example/black/35.jpg",
            "http://images.example/black/36.jpg", "http://images.example/black/37.jpg",
            "http://images.example/black/38.jpg", "http://images.example/black/39.png",
            "http://images.example/black/40.jpg", "http://images.example/black/41.jpg",
            "http://images.example/black/42.jpg", "http://images.example/black/43.jpg",
            "http://images.example/black/45.jpg", "http://images.example/black/46.jpg",
            "http://images.example/black/47.jpg", "http://images.example/black/48.png",
            "http://images.example/black/49.jpg", "http://images.example/black/50.jpg",
            "http://images.example/black/51.jpg"
    };

   /**
    * Read once when each adapter is constructed, so later changes to the static array's length are
    * not reflected in getCount for an existing adapter.
    */
   int imageTotal = mThumbIds.length;


    @Override
    public int getCount() {

        return imageTotal;

    }

    @Override
    public String  getItem(int position) {

        // A position outside 0 to imageTotal minus 1 throws ArrayIndexOutOfBoundsException.
        return mThumbIds[position];

    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so item ids cannot tell positions apart.
        return 0;
    }

    // returns an ImageView for the item, reusing convertView when possible
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // Если view не переиспользуется, то создаем его с нужными нам параметрами
            imageView = new ImageView(mContext);
            // The 220 by 220 size is in pixels, not density-independent units, so the on-screen
            // cell size varies with screen density.
            imageView.setLayoutParams(new AbsListView.LayoutParams(220, 220));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }


        String imageUrl = getItem(position);

        // Calling into() on a recycled view replaces any earlier pending load for that view.
        // NO_STORE keeps downloaded images out of the disk cache, the loader drawable shows until
        // the image arrives, and fit() waits for the view to be measured before scaling.
        Picasso.with(mContext).load(imageUrl).networkPolicy(NetworkPolicy.NO_STORE).placeholder(R.drawable.loader).fit().centerCrop().into(imageView);

        return imageView;
    }

}
