/*
 * Mutable holder pairing a download URL and file name with an int task id; toString joins both
 * values after decoded literal prefixes.
 */
package unnamed;

public class DownloadTask {
    public int taskId;
    public String url;
    public String fileName;

    public DownloadTask(String url, String fileName, int taskId) {
        this.taskId = taskId;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + fileName + "'" + StringDecoder.decode("") + url + "'}";
    }
}
