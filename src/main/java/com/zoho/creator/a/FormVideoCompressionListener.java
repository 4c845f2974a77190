/*
 * Receives start and completion callbacks from a VideoCompressionManager and drives the static
 * queue FormFragment.videoQueue, which is shared across fragment instances. Start raises the
 * fragment's running flag. Completion removes the head of the queue and applies a successful
 * result. It then starts the next queued job, or clears the flag.
 */
package com.zoho.creator.a;

import android.widget.LinearLayout;

import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

import java.io.File;

class FormVideoCompressionListener implements VideoCompressionManager.CompressionListener {
    final VideoCompressionManager compressionManager;
    final ZCField fieldObject;
    final String fileNameWithExtension;
    final LinearLayout fieldLayoutFinal;
    final File resultFile;
    final FormFragment fragment;

    FormVideoCompressionListener(FormFragment formFragment, String fileNameWithExtension, ZCField fieldObject, VideoCompressionManager videoCompressionManager, LinearLayout fieldLayoutFinal, File resultFile) {
        this.fragment = formFragment;
        this.fileNameWithExtension = fileNameWithExtension;
        this.fieldObject = fieldObject;
        this.compressionManager = videoCompressionManager;
        this.fieldLayoutFinal = fieldLayoutFinal;
        this.resultFile = resultFile;
    }

    public void  onCompressionStart(ZCRecordValue recordValue) {
        if (recordValue.getField().isSubformField()) {
            // Only subform values track their own running state; the fragment-wide flag is set for
            // every field.
            recordValue.setVideoCompressionRunning(true);
        }
        this.fragment.isVideoCompressionRunning =  true;
    }

    public void  onCompressionComplete(boolean failed, int fieldPosition, File file, ZCRecordValue recordValue) {
        if (recordValue.getField().isSubformField()) {
            recordValue.setVideoCompressionRunning(false);
        }
        // The head is removed on every completion, failed or not, so the finished job must sit at
        // index 0.
        FormFragment.videoQueue.remove(0);
        if (!failed) {
            // With no activity attached there are no views to update, so only the value is filled
            // and no upload is started here.
            if (this.fragment.getActivity() == null) {
                recordValue.setFileSelected(true);
                recordValue.setFileName(this.fileNameWithExtension);
                recordValue.setFilePath(file.getPath());
            } else {
                // View changes have to happen on the main thread, so they are posted with
                // runOnUiThread.
                this.fragment.getActivity().runOnUiThread(new CompressedVideoRunnable(this, recordValue, fieldPosition, file));
            }
        }
        // Start the next queued compression, if any
        if (FormFragment.videoQueue.size() > 0 && !FormFragment.videoQueue.get(0).isCompressionRunning()) {
            FormFragment.videoQueue.get(0).initCompression();
        } else {
            // Reached when the queue is empty or its head already reports running.
            this.fragment.isVideoCompressionRunning =  false;
        }
    }
}
