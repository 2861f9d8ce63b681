/*
 * Gives the New screens a bid table type that behaves exactly as TableAdaper, with the same list
 * and inflation.
 */
package games.bazar.teerbazaronline.Adapter;

import android.content.Context;

import games.bazar.teerbazaronline.Model.TableModel;

import java.util.List;

/** The New screens' name for the bid table. */
public class NewTableAdaper extends TableAdaper {
    public NewTableAdaper(List<TableModel> list, Context context) {
        super(list, context);
    }
}
