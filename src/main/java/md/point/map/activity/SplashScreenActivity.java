/*
 * Startup screen that checks the server's database version and then opens MainActivity. getVersion
 * asks the server for a version string and compares it with the one stored under "verssion_db"
 * (default "1.0"). CopyDb then creates the local database off the main thread and, only when the
 * versions differ, closes it and passes the new version to database.services. After the task
 * finishes, MainActivity starts one second later and this screen finishes.
 */
package md.point.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import md.point.map.R;
import md.point.map.db.helper.Database;
import md.point.map.repo.APIMap;
import md.point.map.utils.LocaleHelper;
import md.point.map.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Set by CopyDb's background step and read in its onPostExecute.
     */
    Database database;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "ru"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getVersion();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getVersion() {
        APIMap apiDalmelin = StringUtils.retofitApiDalmelin("https://point.md").create(APIMap.class);
        Call<String> call = apiDalmelin.getVersion();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                String dbVersion = StringUtils.getSharePref("verssion_db", "1.0", SplashScreenActivity.this);
                // An empty body or any code other than 200 is handled like a failed call: the
                // stored version is kept and no update runs.
                if (response.code() == 200 && response.body() != null) {
                    String serverVersion = response.body();

                    // For example, a stored "1.0" and a server "1.1" take the update path with
                    // "1.1", while equal strings skip it.
                    if (!dbVersion.equals(serverVersion)) {
                        Log.e("startDownload", serverVersion);
                        new CopyDb(true, serverVersion).execute();
                    } else {
                        new CopyDb(false, dbVersion).execute();
                    }

                } else {
                    new CopyDb(false, dbVersion).execute();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                String dbVersion = StringUtils.getSharePref("verssion_db", "1.0", SplashScreenActivity.this);
                new CopyDb(false, dbVersion).execute();

            }
        });
    }

    class CopyDb extends AsyncTask<Void, Integer, Void> {
        Boolean isCopy = false;
        String dbVersion;

        CopyDb(Boolean isCopy, String dbVersion) {
            this.isCopy = isCopy;
            this.dbVersion = dbVersion;

        }

        @Override
        protected Void doInBackground(Void... voids) {


            // Errors are swallowed so the splash screen still moves on to MainActivity.
            try {
                database = new Database(getApplicationContext());
                database.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Only the update path closes the database before passing the server version on.
            if (isCopy) {
                database.close();
                database.services(getApplicationContext(), dbVersion);
            }
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }, 1000);

        }
    }


}
