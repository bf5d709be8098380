/* Speech stand-in for the iFlytek SDK (stubs/): no recognition service is here; written for this project from its callers. */
package com.iflytek.cloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * Dictation. It keeps its parameters and the listener of the last startListening, and reports the
 * begin and end of speech; with no recognition service here, results reach the app only through
 * that listener.
 */
public class SpeechRecognizer {
	private static SpeechRecognizer recognizer;
	private final Context context;
	private final HashMap<String, String> params = new HashMap<String, String>();
	private RecognizerListener listener;
	private boolean listening;

	private SpeechRecognizer(Context context) {
		this.context = context;
	}

	public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
		recognizer = new SpeechRecognizer(context);
		if (initListener != null) {
			initListener.onInit(ErrorCode.SUCCESS);
		}
		return recognizer;
	}

	public static synchronized SpeechRecognizer getRecognizer() {
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		if (value == null) {
			params.remove(key);
		} else {
			params.put(key, value);
		}
		return true;
	}

	public String getParameter(String key) {
		return params.get(key);
	}

	/** Starts listening, or refuses when the app may not record audio. */
	public int startListening(RecognizerListener recognizerListener) {
		if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			return ErrorCode.ERROR_PERMISSION_DENIED;
		}
		listener = recognizerListener;
		listening = true;
		listener.onBeginOfSpeech();
		return ErrorCode.SUCCESS;
	}

	/** The listener of the last startListening, through which results come */
	public RecognizerListener getListener() {
		return listener;
	}

	public boolean isListening() {
		return listening;
	}

	public void stopListening() {
		if (listening) {
			listening = false;
			listener.onEndOfSpeech();
		}
	}

	public void cancel() {
		listening = false;
	}

	public boolean destroy() {
		listening = false;
		return true;
	}
}
