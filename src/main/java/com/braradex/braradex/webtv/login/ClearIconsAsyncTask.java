/*
 * Deletes the cached icons of channels, VOD items and VOD categories from internal storage on a
 * background thread, and removes those rows from the database. Each icon's file name comes from
 * its database row, so icons are deleted before the matching rows. The listener receives true only
 * if the whole sequence finished without an exception; a single failed file delete is only logged.
 */
package com.braradex.braradex.webtv.login;

import android.os.AsyncTask;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.database.objects.VODCategoryObject;
import com.braradex.braradex.webtv.database.objects.VODObject;
import com.braradex.braradex.webtv.util.ClearIconsListener;
import com.braradex.braradex.webtv.util.Utils;

import java.io.File;
import java.util.List;

public class ClearIconsAsyncTask extends AsyncTask<String, String, Boolean> {

    ClearIconsListener clearIconsListener;

    ClearIconsAsyncTask(ClearIconsListener clearIconsListener) {
        this.clearIconsListener = clearIconsListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The params are ignored.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        // Stays false when an exception stops the sequence part-way. For example, a failure in the
        // VOD loop leaves the channel rows already deleted and the VOD rows intact.
        boolean deleted = false;
        File dir = BraradexApplication.get().getFilesDir();
        try {
            List<TVChannelObject> channels = DatabaseQueries.getAllChannelsAndCatchup(true);

            for (int i = 0; i < channels.size(); i++) {
                TVChannelObject channel = channels.get(i);
                String file_name = Utils.getFilenameFromUrl(channel.icon_url);
                log.i("file to delete: ", file_name);
                // Context.deleteFile and the File.delete calls below both target the app's
                // internal files directory.
                boolean b_delete = BraradexApplication.get().deleteFile(file_name);
                log.i("channel icon deleted from internal storage?", "" + b_delete);
            }

            // Must follow the channel loop, because the icon names are read from these rows.
            DatabaseQueries.deleteAllChannelsAndCategories();

            List<VODObject> vodObjectList = DatabaseQueries.getAllObjectVods();
            for (int i = 0; i < vodObjectList.size(); i++) {
                VODObject vodObject = vodObjectList.get(i);
                String file_name = Utils.getFilenameFromUrl(vodObject.icon);
                log.i("file to delete: ", file_name);
                boolean b_delete = new File(dir, file_name).delete();
                log.i("vod icon deleted from internal storage?", "" + b_delete);
            }

            List<VODCategoryObject> vodCategoriesList = DatabaseQueries.getAllVODcategories(true);
            for (int i = 0; i < vodCategoriesList.size(); i++) {
                VODCategoryObject vodCategoryObject = vodCategoriesList.get(i);
                String file_name = Utils.getFilenameFromUrl(vodCategoryObject.IconUrl);
                log.i("file to delete: ", file_name);
                boolean b_delete = new File(dir, file_name).delete();
                log.i("vod category icon deleted from internal storage?", "" + b_delete);
            }

            // Runs only after both VOD loops have read their icon names.
            DatabaseQueries.deleteAllVOD();

            deleted = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return deleted;
    }

    @Override
    protected void onPostExecute(Boolean deleted) {
        super.onPostExecute(deleted);
        // Runs on the main thread, so the listener can update UI directly.
        clearIconsListener.onIconsCleared(deleted);
    }
}
