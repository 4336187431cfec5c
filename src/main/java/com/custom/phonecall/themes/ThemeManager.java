/*
 * Builds the list of sixteen built-in call-screen themes, each with bitmaps from app resources, a
 * name and number pair from the two parallel arrays, and an id "1" to "16" stored as its url.
 * Per-theme flags come from two SharedPreferences files: "collection" for the enabled flag and
 * "use" for the selected flag, keyed "item1" to "item16". setItemUsed writes the "use" flag. On
 * the first load after construction, or after setFirstLoad(true), files in the callscreen2019
 * folder on external storage are matched to themes by base name, and their paths are stored as
 * descriptions. One shared instance holds the theme list, the download list and the first-load
 * flag.
 */
package com.custom.phonecall.themes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.custom.phonecall.R;
import com.custom.phonecall.bean.ThemesBean;
import com.custom.phonecall.bean.IdNameBean;
import com.custom.phonecall.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题管理器
 */
public class ThemeManager {

    //主题中显示的来电名字和号码
    private String[] names = {"Tony", "Daisy", "Mike", "Kobe", "Kardashian", "James", "Lucy", "Andy", "David", "James", "Jim", "Hank", "Lily", "Nancy", "Mike", "Abbey"};
    /**
     * Parallel to names: theme index i shows names[i] as author and phoneNumbers[i] as category.
     * Both arrays need at least sixteen entries, because loadThemes reads indexes 0 to 15.
     */
    private String[] phoneNumbers = {"201-8747-5424", "351-1458-9875", "302-7589-1456", "405-7589-7896", "011-5725-7893", "503-8957-9812", "683-8957-9812", "381-2438-6875", "651-3428-5875", "011-6725-8863", "311-8725-8863", "634-6725-8863", "783-6725-8863", "863-6725-8863", "576-2438-6875", "965-2438-6875"};

    /**
     * This is the same list object for the life of the instance. loadThemes clears it, refills it
     * and returns it, and getThemes hands it out, so any caller holding it sees the next reload.
     */
    private List<ThemesBean> themes = new ArrayList<>();
    /**
     * Starts as an empty list owned by this instance; setDownloads can swap in a caller's list in
     * its place.
     */
    private List<IdNameBean> downloads = new ArrayList<>();

    /**
     * Gates the external-storage scan in loadThemes. It goes false after the first scan, and only
     * setFirstLoad turns it back on. A null value would throw on unboxing at the check.
     */
    private Boolean firstLoad = true;

    /**
     * Private, so the holder's instance is the only one created.
     */
    private ThemeManager() {
    }

    /**
     * 风格单例类（私有静态内部类）
     */
    public static ThemeManager getInstance() {

        // The holder's field is set when SingletonHolder is initialized, which the JVM does once
        // and thread-safely on first access, so both branches return that same object.
        if (SingletonHolder.instance == null) {
            //同步代码块
            synchronized (ThemeManager.class) {
                return SingletonHolder.instance;
            }
        }

        return SingletonHolder.instance;
    }

    /**
     * 私有的类，存放主题管理，目的就是实现懒加载
     */
    private static class SingletonHolder {
        /**
         * Created during class initialization of the holder, which happens the first time
         * getInstance reads this field, not when ThemeManager itself loads.
         */
        private static ThemeManager instance = new ThemeManager();
    }

