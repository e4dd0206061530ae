/*
 * Fills the tab with a WebView that loads the bus information site with JavaScript on, and a plain
 * WebViewClient keeps navigation inside the view.
 */
package com.SyvaLio.IncheonBus.Transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.SyvaLio.IncheonBus.Common.ApiService;
import com.SyvaLio.IncheonBus.R;

/**
 * 경로 탭: 버스정보시스템의 경로 검색 화면.
 */
public class TransferFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_transfer, container, false);

        // The page loads each time this view is created, so a recreated tab starts again from the
        // site's first page.
        WebView webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiService.BIS_URL);

        return rootView;
    }
}
