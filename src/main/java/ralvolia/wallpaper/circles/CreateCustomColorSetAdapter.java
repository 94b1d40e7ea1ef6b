/*
 * Backs a list of six rows labelled Color 1 to Color 6, each with a swatch taken from a
 * caller-owned int color array. The array is held by reference, so the caller can change an entry
 * and call updatePreviewColor to repaint that one row's swatch without rebuilding the list.
 */
package ralvolia.wallpaper.circles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class CreateCustomColorSetAdapter extends BaseAdapter{
    private Context mContext;
    private String[] textList;
    private int[] colorList;

    /**
     * colorList needs at least six entries, since getView indexes it by positions 0 to 5.
     */
    CreateCustomColorSetAdapter(Context context, int[] colorList) {
        mContext = context;
        this.colorList = colorList;
        textList = new String[6];
        for(int i = 0; i < 6; i++){
            textList[i] = "Color " + (i+1);
        }
    }

    @Override
    public int getCount() {
        // The row count is fixed at six by textList, whatever the length of colorList.
        return textList.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed, so rows are identified only by position.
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
            convertView = mInflater.inflate(R.layout.listview_row_custom_color_set, parent, false);
        }

        TextView textViewText = convertView.findViewById(R.id.text_view);
        textViewText.setText(textList[position]);

        View previewColor = convertView.findViewById(R.id.preview_color);
        previewColor.setBackgroundColor(colorList[position]);

        return convertView;
    }

    /**
     * Pass the row view currently shown for position; if convertView is null, a fresh row is
     * inflated and painted here, but that view is not returned to the caller.
     */
    void updatePreviewColor(int position, View convertView, ViewGroup parent) {
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView == null){
            convertView = mInflater.inflate(R.layout.listview_row_custom_color_set, parent, false);
        }

        View previewColor = convertView.findViewById(R.id.preview_color);
        previewColor.setBackgroundColor(colorList[position]);
    }

}
