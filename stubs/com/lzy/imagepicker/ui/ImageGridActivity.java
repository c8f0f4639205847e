// Stand-in for the ImagePicker library's picker screen (com.lzy.imagepicker.ui.ImageGridActivity).
// It lists the image files in the app's Pictures folder (external files dir); tapping one returns
// that image as ImagePicker.EXTRA_RESULT_ITEMS with RESULT_CODE_ITEMS. Opened for the camera
// (EXTRAS_TAKE_PICKERS) it has no camera and returns RESULT_CANCELED.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageGridActivity extends Activity {
    /** Boolean extra: open the camera instead of the list. */
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The library queries the device's MediaStore for every image; this stub reads only this
        // app's own Pictures folder, so other gallery photos never appear.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    images.add(file);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File file : images) {
            names.add(file.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = new ImageItem();
                item.path = images.get(position).getAbsolutePath();
                ArrayList<ImageItem> result = new ArrayList<>();
                result.add(item);
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result);
                // One tap ends the pick with a single item, whereas the library lets the user tick
                // several images and then confirm.
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
