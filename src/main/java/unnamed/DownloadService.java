/*
 * Contract for a download service bound to a Context: callers bind or unbind it, start tasks from
 * a URL and target path, then query status and byte counts or pause each task by its int id, and
 * can move it to the foreground with a notification or shut it down.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

public interface DownloadService {

    boolean isConnected();

    boolean startTask(String url, String path, boolean isDirectory, int max, int connectTimeout, int flag, boolean autoRunOnWifi, FileDownloadHeader header, boolean force);

    void unbindService(Context context);

    boolean pause(int id);

    boolean isRunning(int id);

    long getSoFarBytes(int id);

    byte getStatus(int id);

    void pauseAllTasks();

    boolean isDownloading(int id);

    void stopForeground(boolean removeNotification);

    boolean isIdle();

    void bindService(Context context);

    long getTotalBytes(int id);

    void shutdown();

    void startForeground(int id, Notification notification);

    void bindServiceThen(Context context, Runnable runnable);

    boolean isFileReady(String absolutePath, String fileName);

    boolean isServiceAlive();
}
