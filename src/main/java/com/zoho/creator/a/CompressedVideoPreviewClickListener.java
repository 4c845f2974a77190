/*
 * Opens a list dialog when a compressed video's preview is tapped, offering play and remove, and
 * routes list taps to CompressedVideoOptionClickListener. The dialog is built on the fragment's
 * activity and filled through AlertDialogListviewAdapter. It also gets a cancel button with no
 * listener, which simply closes it.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;

class CompressedVideoPreviewClickListener implements View.OnClickListener {
    final CompressedVideoRunnable completeRunnable;

    CompressedVideoPreviewClickListener(CompressedVideoRunnable completeRunnable) {
        this.completeRunnable = completeRunnable;
    }

    @Override
    public void onClick(View view) {
        // Sets the fragment's exit-with-alert flag as soon as the video options are opened.
        this.completeRunnable.compressionListener.fragment.setExitFormWithAlert(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.completeRunnable.compressionListener.fragment.mActivity);
        View dialogView = ((LayoutInflater) this.completeRunnable.compressionListener.fragment.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog_listview, (ViewGroup) null);
        builder.setView(dialogView);
        ListView listView = (ListView) dialogView.findViewById(R.id.alertDialogListview);
        // Options offered for the selected video: play or remove
        ArrayList<ZCFieldlLayoutAndroid.ValueAndIconPair> options = new ArrayList<>();
        // Each pair holds a label and an icon string. The label also serves as the key that the
        // item click listener compares against.
        options.add(new ZCFieldlLayoutAndroid.ValueAndIconPair(this.completeRunnable.compressionListener.fragment.getResources().getString(R.string.form_label_playvideo), this.completeRunnable.compressionListener.fragment.getResources().getString(R.string.icon_Play)));
        options.add(new ZCFieldlLayoutAndroid.ValueAndIconPair(this.completeRunnable.compressionListener.fragment.getResources().getString(R.string.form_label_removevideo), this.completeRunnable.compressionListener.fragment.getResources().getString(R.string.icon_Remove)));
        listView.setAdapter(new AlertDialogListviewAdapter(this.completeRunnable.compressionListener.fragment.mActivity, options));
        builder.setNegativeButton(this.completeRunnable.compressionListener.fragment.getResources().getString(R.string.ui_label_cancel), (DialogInterface.OnClickListener) null);
        builder.create();
        // show() creates and displays the dialog. Button views are only available after that, so
        // the coloring below must follow it.
        AlertDialog dialog = builder.show();
        if (ZOHOCreator.getCurrentApplication() != null) {
            // -2 is DialogInterface.BUTTON_NEGATIVE, the cancel button. It is tinted with the
            // theme color only when a current application is set.
            dialog.getButton(-2).setTextColor(MobileUtil.getThemeColor(this.completeRunnable.compressionListener.fragment.getActivity()));
        }
        MobileUtil.customizeTextInAlertDialog(dialog, (Activity) this.completeRunnable.compressionListener.fragment.getContext());
        // The item listener is attached after show() because it needs the shown dialog instance in
        // order to dismiss it.
        listView.setOnItemClickListener(new CompressedVideoOptionClickListener(this, dialog));
    }
}
