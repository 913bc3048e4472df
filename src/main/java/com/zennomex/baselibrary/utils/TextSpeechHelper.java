/*
 * Keeps one process-wide TextToSpeech engine, created lazily through a holder class. init builds
 * the engine once and reports its asynchronous start through the callback that setOnInitCallback
 * stores; that field is read when onInit fires, so the callback can be set after init as long as
 * that happens before the engine finishes starting. startSpeak needs init first, and after
 * shutDown a later init builds a fresh engine.
 */
package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

/**
 * 文字转语音帮助类
 */

public class TextSpeechHelper {
    private static final String TAG = "TextSpeechHelper";

    /**
     * Null before init and after shutDown; isShutdown and isSpeaking read this.
     */
    private TextToSpeech textToSpeech = null;

    private OnInitCallback onInitCallback;

    public static TextSpeechHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void setOnInitCallback(OnInitCallback onInitCallback) {
        this.onInitCallback = onInitCallback;
    }

    //静态内部类
    private static class SingletonHolder {
        /**
         * The holder class is initialised only on the first getInstance call, and the JVM's class
         * initialisation makes that creation happen once across threads.
         */
        private static TextSpeechHelper instance = new TextSpeechHelper();
    }

    // 私有构造方法
    private TextSpeechHelper() {
    }

    /**
     * Does nothing while an engine exists, so a second call with another context keeps the first
     * engine.
     */
    public void init(Context context) {
        if (textToSpeech == null) {
            // 参数Context,TextToSpeech.OnInitListener
            textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(int status) {
                    // 判断是否转化成功
                    if (status == TextToSpeech.SUCCESS) {
                        textToSpeech.setPitch(1.0f);//方法用来控制音调
                        textToSpeech.setSpeechRate(1.0f);//用来控制语速

                        //检测语言包
                        int englishSupport = textToSpeech.setLanguage(Locale.US);

                        // The later setLanguage call wins, so the engine ends on simplified
                        // Chinese when it is available; the English result only feeds the log
                        // line.
                        int chineseSupport = textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);


                        Log.i(TAG, "onInit: 中文支持:" + (chineseSupport != TextToSpeech.LANG_MISSING_DATA && chineseSupport != TextToSpeech.LANG_NOT_SUPPORTED) + ",英文支持：" +
                            (englishSupport != TextToSpeech.LANG_MISSING_DATA && englishSupport != TextToSpeech.LANG_NOT_SUPPORTED));

                        if (onInitCallback != null) {
                            onInitCallback.onInitSuccess();
                        }

                    } else {
                        //初始化数据丢失或不支持
                        Log.i(TAG, "onInit: 数据丢失或不支持");

                        if (onInitCallback != null) {
                            onInitCallback.onInitError();
                        }
                    }
                }
            });
        }
    }

    /**
     * Throws NullPointerException if init was never called or shutDown has run.
     */
    public void startSpeak(String text) {

        textToSpeech.setPitch(1.0f);  //方法用来控制音调
        textToSpeech.setSpeechRate(1.0f); //用来控制语速

        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "1f");
        // Routes the speech through the music stream, so it follows the media volume.
        params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));

        // QUEUE_FLUSH: new text interrupts anything still being spoken.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
    }

    public void shutDown() {
        // The engine is released whether or not it is speaking; isShutdown() is true afterwards.
        if (textToSpeech != null) {
            //释放TTS的资源
            textToSpeech.stop();
            textToSpeech.shutdown();
            // Clearing the field lets isShutdown report true and lets init build a new engine.
            textToSpeech = null;
        }
    }

    public boolean isSpeaking() {
        return textToSpeech != null && textToSpeech.isSpeaking();
    }

    public boolean isShutdown() {
        return textToSpeech == null;
    }

    public interface OnInitCallback {
        void onInitSuccess();

        void onInitError();
    }
}
