/*
 * Feeds a menu list in which each row shows an icon and a text taken from two parallel resource id
 * arrays. Row 0 is special: instead of its text id, it shows the get_pro string with
 * get_pro_explanation as a smaller second line, built as HTML.
 */
package ralvolia.wallpaper.circles;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class CustomAdapter extends BaseAdapter {
    private Context mContext;
    private int[] intTextResId;
    private int[] resId;

    /**
     * resId must be at least as long as intTextResId, because the count comes from intTextResId
     * and getView indexes both arrays by position.
     */
    CustomAdapter(Context context, int[] intTextResId, int[] resId) {
        mContext = context;
        this.intTextResId = intTextResId;
        this.resId = resId;
    }

    @Override
    public int getCount() {
        return this.intTextResId.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView == null){
            convertView = mInflater.inflate(R.layout.listview_row, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.text_button);
        // For position 0 the entry intTextResId[0] is never read.
        if(position == 0){
            //noinspection deprecation
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                textView.setText(Html.fromHtml(mContext.getString(R.string.get_pro) +
                        "<br /><small>" + mContext.getString(R.string.get_pro_explanation) +
                        "</small>", Html.FROM_HTML_MODE_COMPACT));
            } else {
                textView.setText(Html.fromHtml(mContext.getString(R.string.get_pro) +
                        "<br /><small>" + mContext.getString(R.string.get_pro_explanation) +
                        "</small>"));
            }
        }  else {
            textView.setText(intTextResId[position], null);
        }

        ImageView imageView = convertView.findViewById(R.id.icon_button);
        // Rows are recycled, so both the text and the icon are set on every call to overwrite a
        // reused view's old content.
        imageView.setImageResource(resId[position]);

        return convertView;
    }
}
