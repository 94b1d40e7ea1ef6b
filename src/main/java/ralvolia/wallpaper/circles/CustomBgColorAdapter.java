/*
 * Feeds a single-choice list of background colors. Each row shows its 1-based number, a color
 * swatch and a radio button whose state comes from the caller's checkItem array. The colors come
 * either from a string array resource named set plus the given set number, parsed as color
 * strings, or from an int array passed in directly.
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

class CustomBgColorAdapter extends BaseAdapter{
    private Context mContext;
    private boolean[] checkItem;
    private int[] colorList;

    CustomBgColorAdapter(Context context, boolean[] checkItem, int currentColorSet) {
        mContext = context;
        this.checkItem = checkItem;

        // The resource is looked up by name at run time, so currentColorSet 2 reads array set2. It
        // must hold at least six entries in a form Color.parseColor accepts, such as #RRGGBB.
        int res_id_color_set = mContext.getResources().getIdentifier(mContext.getPackageName() +
                ":array/set" + currentColorSet, null, null);
        String[] colorResource = mContext.getResources().getStringArray(res_id_color_set);
        colorList = new int[6];
        for(int i = 0; i < 6; i++){
            colorList[i] = Color.parseColor(colorResource[i]);
        }
    }

    CustomBgColorAdapter(Context context, boolean[] checkItem, int[] colorList) {
        mContext = context;
        this.checkItem = checkItem;
        this.colorList = colorList;
    }

    @Override
    public int getCount() {
        // The row count follows checkItem, so checkItem must not be longer than colorList, which
        // holds six entries when built from a resource.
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
            convertView = mInflater.inflate(R.layout.listview_row_bg_color, parent, false);
        }

        TextView textViewText = convertView.findViewById(R.id.text_view);
        textViewText.setText(String.valueOf(position+1));

        View previewColor = convertView.findViewById(R.id.preview_color);
        previewColor.setBackgroundColor(colorList[position]);

        RadioButton checkRadioButton = convertView.findViewById(R.id.check_radio_button);
        // The radio state is set on every bind so that a recycled row does not keep another row's
        // check.
        checkRadioButton.setChecked(checkItem[position]);

        return convertView;
    }

}
