/*
 * Shows one image file in a dialog. When the content is built, imagePath is read, decoded with
 * BitmapFactory and set on the image view. Tapping the relClick view dismisses the dialog.
 * imagePath must be assigned before the content is created; changing it afterwards does not update
 * the shown image.
 */
package com.cynemex.ai48.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jiejieliu.qiongppt.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;

public class DialogImg extends AbsBaseCircleDialog {

    public ImageView imageView;
    public String imagePath;

    @Override
    public View i(Context context, LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.dialog_img, container, false);
        imageView = view.findViewById(R.id.imgSet);

        view.findViewById(R.id.relClick).setOnClickListener(v -> {
            onCloseClicked(v);
        });

        // A null or empty path leaves the image view as laid out. If decodeFile cannot read the
        // file it returns null, and setImageBitmap then shows no image.
        if (!TextUtils.isEmpty(imagePath)) {
            if (imageView != null) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            }
        }
        return view;
    }

    private void onCloseClicked(View v) {
        dismiss();
    }
}