    /**
     * 加载主题列表
     * Synchronized, since App.onCreate loads on its own thread while a screen may load too.
     */
    public synchronized List<ThemesBean> loadThemes(Context context) {

        //判断主题数量是否已有
        if (themes.size() != 0) {
            //清空主题列表
            this.themes.clear();
        }

        // Each pass i builds theme i+1 with prefs key "item(i+1)", url string "i+1", names[i] and
        // phoneNumbers[i]; only the name and resources differ by branch. For example, i = 9 gives
        // "Mountain", key "item10" and url "10".
        for (int i = 0; i < 16; i++) {

            ThemesBean theme = new ThemesBean();

            String themeId;
            if (i == 0) {
                theme.setName("DNA");
                theme.setEnabled(this.isCollected(context, "item1"));
                theme.setSelected(this.isItemUsed(context, "item1"));
                // The getDrawable result is cast to BitmapDrawable, so every preview and icon
                // resource used here must be a bitmap drawable or the cast throws
                // ClassCastException.
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.dna_1)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_1)).getBitmap();
                theme.setAuthor(names[0]);
                theme.setCategory(phoneNumbers[0]);
                theme.setIcon(icon);
                themeId = "1";
            } else if (i == 1) {
                theme.setName("BlueLight");
                theme.setEnabled(this.isCollected(context, "item2"));
                theme.setSelected(this.isItemUsed(context, "item2"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.bluelight_2)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_2)).getBitmap();
                theme.setAuthor(names[1]);
                theme.setCategory(phoneNumbers[1]);
                theme.setIcon(icon);
                themeId = "2";
            } else if (i == 2) {
                theme.setName("LinearEarth");
                theme.setEnabled(this.isCollected(context, "item3"));
                theme.setSelected(this.isItemUsed(context, "item3"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.linearearth_3)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_3)).getBitmap();
                theme.setAuthor(names[2]);
                theme.setCategory(phoneNumbers[2]);
                theme.setIcon(icon);
                themeId = "3";
            } else if (i == 3) {
                theme.setName("Meteorites");
                theme.setEnabled(this.isCollected(context, "item4"));
                theme.setSelected(this.isItemUsed(context, "item4"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.meteorites_4)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_4)).getBitmap();
                theme.setAuthor(names[3]);
                theme.setCategory(phoneNumbers[3]);
                theme.setIcon(icon);
                themeId = "4";
            } else if (i == 4) {
                theme.setName("Crazy");
                theme.setEnabled(this.isCollected(context, "item5"));
                theme.setSelected(this.isItemUsed(context, "item5"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.crazy_5)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_5)).getBitmap();
                theme.setAuthor(names[4]);
                theme.setCategory(phoneNumbers[4]);
                theme.setIcon(icon);
                themeId = "5";
            } else if (i == 5) {
                theme.setName("City");
                theme.setEnabled(this.isCollected(context, "item6"));
                theme.setSelected(this.isItemUsed(context, "item6"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.city_6)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_6)).getBitmap();
                theme.setAuthor(names[5]);
                theme.setCategory(phoneNumbers[5]);
                theme.setIcon(icon);
                themeId = "6";
            } else if (i == 6) {
                theme.setName("CoolMan");
                theme.setEnabled(this.isCollected(context, "item7"));
                theme.setSelected(this.isItemUsed(context, "item7"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.coolman_7)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_7)).getBitmap();
                theme.setAuthor(names[6]);
                theme.setCategory(phoneNumbers[6]);
                theme.setIcon(icon);
                themeId = "7";
            } else if (i == 7) {
                theme.setName("CoolCup");
                theme.setEnabled(this.isCollected(context, "item8"));
                theme.setSelected(this.isItemUsed(context, "item8"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.coolcup_8)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_8)).getBitmap();
                theme.setAuthor(names[7]);
                theme.setCategory(phoneNumbers[7]);
                theme.setIcon(icon);
                themeId = "8";
            } else if (i == 8) {
                theme.setName("DashBoard");
                theme.setEnabled(this.isCollected(context, "item9"));
                theme.setSelected(this.isItemUsed(context, "item9"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.dashboard_9)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_9)).getBitmap();
                theme.setAuthor(names[8]);
                theme.setCategory(phoneNumbers[8]);
                theme.setIcon(icon);
                themeId = "9";
            } else if (i == 9) {
                theme.setName("Mountain");
                theme.setEnabled(this.isCollected(context, "item10"));
                theme.setSelected(this.isItemUsed(context, "item10"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.mountain_10)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_2)).getBitmap();
                theme.setAuthor(names[9]);
                theme.setCategory(phoneNumbers[9]);
                theme.setIcon(icon);
                themeId = "10";

            } else if (i == 10) {
                theme.setName("Summer");
                theme.setEnabled(this.isCollected(context, "item11"));
                theme.setSelected(this.isItemUsed(context, "item11"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.summer_11)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_5)).getBitmap();
                theme.setAuthor(names[10]);
                theme.setCategory(phoneNumbers[10]);
                theme.setIcon(icon);
                themeId = "11";
            } else if (i == 11) {
                theme.setName("Spider");
                theme.setEnabled(this.isCollected(context, "item12"));
                theme.setSelected(this.isItemUsed(context, "item12"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.spider_12)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_8)).getBitmap();
                theme.setAuthor(names[11]);
                theme.setCategory(phoneNumbers[11]);
                theme.setIcon(icon);
                themeId = "12";
            } else if (i == 12) {
                theme.setName("Cloud");
                theme.setEnabled(this.isCollected(context, "item13"));
                theme.setSelected(this.isItemUsed(context, "item13"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.cloud_13)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_3)).getBitmap();
                theme.setAuthor(names[12]);
                theme.setCategory(phoneNumbers[12]);
                theme.setIcon(icon);
                themeId = "13";
            } else if (i == 13) {
                theme.setName("RainDrop");
                theme.setEnabled(this.isCollected(context, "item14"));
                theme.setSelected(this.isItemUsed(context, "item14"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.raindrop_14)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_1)).getBitmap();
                theme.setAuthor(names[13]);
                theme.setCategory(phoneNumbers[13]);
                theme.setIcon(icon);
                themeId = "14";
            } else if (i == 14) {
                theme.setName("Heart");
                theme.setEnabled(this.isCollected(context, "item15"));
                theme.setSelected(this.isItemUsed(context, "item15"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.hearts_15)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_9)).getBitmap();
                theme.setAuthor(names[14]);
                theme.setCategory(phoneNumbers[14]);
                theme.setIcon(icon);
                themeId = "15";
            } else if (i == 15) {
                theme.setName("HeadLight");
                theme.setEnabled(this.isCollected(context, "item16"));
                theme.setSelected(this.isItemUsed(context, "item16"));
                Bitmap preview = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.headlights_16)).getBitmap();
                theme.setPreview(preview);
                //设置图标
                Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.img_portrait_4)).getBitmap();
                theme.setAuthor(names[15]);
                theme.setCategory(phoneNumbers[15]);
                theme.setIcon(icon);
                themeId = "16";
            } else {
                continue;
            }

            // The url holds the plain numeric id, not the "itemN" prefs key. The file scan below
            // matches file base names against this value.
            theme.setUrl(themeId);

            // Themes are added in index order, so themes.get(k) is the theme with id k+1.
            themes.add(theme);
        }

        // On later calls the beans are rebuilt but this block is skipped, so the new beans get no
        // description path from the scan.
        if (this.firstLoad) {

            // The folder is looked up fresh on each scan. If it does not exist, no description is
            // set, but firstLoad still goes false below.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/callscreen2019");
            if (dir.exists()) {

                List<File> files = FileUtils.getFiles(dir);
                // A null or empty result from FileUtils.getFiles leaves every description unset.
                if (files != null && files.size() != 0) {
                    for (int i = 0; i < files.size(); i++) {
                        // getName returns only the last path segment, so this is normally -1 and
                        // the substring below starts at index 0.
                        int start = files.get(i).getName().lastIndexOf("/");
                        // The base name runs up to the last dot. For example, "7.mp4" gives "7",
                        // while "7.a.mp4" gives "7.a" and matches no theme. A name without a dot
                        // is its own base name.
                        int end = files.get(i).getName().lastIndexOf(".");
                        if (end == -1) {
                            // Using the full length keeps the substring bounds valid when the name
                            // has no extension.
                            end = files.get(i).getName().length();
                        }

                        //不含扩展名的文件名，与主题编号对应
                        String name = files.get(i).getName().substring(start + 1, end);
                        // Every theme is checked, and a later file with the same base name
                        // overwrites an earlier one. For example, "7.mp4" and "7.jpg" both map to
                        // theme 7, and whichever getFiles lists last wins.
                        for (int j = 0; j < themes.size(); j++) {
                            if (themes.get(j).getUrl().equals(name)) {
                                // Stores an absolute path rebuilt from the storage root and the
                                // file name, not the path taken from the File object.
                                themes.get(j).setDescription(Environment.getExternalStorageDirectory().getAbsolutePath() + "/callscreen2019/" + files.get(i).getName());
                            }
                        }
                    }
                }
            }

            // Cleared only after the scan, so only the first call pays for the storage read.
            this.firstLoad = false;
        }

        //返回主题
        return this.themes;
    }


    /**
     * 读取主题的收藏状态
     */
    private boolean isCollected(Context context, String url) {

        // Stays false for any url not ending in item1 to item16, so unknown ids read as not
        // collected without touching preferences.
        boolean result = false;

        // Opened in MODE_PRIVATE under the name "collection"; nothing in this class writes to it.
        SharedPreferences sharedPreferences = context.getSharedPreferences("collection", Context.MODE_PRIVATE);

        String name = "";

        // This is a suffix match, so "item3" and "theme_item3" both use key "item3". The branch
        // order causes no clashes: "item12".endsWith("item1") is false because its last five
        // characters are "tem12", so "item12" falls through to its own branch.
        if (url.endsWith("item1")) {
            name = "item1";
        } else if (url.endsWith("item2")) {
            name = "item2";
        } else if (url.endsWith("item3")) {
            name = "item3";
        } else if (url.endsWith("item4")) {
            name = "item4";
        } else if (url.endsWith("item5")) {
            name = "item5";
        } else if (url.endsWith("item6")) {
            name = "item6";
        } else if (url.endsWith("item7")) {
            name = "item7";
        } else if (url.endsWith("item8")) {
            name = "item8";
        } else if (url.endsWith("item9")) {
            name = "item9";
        } else if (url.endsWith("item10")) {
            name = "item10";
        } else if (url.endsWith("item11")) {
            name = "item11";
        } else if (url.endsWith("item12")) {
            name = "item12";
        } else if (url.endsWith("item13")) {
            name = "item13";
        } else if (url.endsWith("item14")) {
            name = "item14";
        } else if (url.endsWith("item15")) {
            name = "item15";
        } else if (url.endsWith("item16")) {
            name = "item16";
        } else {
            return result;
        }

        // Keys never written read as false, so with an empty "collection" file no theme is
        // collected.
        result = sharedPreferences.getBoolean(name, false);

        return result;
    }

    /**
     * 读取主题的使用状态，第一个主题默认使用
     */
    public boolean isItemUsed(Context context, String url) {

        boolean result = false;

        // Same file and keys that setItemUsed writes, so a change made there shows up in the next
        // loadThemes.
        SharedPreferences sharedPreferences = context.getSharedPreferences("use", Context.MODE_PRIVATE);
        // Only item1 defaults to true. With an empty "use" file, theme 1 reports as selected and
        // every other theme as not.
        if (url.endsWith("item1")) {
            result = sharedPreferences.getBoolean("item1", true);
        } else {
            String name = "";
            if (url.endsWith("item2")) {
                name = "item2";
            } else if (url.endsWith("item3")) {
                name = "item3";
            } else if (url.endsWith("item4")) {
                name = "item4";
            } else if (url.endsWith("item5")) {
                name = "item5";
            } else if (url.endsWith("item6")) {
                name = "item6";
            } else if (url.endsWith("item7")) {
                name = "item7";
            } else if (url.endsWith("item8")) {
                name = "item8";
            } else if (url.endsWith("item9")) {
                name = "item9";
            } else if (url.endsWith("item10")) {
                name = "item10";
            } else if (url.endsWith("item11")) {
                name = "item11";
            } else if (url.endsWith("item12")) {
                name = "item12";
            } else if (url.endsWith("item13")) {
                name = "item13";
            } else if (url.endsWith("item14")) {
                name = "item14";
            } else if (url.endsWith("item15")) {
                name = "item15";
            } else if (url.endsWith("item16")) {
                name = "item16";
            } else {
                return result;
            }

            // Unwritten keys for items 2 to 16 default to false.
            result = sharedPreferences.getBoolean(name, false);
        }

        return result;
    }

    /**
     * 设置使用状态
     */
    public void setItemUsed(Context context, String url, Boolean flag) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("use", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String name = "";

        if (url.endsWith("item1")) {
            name = "item1";
        } else if (url.endsWith("item2")) {
            name = "item2";
        } else if (url.endsWith("item3")) {
            name = "item3";
        } else if (url.endsWith("item4")) {
            name = "item4";
        } else if (url.endsWith("item5")) {
            name = "item5";
        } else if (url.endsWith("item6")) {
            name = "item6";
        } else if (url.endsWith("item7")) {
            name = "item7";
        } else if (url.endsWith("item8")) {
            name = "item8";
        } else if (url.endsWith("item9")) {
            name = "item9";
        } else if (url.endsWith("item10")) {
            name = "item10";
        } else if (url.endsWith("item11")) {
            name = "item11";
        } else if (url.endsWith("item12")) {
            name = "item12";
        } else if (url.endsWith("item13")) {
            name = "item13";
        } else if (url.endsWith("item14")) {
            name = "item14";
        } else if (url.endsWith("item15")) {
            name = "item15";
        } else if (url.endsWith("item16")) {
            name = "item16";
        } else {
            // An unmatched url commits an empty edit and changes nothing.
            editor.commit();
            return;
        }

        // flag is unboxed here, so a null flag throws NullPointerException before anything is
        // committed.
        editor.putBoolean(name, flag);

        // commit writes synchronously, so a loadThemes call right after this sees the new value.
        // Its boolean result is ignored.
        editor.commit();
    }

    /**
     * Returns the live list, not a copy. It stays empty until loadThemes has run.
     */
    public List<ThemesBean> getThemes() {
        return themes;
    }


    /**
     * 读取 phoneState 中的开启状态，默认开启
     */
    public boolean isCallScreenOpen(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("phoneState", Context.MODE_PRIVATE);

        // A missing "isOpen" key counts as open; only an explicit false stored in "phoneState"
        // turns it off.
        return sharedPreferences.getBoolean("isOpen", true);
    }

    /**
     * Returns whatever list was last passed to setDownloads, or the initial empty list.
     */
    public List<IdNameBean> getDownloads() {
        return downloads;
    }

    /**
     * Passing true makes the next loadThemes rescan the storage folder. Passing null makes that
     * next call throw on unboxing.
     */
    public void setFirstLoad(Boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    /**
     * Replaces the reference. Later changes to the passed list show through getDownloads.
     */
    public void setDownloads(List<IdNameBean> downloads) {
        this.downloads = downloads;
    }
}
