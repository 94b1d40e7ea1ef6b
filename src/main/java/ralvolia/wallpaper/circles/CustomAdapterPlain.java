/*
 * Feeds a list whose rows show only a text, one row for each string resource id in the given
 * array, using the menu_listview_row layout; it has no icon column.
 */
package ralvolia.wallpaper.circles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class CustomAdapterPlain extends BaseAdapter {
    private Context mContext;
    private int[] intTextResId;

    /**
     * The array length sets the row count, and each entry must be a valid string resource id.
     */
    CustomAdapterPlain(Context context, int[] intTextResId) {
        mContext = context;
        this.intTextResId = intTextResId;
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

        // A recycled row is reused as is and only its text replaced, so every row relies on the
        // same layout.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.menu_listview_row, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.text_button);
        textView.setText(intTextResId[position], null);

        return convertView;
    }
}
