/*
 * Handles a tap on one of the two options in the compressed-video dialog. One option plays the
 * compressed file in an external viewer; the other clears the video from the form field. The
 * fragment, field layout, file and record value are all reached through the preview listener's
 * runnable and its compression listener. Whatever is tapped, the dialog is dismissed afterwards.
 */
package com.zoho.creator.a;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.manageengine.creator.a.R;

class CompressedVideoOptionClickListener implements AdapterView.OnItemClickListener {
    final AlertDialog alertDialog;
    final CompressedVideoPreviewClickListener previewClickListener;

    CompressedVideoOptionClickListener(CompressedVideoPreviewClickListener previewClickListener, AlertDialog alertDialog) {
        this.previewClickListener = previewClickListener;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long id) {
        Intent showFileIntent;
        // Only items from an AlertDialogListviewAdapter are handled. A missing or different
        // adapter falls straight through to the dismiss below.
        if (!(adapterView.getAdapter() == null || !(adapterView.getAdapter() instanceof AlertDialogListviewAdapter))) {
            String listItemValue = ((AlertDialogListviewAdapter) adapterView.getAdapter()).getItem(itemIndex).getValue();
            // The choice is matched by its label text against the same string resources used to
            // build the options, so the labels in both places must stay identical.
            if (listItemValue.equals(this.previewClickListener.completeRunnable.compressionListener.fragment.getActivity().getResources().getString(R.string.form_label_playvideo))) {
                showFileIntent = new Intent(Intent.ACTION_VIEW);
                // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen
                // viewer read the FileProvider content URI.
                showFileIntent.addFlags(1);
                // The authority is the package name plus ".provider", which has to match a
                // FileProvider declared for the app. The URI points at the compressed file held by
                // the runnable.
                showFileIntent.setDataAndType(FileProvider.getUriForFile(this.previewClickListener.completeRunnable.compressionListener.fragment.getActivity(),
                        this.previewClickListener.completeRunnable.compressionListener.fragment.getActivity().getPackageName() + ".provider", this.previewClickListener.completeRunnable.completedFile), "video/*");
                // queryIntentActivities checks that some installed app can handle the view intent.
                // If none can, a message is shown instead of starting an activity.
                if (this.previewClickListener.completeRunnable.compressionListener.fragment.mActivity.getPackageManager().queryIntentActivities(showFileIntent, 0).size() > 0) {
                    this.previewClickListener.completeRunnable.compressionListener.fragment.startActivity(showFileIntent);
                } else {
                    MobileUtil.showAlertDialog(this.previewClickListener.completeRunnable.compressionListener.fragment.mActivity, this.previewClickListener.completeRunnable.compressionListener.fragment.mActivity.getResources().getString(R.string.form_message_noactionstoperform), "");
                }
            } else if (listItemValue.equals(this.previewClickListener.completeRunnable.compressionListener.fragment.getActivity().getResources().getString(R.string.form_label_removevideo))) {
                LinearLayout previewLayoutAfterSelect = (LinearLayout) this.previewClickListener.completeRunnable.compressionListener.fieldLayoutFinal.findViewById(R.id.previewLayoutAfterSelect);
                RelativeLayout fieldValueBeforeSelect = (RelativeLayout) this.previewClickListener.completeRunnable.compressionListener.fieldLayoutFinal.findViewById(R.id.fieldValueBeforeSelect);
                // Swapping these two views returns the field to its empty state, ready for a new
                // selection.
                previewLayoutAfterSelect.setVisibility(View.GONE);
                fieldValueBeforeSelect.setVisibility(View.VISIBLE);
                this.previewClickListener.completeRunnable.compressionListener.fragment.checkAndCallOnUserInput(this.previewClickListener.completeRunnable.videoFieldRecordValue.getField());
                // The file is deleted using the stored path before setFilePath(null) below clears
                // it, so this call must stay ahead of that line.
                MobileUtil.deleteFileFromPath(this.previewClickListener.completeRunnable.videoFieldRecordValue.getFilePath());
                this.previewClickListener.completeRunnable.videoFieldRecordValue.setFileName(null);
                // fileSelected is set to true even though the name, path, file value and value are
                // all cleared to null.
                this.previewClickListener.completeRunnable.videoFieldRecordValue.setFileSelected(true);
                this.previewClickListener.completeRunnable.videoFieldRecordValue.setFilePath(null);
                this.previewClickListener.completeRunnable.videoFieldRecordValue.setFileValue(null);
                this.previewClickListener.completeRunnable.videoFieldRecordValue.setValue(null);
            }
        }
        // Runs on every tap, including when the adapter check fails.
        this.alertDialog.dismiss();
    }
}
