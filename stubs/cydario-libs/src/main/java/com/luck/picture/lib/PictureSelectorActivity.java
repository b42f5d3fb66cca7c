/* Stand-in for PictureSelector (com.github.LuckSiege, not served here): a plain picker screen, built in code. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists the files of the asked kind found under the app's external Pictures, Music and Movies
 * folders and returns the chosen ones as LocalMedia; with cropping on, each image is copied into
 * the picker's cache folder and reported as the cut path. Started with EXTRA_VIDEO, it plays that
 * video instead.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME = "mime", EXTRA_MAX = "max", EXTRA_MODE = "mode", EXTRA_CROP = "crop", EXTRA_VIDEO = "video";
    private static final List<List<String>> EXTENSIONS = Arrays.asList(
            Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp"),
            Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi"),
            Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "amr", "flac"));
    private final List<File> files = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String video = getIntent().getStringExtra(EXTRA_VIDEO);
        if (video != null) {
            VideoView player = new VideoView(this);
            player.setMediaController(new MediaController(this));
            player.setVideoPath(video);
            setContentView(player);
            player.start();
            return;
        }
        int mime = Math.max(1, Math.min(3, getIntent().getIntExtra(EXTRA_MIME, 1)));
        // Only the app's own external Pictures, Music and Movies folders are searched here, while
        // the library's picker reads the device's media store.
        for (String type : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_MOVIES}) {
            collect(getExternalFilesDir(type), EXTENSIONS.get(mime - 1));
        }
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        final boolean single = getIntent().getIntExtra(EXTRA_MODE, 2) == 1;
        final int max = getIntent().getIntExtra(EXTRA_MAX, 9);
        list = new ListView(this);
        list.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (single) finishWith();
                else if (list.getCheckedItemCount() > max) list.setItemChecked(position, false);
            }
        });
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void collect(File dir, List<String> extensions) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File f : children) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) collect(f, extensions);
            else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1))) files.add(f);
        }
    }

    private void finishWith() {
        boolean crop = getIntent().getBooleanExtra(EXTRA_CROP, false) && getIntent().getIntExtra(EXTRA_MIME, 1) == 1;
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (!checked.get(i)) continue;
            File f = files.get(i);
            String cut = null;
            // The image is copied unchanged and no crop screen appears, while the library opens a
            // uCrop screen and reports the cropped result as the cut path.
            if (crop) {
                File copy = new File(PictureFileUtils.getCacheDir(this), System.currentTimeMillis() + "_" + f.getName());
                try (InputStream in = new FileInputStream(f); OutputStream out = new FileOutputStream(copy)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                    cut = copy.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            chosen.add(new LocalMedia(f.getPath(), cut));
        }
        if (chosen.isEmpty()) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        finish();
    }
}
