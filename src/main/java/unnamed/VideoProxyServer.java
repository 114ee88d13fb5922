/*
 * Shares one lazily created HttpProxyCache for a single URL among overlapping requests by counting
 * active clients. Each request counts itself in and creates the cache if needed under the object
 * lock. It then runs against the cache and counts itself out in a finally block. When the count
 * reaches zero the cache is shut down and dropped, and the next request builds a fresh one. Cache
 * progress is posted to the main thread and fanned out to the registered listeners.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.danikula.videocache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class VideoProxyServer {
   private final String url;
   private final List<CacheListener> listeners;
   private final AtomicInteger clientCount;
   private final CacheListener uiListener;
   private final CacheConfig config;
   private volatile HttpProxyCache proxyCache;

   private synchronized void release() {
      // With two overlapping requests the count goes 1, 2, then 1 on the first release, which
      // keeps the cache, and 0 on the second, which shuts it down. The <= also covers a count that
      // shutdown already reset, where 0 becomes -1.
      if (this.clientCount.decrementAndGet() <= 0 && this.proxyCache != null) {
         this.proxyCache.shutdown();
         this.proxyCache = null;
      }
   }

   private HttpProxyCache newProxyCache() throws ProxyCacheException {
      // The source uses the config's source-info storage and header injector, and the config
      // derives the cache file from the URL.
      HttpUrlSource source = new HttpUrlSource(this.url, this.config.sourceInfoStorage, this.config.headerInjector);
      File cacheFile = this.config.generateCacheFile(this.url);
      HttpProxyCache cache = new HttpProxyCache(source, new FileCache(cacheFile, this.config.diskUsage));
      cache.registerCacheListener(this.uiListener);
      return cache;
   }

   /** Counts the new client under the same lock, so no release can shut the cache down in between. */
   private synchronized void initProxyCacheIfNeeded() throws ProxyCacheException {
      if (this.proxyCache == null) {
         this.proxyCache = this.newProxyCache();
      }
      this.clientCount.incrementAndGet();

   }

   public VideoProxyServer(String url, CacheConfig config) {
      this.clientCount = new AtomicInteger(0);
      // Copy-on-write lets listeners be added or removed from any thread while the main thread
      // iterates over a snapshot.
      this.listeners = new CopyOnWriteArrayList<>();
      this.url = ProxyUtils.checkNotNull(url);
      this.config = ProxyUtils.checkNotNull(config);
      this.uiListener = new VideoProxyServer.MainThreadListener(url, this.listeners);
   }

   public void registerListener(CacheListener listener) {
      this.listeners.add(listener);
   }

   public void unregisterListener(CacheListener listener) {
      this.listeners.remove(listener);
   }

   public void requestFromOffset(int offset) throws ProxyCacheException, IOException {
      this.initProxyCacheIfNeeded();

      try {
         this.proxyCache.requestFromOffset(offset);
      } finally {
         // Runs even when the request throws, so a failed request still lowers the count.
         this.release();
      }

   }

   public void processSocketRequest(ProxyRequest request, Socket socket) throws ProxyCacheException, IOException {
      this.initProxyCacheIfNeeded();

      try {
         this.proxyCache.processRequest(request, socket);
      } finally {
         this.release();
      }

   }

   public int getClientCount() {
      return this.clientCount.get();
   }

   public synchronized void shutdown() {
      this.listeners.clear();
      if (this.proxyCache != null) {
         // Detaching the listener before shutdown stops further progress messages from the old
         // cache.
         this.proxyCache.registerCacheListener(null);
         this.proxyCache.shutdown();
         this.proxyCache = null;
      }

      this.clientCount.set(0);
   }

   public static final class MainThreadListener extends Handler implements CacheListener {
      private final String cacheUrl;
      private final List<CacheListener> listenerList;

      public MainThreadListener(String cacheUrl, List<CacheListener> listenerList) {
         // Binding to the main looper makes handleMessage, and so every listener callback, run on
         // the UI thread.
         super(Looper.getMainLooper());
         this.cacheUrl = cacheUrl;
         this.listenerList = listenerList;
      }

      @Override
      public void handleMessage(Message message) {
         Iterator<CacheListener> iterator = this.listenerList.iterator();

         while(iterator.hasNext()) {
            iterator.next().onCacheAvailable((File)message.obj, this.cacheUrl, message.arg1);
         }

      }

      @Override
      public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
         // The URL is fixed per instance, so only the percentage and the file travel in the pooled
         // message.
         Message message = this.obtainMessage();
         message.arg1 = percentsAvailable;
         message.obj = cacheFile;
         this.sendMessage(message);
      }
   }
}
