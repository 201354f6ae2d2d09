/*
 * Records a camera video with microphone audio to external storage, named by the "filename" extra,
 * then uploads it when it can and closes. onCreate opens the camera in initialize, starts a
 * 22-second CountDownTimer that ends in stopRecording, and posts startRecording one second later.
 * stopRecording releases the recorder and camera, saves the path in ApplicationState and, when
 * online and the session's SOS type is "Update", sends the file through ServiceManager; the
 * onRequestComplete, onError and onRequestCancel callbacks then finish the activity. onPause also
 * calls stopRecording, and because mRecorder is set to null on release, whichever call comes
 * second does nothing.
 */
package com.ixvavia.delhi;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixvavia.common.ApplicationState;
import com.ixvavia.common.ConnectionDetector;
import com.ixvavia.common.IServiceCallBacks;
import com.ixvavia.common.SessionManager;
import com.ixvavia.servicemanager.ServiceManager;

import java.io.IOException;
import java.lang.reflect.Method;

public class VideoCaptureActivity extends Activity  implements SurfaceHolder.Callback, IServiceCallBacks
{
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Intent comigIntent;
	private Camera mCamera;
	/**
	 * Appended directly to the storage root with no separator added; for example, "/clip.mp4"
	 * gives the root path followed by "/clip.mp4".
	 */
	private String filename = null;
	/**
	 * Set in startRecording. A null value marks the recorder as not yet started or already
	 * released, and every cleanup block checks for it.
	 */
	public MediaRecorder mRecorder = null;

	@Override
	public void onBackPressed() {
		// Back is ignored while recording
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surface);
		// Keeps the screen on so the display does not sleep during the recording.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		comigIntent = getIntent();
		if (comigIntent != null)
		{
			filename = comigIntent.getStringExtra("filename");
		}

		// 22000 ms in total, and recording starts at 1000 ms, so about 21 seconds are recorded
		// before onFinish stops it; onTick does nothing.
		new CountDownTimer(22000,1000)
		{
			@Override
			public void onTick(long millisUntilFinished) {}
			@Override
			public void onFinish() 
			{
				stopRecording();
			}
		}.start();
		
		initialize();
		
