/*
 * Application subclass that sets up process-wide singletons in onCreate: one WebSocket bound to
 * the application and the shared ImageLoader. The loader is set by default to cache images in
 * memory and on disc. The static getters hand these objects to the rest of the app and return null
 * until onCreate has run.
 */
package com.ralneria.controllers;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralneria.controllers.websocket.WebSocket;

public class App extends Application {
    /**
     * Класс для работы с операциями WebSocket
     */
    private static WebSocket webSocket;
    /**
     * Класс для работы с операциями ImageLoader
     */
    private static ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();

        webSocket = new WebSocket(this);

        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // init must run before any displayImage call, such as the avatar loading in OperatorItem.
        imageLoader.init(config);
    }

    /**
     * Возвращает экземпляр класса WebSocket
     * @return экземпляр WebSocket
     */
    public static WebSocket getWebSocket() {
        return webSocket;
    }

    /**
     * Возвращает экземпляр класса ImageLoader
     * @return экземпляр ImageLoader
     */
    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static boolean getDebug() {
        // Hard-coded, so it always reports debug mode.
        return true;
    }
}
