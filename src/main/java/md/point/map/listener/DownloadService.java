/*
 * Downloads a database file over HTTP in a background service, writes it to temp.sqlite in the
 * databases folder, then swaps it in under Database.DB_NAME. onHandleIntent sets DB_PATH and then
 * initDownload queues a Retrofit call. On a 200 response, downloadFile streams the body to disk
 * and calls onDownloadComplete. That method replaces the old database file, saves
 * Database.versionDb under the "verssion_db" preference and sends the local "item_version_db"
 * broadcast. Every file path is built from the shared DB_PATH, so it must be set before the
 * download starts. enqueue is asynchronous, so onHandleIntent returns before any bytes arrive.
 */
package md.point.map.listener;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import md.point.map.db.helper.Database;
import md.point.map.model.download.Download;
import md.point.map.repo.APIMap;
import md.point.map.utils.StringUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadService extends IntentService {

    int notificationId = 1;
    /**
     * Size of the whole body in whole megabytes, recomputed on every chunk.
     */
    private int totalFileSize;
    String DB_PATH = "";

    public DownloadService() {
        super("Download Service");
    }

    @Override
    protected void onHandleIntent(@androidx.annotation.Nullable Intent intent) {
        // This is built here because the databases folder needs a ready context. It is the same
        // folder that downloadFile writes temp.sqlite into.
        DB_PATH = Database.getDatabaseFolder(this);
        initDownload();
    }

    private void initDownload() {
        // The base URL is fixed here, and APIMap supplies the download endpoint.
        APIMap apiMap = StringUtils.retofitApiDalmelin("https://point.md").create(APIMap.class);
        Call<ResponseBody> request = apiMap.downloadDatabase();
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 response writes a file; other status codes and failed calls end
                // without renaming anything or sending a broadcast.
                if (response.code() == 200) {
                    try {
                        downloadFile(response.body());

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private void downloadFile(ResponseBody body) throws IOException {

        int count;
        // Reads 4 KB at a time from a stream buffered in 8 KB blocks.
        byte data[] = new byte[1024 * 4];
        long fileSize = body.contentLength();
        InputStream bis = new BufferedInputStream(body.byteStream(), 1024 * 8);
        // Writing to a temp name leaves the current database untouched until the whole body has
        // been written.
        File outputFile = new File(DB_PATH + "temp.sqlite");
        OutputStream output = new FileOutputStream(outputFile);
        long total = 0;
        long startTime = System.currentTimeMillis();
        int timeCount = 1;
        while ((count = bis.read(data)) != -1) {

            total += count;
            // Truncates toward zero, so a 5,500,000-byte body gives 5,500,000 / 1,048,576 ≈ 5.24,
            // stored as 5.
            totalFileSize = (int) (fileSize / (Math.pow(1024, 2)));
            double current = Math.round(total / (Math.pow(1024, 2)));

            // Assumes a positive content length; for example, 1,048,576 of 5,242,880 bytes gives
            // 104,857,600 / 5,242,880 = 20.
            int progress = (int) ((total * 100) / fileSize);

            long currentTime = System.currentTimeMillis() - startTime;

            Download download = new Download();
            download.setTotalFileSize(totalFileSize);

            // Throttles updates by elapsed milliseconds: the threshold starts at 10 ms and rises
            // by 10 ms per update, so after 35 ms the first update fires and the next needs more
            // than 20 ms.
            if (currentTime > 10 * timeCount) {

                download.setCurrentFileSize((int) current);
                download.setProgress(progress);
                timeCount++;
            }
            Log.d("progress","p"+progress);
            output.write(data, 0, count);
       }

        output.flush();
        output.close();
        bis.close();
        onDownloadComplete();

    }

    /**
     * Receivers get only the action string; no extras are put on the intent.
     */
    private void sendIntent(Download download) {
        Intent intent = new Intent("item_version_db");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private boolean isFileExists(String name){
        File file = new File(Database.getDatabaseFolder(this)+name);
        return file.exists();
    }

    /**
     * Moves temp.sqlite into place under Database.DB_NAME, stores its version, then reports
     * completion.
     */
    private void onDownloadComplete() {

        Download download = new Download();
        download.setProgress(100);
        // Removes the old database first so the rename target is free.
        if(isFileExists(Database.DB_NAME)){
            new File(DB_PATH + Database.DB_NAME).delete();
        }
        File temp = new File(DB_PATH + "temp.sqlite");
        temp.renameTo(new File(DB_PATH +Database.DB_NAME));
        // Stores Database.versionDb rather than any value read from the downloaded body.
        StringUtils.saveSharePreference("verssion_db", Database.versionDb, this);
        sendIntent(download);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }
}
