package com.talvatia.sxf.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talvatia.sxf.R;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描条形码/二维码：相机预览帧交给 ZXing 解码，解出的内容放入 scanResult 后关闭界面。
 * 通过 action com.talvatia.sxf.camera.decode 启动（如缴费账号扫描），调用方在 onResume 中读取 scanResult。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/** 最近一次扫描结果，调用方读取后置空 */
	public static String scanResult;

	private static final int REQUEST_CAMERA = 1;

	private final MultiFormatReader reader = new MultiFormatReader();
	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private boolean surfaceReady = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
		SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = preview.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		} else if (surfaceReady) {
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CAMERA) {
			// 未授权相机则无法扫描，直接返回
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				finish();
			} else if (surfaceReady) {
				openCamera();
			}
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	private void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				finish();
				return;
			}
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			camera.setOneShotPreviewCallback(this);
		} catch (IOException e) {
			e.printStackTrace();
			closeCamera();
			finish();
		} catch (RuntimeException e) {
			// 相机被占用或不可用
			e.printStackTrace();
			closeCamera();
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 每次取一帧预览（NV21，前面是亮度数据）解码；解不出来再取下一帧。
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (camera == null || data == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result result = reader.decodeWithState(bitmap);
			scanResult = result.getText();
			finish();
		} catch (ReaderException e) {
			camera.setOneShotPreviewCallback(this);
		} finally {
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (Build.VERSION.SDK_INT < 23
				|| checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		closeCamera();
	}
}
