package com.talvazo.enterprise.app.mwx.act.pub;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.dialog.AbstractDialog;

import java.io.File;

/**
 * Push-to-talk recorder: pressing voice_record_btn starts an AMR recording, releasing it stops the
 * recording, closes the dialog and hands the file and its length in seconds to
 * BaseActivity.prepareStart.
 */
public class VoiceDialog extends AbstractDialog {

	private BaseActivity act;
	private MediaRecorder recorder;
	private File file;
	private long startTime;
	private View voice_record_layout;
	private TextView voice_record_time;
	private Handler handler = new Handler();

	/** Shows the elapsed seconds once a second while recording. */
	private Runnable ticker = new Runnable() {
		@Override
		public void run() {
			voice_record_time.setText(getSeconds() + act.getString(R.string.second));
			handler.postDelayed(this, 1000);
		}
	};

	public VoiceDialog(BaseActivity context) {
		super(context, R.style.dialog);
		act = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_activity);
		voice_record_layout = findViewById(R.id.voice_record_layout);
		voice_record_time = (TextView) findViewById(R.id.voice_record_time);
		voice_record_layout.setVisibility(View.GONE);
		Button voice_record_btn = (Button) findViewById(R.id.voice_record_btn);
		voice_record_btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startRecord();
					break;
				case MotionEvent.ACTION_UP:
					stopRecord(true);
					break;
				case MotionEvent.ACTION_CANCEL:
					stopRecord(false);
					break;
				}
				return true;
			}
		});
	}

	private int getSeconds() {
		return (int) ((System.currentTimeMillis() - startTime) / 1000);
	}

	private void startRecord() {
		if (recorder != null) {
			return;
		}
		file = new File(act.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			recorder = null;
			file.delete();
			CustomToast.toastShowDefault(act, R.string.recoding_fail);
			return;
		}
		startTime = System.currentTimeMillis();
		voice_record_layout.setVisibility(View.VISIBLE);
		handler.post(ticker);
	}

	/**
	 * Stops the recording. With deliver the file goes to prepareStart; otherwise, or when the
	 * recorder fails to stop (a press too short to record anything), the file is dropped.
	 */
	private void stopRecord(boolean deliver) {
		if (recorder == null) {
			return;
		}
		handler.removeCallbacks(ticker);
		voice_record_layout.setVisibility(View.GONE);
		int seconds = getSeconds();
		boolean ok = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			ok = false;
		}
		recorder.release();
		recorder = null;
		if (ok && deliver) {
			dismiss();
			act.prepareStart(file.getAbsolutePath(), seconds);
		} else {
			file.delete();
			if (!ok) {
				CustomToast.toastShowDefault(act, R.string.recoding_fail);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closing the dialog mid-press drops the recording.
		stopRecord(false);
	}
}
