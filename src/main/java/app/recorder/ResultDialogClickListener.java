package app.recorder;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyrovia.md5.record.RecordAnimalActivity;

public class ResultDialogClickListener implements DialogInterface.OnClickListener {

    public final RecordAnimalActivity activity;
    public final int resultCode;
    public final Intent data;

    public ResultDialogClickListener(RecordAnimalActivity activity, int resultCode, Intent data) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The projection result reaches the recorder first. Recording is then set up with the
        // activity's audio flag and handler. Only after that is the media recorder started.
        RecordAnimalActivity.getRecorder(activity).onProjectionResult(resultCode, data);
        RecordAnimalActivity.getRecorder(activity).startRecording(activity, RecordAnimalActivity.isRecordAudio(activity), RecordAnimalActivity.getHandler(activity));
        RecordAnimalActivity.getRecorder(activity).getMediaRecorder().start();
        // Posted on the text layout with a 100 ms delay: a text line is created, and only then is
        // the recorder flagged as recording.
        RecordAnimalActivity.getTextLayout(activity).postDelayed(() -> {
            RecordAnimalActivity.createTextLineFor(activity);
            RecordAnimalActivity.getRecorder(activity).setRecording(true);
        }, 100);
    }
}
