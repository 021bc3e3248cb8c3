/*
 * Keeps one shared recognizer wrapper per process: getInstance builds it, and startRecognize
 * creates the SpeechRecognizer on first use and starts a Chinese free-form session. The result or
 * error callback forwards to the listener that was set last. stopListening and cancelListening do
 * nothing until a session has been started. Partial results and audio events are ignored.
 */
package com.yf.module_base.manager.xf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Stand-in for the device speech-recognition service the app used: it runs on Android's own
 * SpeechRecognizer and reports the recognised text, or the error code, through EvaluateListener.
 * 语音转文字：基于系统 SpeechRecognizer。
 */
public class VoiceToTextManager implements RecognitionListener {

    private static VoiceToTextManager instance;
    private final Context mContext;
    private SpeechRecognizer mRecognizer;
    private EvaluateListener mEvaluateListener;

    private VoiceToTextManager(Context context) {
        // Holding the application context means the singleton keeps no Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances; later calls ignore
     * their context argument.
     */
    public static synchronized VoiceToTextManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceToTextManager(context);
        }
        return instance;
    }

    public void setEvaluateListener(EvaluateListener listener) {
        mEvaluateListener = listener;
    }

    public void startRecognize() {
        if (mRecognizer == null) {
            // Created once and reused for later sessions; SpeechRecognizer expects its calls on
            // the main thread.
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
            mRecognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        mRecognizer.startListening(intent);
    }

    /**
     * Ends audio capture but lets the recognizer still deliver a result, unlike cancelListening,
     * which drops the session.
     */
    public void stopListening() {
        if (mRecognizer != null) {
            mRecognizer.stopListening();
        }
    }

    public void cancelListening() {
        if (mRecognizer != null) {
            mRecognizer.cancel();
        }
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (mEvaluateListener != null) {
            // Forwards only the top candidate, or an empty string when the bundle lists none.
            mEvaluateListener.onResult(texts == null || texts.isEmpty() ? "" : texts.get(0));
        }
    }

    @Override
    public void onError(int error) {
        if (mEvaluateListener != null) {
            mEvaluateListener.onError(error);
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
