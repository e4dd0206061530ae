/*
 * Downloads a new copy of the database from the server on a background thread while a
 * non-cancelable spinner dialog covers the screen. The constructor shows the dialog, so it must
 * run on the UI thread; start() then runs run(), which streams the file to a temporary path and
 * renames it over DB_PATH. The outcome goes to downloadComplete, which stores DBVersion in shared
 * preferences only on success and dismisses the dialog in both cases.
 */
package com.SyvaLio.IncheonBus.Common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DBdownloader extends Thread {
    private Activity activity;
    private int DBVersion; // 변경된 DB 버전
    private ProgressDialog progressDialog;

    public DBdownloader(Activity activity, int DBVersion) {
        this.activity = activity;
        this.DBVersion = DBVersion;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("DB업데이트 중..\r\n잠시만 기다려주세요.");
        progressDialog.show();
    }

    public void run() {
        // 임시 파일에 받고, 끝까지 받았을 때만 DB 파일과 바꾼다.
        File downloadFile = new File(DBManager.DB_PATH + ".download");
        boolean isDownloaded = false;
        try {
            URL url = new URL(Common.SERVER_URL + "/" + DBManager.DB_NAME);
            url.openConnection().connect();
            try (InputStream is = new BufferedInputStream(url.openStream());
                 OutputStream os = new FileOutputStream(downloadFile)) {

                byte data[] = new byte[1024];
                int count;
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                }

                os.flush();
            }
            // renameTo reports failure by returning false rather than throwing, and false counts
            // as a failed download.
            isDownloaded = downloadFile.renameTo(new File(DBManager.DB_PATH));
        } catch (Exception e) {
        }

        // 0 means the new file is in place and 1 means failure; any exception during the download
        // also ends here as 1.
        downloadComplete.sendEmptyMessage(isDownloaded ? 0 : 1);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so with
     * construction on the UI thread, handleMessage can safely touch the dialog and show toasts.
     */
    Handler downloadComplete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { // 받지 못했으면 버전을 기억하지 않으므로 다음 실행 때 다시 받는다.
                Toast.makeText(activity.getApplicationContext(), "DB 업데이트에 실패했습니다.", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                return;
            }
            SharedPreferences mPref = activity.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE); // 설정 값 불러오기
            SharedPreferences.Editor editor = mPref.edit();
            editor.putInt("DBVersion", DBVersion); // 현재 DB 버전 기억
            // commit writes synchronously, so the new version is stored before the success toast
            // appears.
            editor.commit();
            Toast.makeText(activity.getApplicationContext(), "DB가 적용되었습니다.", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    };
}
