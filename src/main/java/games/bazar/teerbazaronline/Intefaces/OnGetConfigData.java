/*
 * Receives the backend config once get_config has answered with success.
 */
package games.bazar.teerbazaronline.Intefaces;

import games.bazar.teerbazaronline.Model.ConfigModel;

public interface OnGetConfigData {
    void onGetConfigData(ConfigModel configModel);
}
