/*
 * Shows the chosen numbers as grid cells, each cell a single TextView carrying the number on one
 * line and its points on the next. The list is read only at bind time, so the caller must notify
 * the adapter after changing it.
 */
package games.bazar.teerbazaronline.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import games.bazar.teerbazaronline.Model.DigitPointModel;
import games.bazar.teerbazaronline.R;

import java.util.ArrayList;

/** The grid of chosen numbers: one cell per number with its points. */
public class SelectedPointAdapter extends RecyclerView.Adapter<SelectedPointAdapter.ViewHolder> {
    private final ArrayList<DigitPointModel> list;
    private final Context context;

    public SelectedPointAdapter(ArrayList<DigitPointModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must itself be a TextView, since the inflated view is cast to one
        // and used as the whole cell.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.row_selected_point, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A digit "23" with point "10" shows as "23" above "10".
        holder.cell.setText(list.get(position).getDigit() + "\n" + list.get(position).getPoint());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The cell is the holder's whole item view, not a child found inside it.
         */
        final TextView cell;

        ViewHolder(TextView cell) {
            super(cell);
            this.cell = cell;
        }
    }
}
