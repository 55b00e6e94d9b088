/*
 * Holds three int figures of a download, the total size, the size so far and the progress, and
 * offers setters only.
 */
package md.point.map.model.download;

/**
 * Progress of the database download, sizes in whole megabytes.
 */
public class Download {

    private int totalFileSize;
    private int currentFileSize;
    private int progress;

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setCurrentFileSize(int currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