		// startRecording runs one second after onCreate, after initialize has registered this
		// activity as the surface callback.
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					startRecording();
				} catch (IOException e) 
				{
					e.getMessage();
					// On an IOException the recorder is released and set to null, so a later
					// stopRecording skips the release.
					mRecorder.release();
					mRecorder = null;
				}
			}
		}, 1000);
	}

	private void initialize()
	{
		surfaceView = (SurfaceView)findViewById(R.id.surface_camera);		
		// Camera.open opens the first back-facing camera, which surfaceCreated then checks for
		// null.
		mCamera = Camera.open();
		// The rotation is applied through reflection; any exception is swallowed, so the preview
		// is left unrotated when the call fails.
		setDisplayOrientation(mCamera, 90);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void startRecording() throws IOException 
	{
		// The shared video path is cleared here and set again only in stopRecording when filename
		// is non-null.
		ApplicationState.sharedInstance().mFilePathForVideo ="";
		if (mCamera == null)
		{
			mCamera = Camera.open();
		}		
		String path=Environment.getExternalStorageDirectory().getAbsolutePath();
		mRecorder = new MediaRecorder();
		// The camera is unlocked before setCamera so that MediaRecorder can use it; stopRecording
		// locks it again before releasing it.
		mCamera.lock();
		mCamera.unlock();
		mRecorder.setCamera(mCamera);
		// MediaRecorder needs this order: sources, then output format, then encoders and output
		// file, then prepare before start, or it throws IllegalStateException.
		mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// AAC audio is used on Gingerbread and later, and AMR_NB on earlier versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) 
		{
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		}
		else
		{
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}
		mRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		mRecorder.setOutputFile(path+filename);
		mRecorder.prepare();
		mRecorder.start();
	}

	private void stopRecording()
	{
		if (mRecorder != null) 
		{
			System.out.println("Release recorder");
			mRecorder.stop();
			mRecorder.reset();
			mRecorder.release();
			// The camera is locked back from the recorder before it is released.
			mCamera.lock();
			mCamera.release();
			mRecorder = null;
			if (filename != null)
			{
				// This matches the file written by startRecording, root path plus filename, for
				// other code to read through ApplicationState.
				ApplicationState.sharedInstance().mFilePathForVideo =Environment.getExternalStorageDirectory()+filename;
				ConnectionDetector mConnectionDetector=new ConnectionDetector(this);
				if(mConnectionDetector.isConnectingToInternet())
				{
					ServiceManager service = new ServiceManager(this, this);
					SessionManager mSessionManager = new SessionManager(this);
					System.out.println("Video Capture Activity: mSessionManager.getSOStype()" + mSessionManager.getSOStype());
					// The upload happens only when the session's SOS type is "Update"; its result
					// comes back through the callbacks below, which finish the activity.
					if(mSessionManager.getSOStype().equals("Update"))
					{
						service.SendVideoFile(Environment.getExternalStorageDirectory()+filename,mSessionManager.getNPRegistrationNo(),true);
					}
					else
					{
						System.out.println("As Location is not updated to server, not uploading the video to avoid 'Update' event to be sent to server before 'new'");
						if (mRecorder != null) 
						{
						mRecorder.stop();
						mRecorder.reset();
						mRecorder.release();
						mCamera.release();
						mRecorder = null;
						}
						finish();
					}
				}
				else
				{
					// Offline: a toast reports it and the activity finishes without uploading.
					Toast.makeText(this, "No Internet to upload video", Toast.LENGTH_SHORT).show();
					if (mRecorder != null) 
					{
						mRecorder.stop();
						mRecorder.reset();
						mRecorder.release();
						mCamera.release();
						mRecorder = null;
					}
					finish();
				}
			}
			else
			{
				finish();
			}
		}	
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{

		// The camera's own parameters are read and written back unchanged; a null camera shows a
		// toast and finishes.
		if (mCamera != null) 
		{
			Camera.Parameters params = mCamera.getParameters();
			mCamera.setParameters(params);
		}
		else 
		{
			Toast.makeText(getApplicationContext(), "Camera not available!",Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void setDisplayOrientation(Camera camera, int angle)
	{
		Method setDisplayOrientationMethod;
		try
		{
			setDisplayOrientationMethod = camera.getClass().getMethod("setDisplayOrientation", int.class);
			if (setDisplayOrientationMethod != null)
				setDisplayOrientationMethod.invoke(camera, angle);
		} catch (Exception e1)
		{}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// While recording, only the preview is stopped; without a recorder the activity finishes.
		if (mRecorder != null)
		{
			mCamera.stopPreview();
		}
		else 
		{
			finish();
		}
	}

	@Override
	protected void onPause() 
	{
		System.out.println("onPause");
		super.onPause();
		// Leaving the screen ends the recording early through the same path as the timer.
		stopRecording();
	}

	/**
	 * Same release steps as stopRecording, without saving the path or uploading.
	 */
	private void releaseMediaRecorder()
	{
		System.out.println("releaseMediaRecorder");
		if (mRecorder != null) 
		{
			mRecorder.stop();
			mRecorder.reset();
			mRecorder.release();
			mCamera.lock();
			mCamera.release();
			mRecorder = null;
		}
	}

	@Override
	public void onRequestComplete(String data, int caller) 
	{
		Toast.makeText(getApplicationContext(), "Recording finished uploading the video to portal", Toast.LENGTH_SHORT).show();
		// Only the data "Successful" finishes the activity; any other value leaves it open.
		if(data.equals("Successful"))
		{
			if (mRecorder != null) 
			{
				mRecorder.stop();
				mRecorder.reset();
				mRecorder.release();
				mCamera.release();
				mRecorder = null;
			}
			finish();
		}
	}

	@Override
	public void onError(String errorString, int caller) 
	{
		// Every upload error is reported as a lost connection, whatever errorString holds.
		Toast.makeText(this, "No Internet while uploading video", Toast.LENGTH_SHORT).show();
		if (mRecorder != null) 
		{
			mRecorder.stop();
			mRecorder.reset();
			mRecorder.release();
			mCamera.release();
			mRecorder = null;
		}
		finish();

	}

	@Override
	public void onRequestCancel(String errorString, int caller) 
	{
		Toast.makeText(this, "Video upload canceled", Toast.LENGTH_SHORT).show();
		if (mRecorder != null) 
		{
			mRecorder.stop();
			mRecorder.reset();
			mRecorder.release();
			mCamera.release();
			mRecorder = null;
		}
		finish();
	}
}
