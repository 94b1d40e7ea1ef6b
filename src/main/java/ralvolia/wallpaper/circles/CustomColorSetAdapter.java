/*
 * Feeds a single-choice list of color sets. Row n, counting from 1, shows its number, six swatches
 * painted from the string array resource setn, and a radio button checked from the caller's
 * checkItem array. The resources are resolved by name on every bind, so the row count set by
 * checkItem must not exceed the number of setN arrays that exist.
 */
package ralvolia.wallpaper.circles;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

class CustomColorSetAdapter extends BaseAdapter{
    private Context mContext;
    private boolean[] checkItem;

    CustomColorSetAdapter(Context context, boolean[] checkItem){
        mContext = context;
        this.checkItem = checkItem;
    }

    @Override
    public int getCount() {
        return checkItem.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView == null){
            convertView = mInflater.inflate(R.layout.listview_row_color_set, parent, false);
        }

        TextView textViewText = convertView.findViewById(R.id.text_view);
        textViewText.setText(String.valueOf(position+1));

        // preview views, one for each color of the set
        ArrayList<View> previewColorList = new ArrayList<>();
        // get color collections
        int res_id_color_set = mContext.getResources().getIdentifier(mContext.getPackageName() +
                ":array/set" + (position+1), null, null);
        // A name that matches no resource gives id 0, and getStringArray then throws
        // Resources.NotFoundException; the length of checkItem therefore decides which sets must
        // exist.
        String[] colorResource = mContext.getResources().getStringArray(res_id_color_set);
        for(int x = 0; x < 6; x++){
            // Swatch views are found by the names preview_color1 to preview_color6, so the row
            // layout must define all six ids.
            int res_id = mContext.getResources().getIdentifier(mContext.getPackageName() +
                    ":id/preview_color" + (x+1), null, null);
            previewColorList.add(convertView.findViewById(res_id));
            // Each color string must be in a form Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            previewColorList.get(x).setBackgroundColor(Color.parseColor(colorResource[x]));
        }

        RadioButton checkRadioButton = convertView.findViewById(R.id.check_radio_button);
        // Set on every bind so that a recycled row does not keep a stale check.
        checkRadioButton.setChecked(checkItem[position]);

        return convertView;
    }

}
