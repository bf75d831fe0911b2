/*
 * Supplies sort option labels, one text row each, to an AdapterView such as a list or spinner.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fire.tv.player.R;

import java.util.List;

public final class SortAdapter extends BaseAdapter {
    public Context context;
    public List<String> items;

    public SortAdapter(Context context, List<String> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        List<String> list = this.items;
        if (list == null) {
            return 0;
        }
        // A null list counts as empty.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TextView nameText;
        // Each call inflates a new item_sort row and puts the string at position into its
        // txt_name. Because attachToRoot is false, viewGroup is used only for layout parameters.
        View row = LayoutInflater.from(this.context).inflate(R.layout.item_sort, viewGroup, false);
        nameText = (TextView)row.findViewById(R.id.txt_name);
        nameText.setText(this.items.get(position));
        return row;
    }
}
