/*
 * Shows the images saved in a fixed folder under external storage as a single-column list.
 * onCreate clears the static imagePaths list and fills it with paths of files larger than 1024
 * bytes whose path contains ".jpg", ".png" or ".jpeg". It sorts the list in descending path order
 * and hands it to a CreationAdapter, with this activity acting as both context and host. Back,
 * whether from the button or the system, just finishes the activity, and the system back also sets
 * RESULT_OK.
 */
package com.norreren.hdvideoplayer.Ui.Activityes1;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreren.hdvideoplayer.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.media.ui.CreationAdapter;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.CreationHost {
    public RecyclerView recyclerView;
    public ImageView backButton;
    /**
     * Static and shared with the adapter. It is cleared at the start of each onCreate so a repeat
     * visit does not list files twice.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public CreationAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        AdManager.getInstance(this).showSmallNative((ViewGroup) findViewById(R.id.small_native_container), AdManager.NATIVE_AD_ID, "");
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new MyCreationActivity.BackClickListener());
        imagePaths.clear();

        File lCropFilefolder = null;

        StringBuilder lInnerBuilder = new StringBuilder();
        String lCropFolder = "";


        try {
            lCropFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XX Video Player";
        } catch (Exception e) {
            lCropFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XX Video Player";
        }

        lInnerBuilder.append(lCropFolder);
        lInnerBuilder.append("/");

        lCropFilefolder = new File(lInnerBuilder.toString());
        // listFiles returns null when the folder does not exist or cannot be read, and that case
        // leaves the list empty.
        File[] imageFiles = lCropFilefolder.listFiles();
        if (imageFiles != null) {
            for (int i = imageFiles.length - 1; i >= 0; i--) {
                String imagePath = (imageFiles[i]).toString();
                File inputFile = new File(imagePath);
                Log.d(new StringBuilder("").append(inputFile.length()).toString(), new StringBuilder("").append(inputFile.length()).toString());
                // Files of 1024 bytes or less are only logged and skipped; nothing is deleted.
                if (inputFile.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (inputFile.toString().contains(".jpg")
                        || inputFile.toString().contains(".png")
                        || inputFile.toString().contains(".jpeg")) //check formats here that you need
                {
                    // The extension test matches anywhere in the path, so a name such as
                    // "a.jpg.tmp" is also listed.
                    imagePaths.add(imagePath);
                }
                System.out.println(imagePath);
            }

            // Sorting and then reversing gives descending lexical order by full path, so the loop
            // direction above does not affect the result. For example, "img_2.jpg" comes before
            // "img_10.jpg" because '2' sorts above '1'.
            Collections.sort(imagePaths);
            Collections.reverse(imagePaths);
        } else {
            System.out.println("Empty Folder");
        }


        this.recyclerView = (RecyclerView) findViewById(R.id.rv_mycreation);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        this.adapter = new CreationAdapter(this, this, imagePaths);
        this.recyclerView.setAdapter(this.adapter);
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MyCreationActivity.this.finish();
        }
    }

    /**
     * Cancels whichever dialog it is attached to.
     */
    public class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller on system back, whereas the on-screen back button
        // finishes without setting a result.
        setResult(RESULT_OK);
        finish();
    }
}
