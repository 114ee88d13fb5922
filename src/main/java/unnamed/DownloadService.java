package unnamed;

import android.app.Notification;
import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

public interface DownloadService {

    boolean isConnected();

    boolean startTask(String url, String path, boolean isDirectory, int max, int connectTimeout, int flag, boolean autoRunOnWifi, FileDownloadHeader header, boolean force);

    void unbindService(Context context);

    boolean pause(int i);

    boolean isRunning(int i);

    long getSoFarBytes(int i);

    byte getStatus(int i);

    void pauseAllTasks();

    boolean isDownloading(int id);

    void stopForeground(boolean z);

    boolean isIdle();

    void bindService(Context context);

    long getTotalBytes(int i);

    void shutdown();

    void startForeground(int i, Notification notification);

    void bindServiceThen(Context context, Runnable runnable);

    boolean isFileReady(String absolutePath, String fileName);

    boolean isServiceAlive();
}
