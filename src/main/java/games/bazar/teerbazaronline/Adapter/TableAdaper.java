/*
 * Backs a ListView of bid rows, drawing each TableModel into the number, points and game columns
 * of the row layout. Common.addData2 creates one over the screen's row list and calls
 * notifyDataSetChanged after each later add, so the list is read fresh on every getView.
 */
package games.bazar.teerbazaronline.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import games.bazar.teerbazaronline.Model.TableModel;
import games.bazar.teerbazaronline.R;

import java.util.List;

/** The bid table: a row per number with its points and game. */
public class TableAdaper extends BaseAdapter {
    /**
     * Shared with the caller, who adds rows and then must call notifyDataSetChanged for them to
     * appear.
     */
    private final List<TableModel> list;
    private final Context context;

    public TableAdaper(List<TableModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids of their own, so the id is just the position and changes when rows
        // move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; all three texts are set below on every call, so no stale
        // text from its old row stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_table, parent, false);
        }
        TableModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_digit)).setText(model.getDigits());
        ((TextView) convertView.findViewById(R.id.tv_points)).setText(model.getPoints());
        ((TextView) convertView.findViewById(R.id.tv_game)).setText(model.getGame_name());
        return convertView;
    }
}
