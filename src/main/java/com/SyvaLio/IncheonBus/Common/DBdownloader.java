package com.SyvaLio.IncheonBus.Common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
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
        try {
            URL url = new URL(Common.SERVER_URL + "/" + DBManager.DB_NAME);
            url.openConnection().connect();
            InputStream is = new BufferedInputStream(url.openStream());
            OutputStream os = new FileOutputStream(DBManager.DB_PATH);

            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }

            os.flush();
            os.close();
            is.close();
        } catch (Exception e) {
        }

        downloadComplete.sendEmptyMessage(0);
    }

    Handler downloadComplete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SharedPreferences mPref = activity.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE); // 설정 값 불러오기
            SharedPreferences.Editor editor = mPref.edit();
            editor.putInt("DBVersion", DBVersion); // 현재 DB 버전 기억
            editor.commit();
            Toast.makeText(activity.getApplicationContext(), "DB가 적용되었습니다.", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    };
}
