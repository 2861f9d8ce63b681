/*
 * Shows one editable row per digit and keeps each digit's model in step with what the user types,
 * so the model list, not the views, holds the entered points. Each row's text watcher writes typed
 * text into the DigitPointModel at the row's current position and sends the "update" broadcast.
 * getSelectedList and getActualPointList then read those models to give the chosen bids or every
 * row's raw points.
 */
package games.bazar.teerbazaronline.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import games.bazar.teerbazaronline.Model.DigitPointModel;
import games.bazar.teerbazaronline.R;

import java.util.ArrayList;

/**
 * A row per digit with a points field. Typing stores the points in the digit's model and sends the
 * "update" broadcast.
 */
public class DigitPointAdapter extends RecyclerView.Adapter<DigitPointAdapter.ViewHolder> {
    /**
     * The models are edited in place by the text watcher, so anyone else holding this list sees
     * the typed points too.
     */
    private final ArrayList<DigitPointModel> list;
    /**
     * Copied into every DigitPointModel that getSelectedList returns, as its game name.
     */
    private final String name;
    private final Context context;

    public DigitPointAdapter(ArrayList<DigitPointModel> list, String name, Context context) {
        this.list = list;
        this.name = name;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_digit_point, parent, false));
        // The watcher is attached once per holder rather than on each bind, so a recycled row
        // never gets a second watcher; it finds its model through the holder's position when the
        // text changes.
        holder.et_point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read at change time, so a recycled holder writes to the row it
                // is bound to now; NO_POSITION means the holder is being removed, and the change
                // is dropped.
                int position = holder.getAdapterPosition();
                // onBindViewHolder's setText also fires this watcher, but the text then equals the
                // model's point, so binding neither writes the model nor sends a broadcast.
                if (position != RecyclerView.NO_POSITION && !s.toString().equals(list.get(position).getPoint())) {
                    list.get(position).setPoint(s.toString());
                    context.sendBroadcast(new Intent("update"));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_digit.setText(list.get(position).getDigit());
        // Fires the watcher above, where the equality check turns it into a no-op.
        holder.et_point.setText(list.get(position).getPoint());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** The digits whose points are neither empty nor "0", carrying this adapter's name as game. */
    public ArrayList<DigitPointModel> getSelectedList() {
        ArrayList<DigitPointModel> selected = new ArrayList<>();
        for (DigitPointModel model : list) {
            // Rows left empty or exactly "0" are skipped, so "00" or "5" are kept; getPoint must
            // not be null here.
            if (!model.getPoint().isEmpty() && !model.getPoint().equals("0")) {
                // Builds new models rather than returning the originals, so later typing does not
                // change a list already handed out.
                selected.add(new DigitPointModel(model.getDigit(), model.getPoint(), model.getType(), name));
            }
        }
        return selected;
    }

    /**
     * Every row's points in list order, empty ones included, so index i matches row i.
     */
    public ArrayList<String> getActualPointList() {
        ArrayList<String> points = new ArrayList<>();
        for (DigitPointModel model : list) {
            points.add(model.getPoint());
        }
        return points;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_digit;
        final EditText et_point;

        ViewHolder(View itemView) {
            super(itemView);
            tv_digit = itemView.findViewById(R.id.tv_digit);
            et_point = itemView.findViewById(R.id.et_point);
        }
    }
}
