/*
 * Reacts to the system's download-complete broadcast by finding which tracked download finished,
 * then sets the description of every theme whose URL equals that download's bare file name to the
 * video's path on external storage. Both the download list and the theme list come from the
 * ThemeManager singleton, so they must already be filled when the broadcast arrives.
 */
package com.custom.phonecall.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.custom.phonecall.bean.IdNameBean;
import com.custom.phonecall.themes.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * Replaced by the manager's list on each matching broadcast; the initial empty list is never
     * read.
     */
    private List<IdNameBean> downloads = new ArrayList<IdNameBean>();

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Defaults to -1 when the broadcast carries no download id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            downloads = ThemeManager.getInstance().getDownloads();
            for (int i = 0; i < downloads.size(); i++) {
                if (downloads.get(i).getId() == id) {
                    // The stored name is expected to hold a dot after its last slash; for
                    // ".../abc.mp4" the slash and dot indexes cut out "abc".
                    int slashIndex = downloads.get(i).getName().lastIndexOf("/");
                    int dotIndex = downloads.get(i).getName().lastIndexOf(".");
                    String fileName = downloads.get(i).getName().substring(slashIndex + 1, dotIndex);
                    // Point the matching theme at the downloaded video file
                    for (int j = 0; j < ThemeManager.getInstance().getThemes().size(); j++) {
                        // Theme URLs are compared against the bare name, without folder or
                        // extension.
                        if (ThemeManager.getInstance().getThemes().get(j).getUrl().equals(fileName)) {
                            ThemeManager.getInstance().getThemes().get(j).setDescription(Environment.
                                    getExternalStorageDirectory().getAbsolutePath() + "/callscreen2019/" + fileName + ".mp4");
                        }
                    }
                }
            }
        }
    }
}
