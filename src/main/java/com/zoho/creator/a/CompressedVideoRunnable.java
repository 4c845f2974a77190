/*
 * Runs on the UI thread after a video compresses successfully. It finds the video field's row,
 * switches it from a progress bar to a tappable play preview, records the file on the field's
 * value, then triggers the upload. For a subform field with auto save, the row is found by the
 * subform record's index among the entries and the field's index among the subform's fields.
 * Otherwise it is found by fieldPosition in the main fields layout.
 */
package com.zoho.creator.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

import java.io.File;
import java.util.List;

class CompressedVideoRunnable implements Runnable {
    /**
     * The file the preview plays; the path stored on the value is taken from the listener's
     * resultFile instead.
     */
    final File completedFile;
    final FormVideoCompressionListener compressionListener;
    /**
     * Child index in the main fields layout; it is not used for auto-saving subform fields.
     */
    final int fieldPosition;
    final ZCRecordValue videoFieldRecordValue;

    CompressedVideoRunnable(FormVideoCompressionListener compressionListener, ZCRecordValue videoFieldRecordValue, int fieldPosition, File completedFile) {
        this.compressionListener = compressionListener;
        this.videoFieldRecordValue = videoFieldRecordValue;
        this.fieldPosition = fieldPosition;
        this.completedFile = completedFile;
    }

    public void run() {
        LinearLayout fieldLayout;
        LinearLayout emptyLayout = null;
        // Locate the video field's layout, inside the matching subform entry when auto save is on
        if (this.compressionListener.fieldObject.isSubformField() && this.compressionListener.fragment.baseSubFormField.isAutoSaveEnabled()) {
            // indexOf gives -1 when the record is not among the entries, which leaves fieldLayout
            // null.
            int subFormEntryIndex =  this.compressionListener.fragment.baseSubFormField.getSubFormEntries().indexOf(this.compressionListener.compressionManager.getSubformRecord());
            if (subFormEntryIndex >= 0) {
                // Entry child views are assumed to follow the same order as getSubFormEntries().
                LinearLayout subFormEntryLayout = (LinearLayout) ((LinearLayout) this.compressionListener.fragment.containerSubformEntries.getChildAt(subFormEntryIndex)).findViewById(R.id.subFormFieldsLinearLayout);
                // A collapsed entry, one that is not VISIBLE, gets no view update.
                if (subFormEntryLayout.getVisibility() == View.VISIBLE) {
                    List<ZCField> fields = this.compressionListener.fragment.baseSubFormField.getSubForm().getFields();
                    int size = fields.size();
                    int index = -1;
                    // A linear search by field name; the first match's position is used as the
                    // child index. For example, fields [name, clip, notes] with the video field
                    // named clip give index 1, the entry's second child.
                    for (int x = 0; x < size; x++) {
                        if (fields.get(x).getFieldName().equals( this.videoFieldRecordValue.getField().getFieldName())) {
                            index = x;
                            break;
                        }
                    }
                    if (index >= 0) {
                        fieldLayout = (LinearLayout) subFormEntryLayout.getChildAt(index);
                    } else {
                        fieldLayout = emptyLayout;
                    }
                } else {
                    fieldLayout = emptyLayout;
                }
            } else {
                fieldLayout = emptyLayout;
            }
        } else {
            fieldLayout = (LinearLayout) this.compressionListener.fragment.fieldsLinearLayout.getChildAt(this.fieldPosition);
        }
        // When no row is found, the view changes are skipped, but the record value below is still
        // filled and uploaded.
        if (fieldLayout != null) {
            ProgressBar progressBar = fieldLayout.findViewById(R.id.progressBarImageViewAfterImageUpload);
            ProximaNovaTextView playIconImageView = (ProximaNovaTextView) fieldLayout.findViewById(R.id.playIconImageView);
            ImageView previewImageView = (ImageView) fieldLayout.findViewById(R.id.previewImageView);
            progressBar.setVisibility(View.GONE);
            playIconImageView.setVisibility(View.VISIBLE);
            // Stops any animation left running on the preview while compression was pending.
            previewImageView.clearAnimation();
            previewImageView.setOnClickListener(new CompressedVideoPreviewClickListener(this));
        }
        this.videoFieldRecordValue.setFileSelected(true);
        this.videoFieldRecordValue.setFileName(this.compressionListener.fileNameWithExtension);
        // The path comes from the listener's resultFile, not from completedFile.
        this.videoFieldRecordValue.setFilePath(this.compressionListener.resultFile.getPath());
        this.compressionListener.fragment.checkAndDoUploadFile(this.videoFieldRecordValue.getField(), this.videoFieldRecordValue);
    }
}
