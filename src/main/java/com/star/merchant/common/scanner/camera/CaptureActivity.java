/*
 * Scan screen that hands the layout's surface and overlay views to the inherited scanner and fills
 * the top bar with a title, a flash icon and an album icon. One view toggles the camera torch. The
 * other opens an image picker whose result comes back in onActivityResult with request code 12.
 */
package com.star.merchant.common.scanner.camera;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.star.merchant.common.ui.activity.BaseZBarFullScanCurrentActivity;
import com.prisalin.agentapp.R;

public class CaptureActivity extends BaseZBarFullScanCurrentActivity {

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Runs after super.onCreate, which in the full-scan base sets the scan mode and starts the
        // scan animation.
        configureScanner(R.id.sf_surface_view, R.id.rl_scan_view);
    }


    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_capture_demo);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("条形码/二维码");
        setRightIcon(R.drawable.scan_flashlightbutton);
        setSecondRightIcon(R.drawable.scan_photoalbumbutton);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // iv_right2 is the second right icon set in initTopBar. The torch toggle goes on the view
        // iv_edit_address.
        ImageView editAddress = findViewById(R.id.iv_edit_address);
        ImageView openAlbum = findViewById(R.id.iv_right2);
        editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has no effect until the camera manager has opened a camera.
                scanController.getCameraManager().toggleFlash();
            }
        });
        openAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 12);
    }
}
