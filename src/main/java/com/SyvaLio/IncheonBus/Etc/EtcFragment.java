/*
 * Shows the stored DB version and opens the bus information site in WebViewActivity when the
 * reference row is tapped, with the row's label as the screen title.
 */
package com.SyvaLio.IncheonBus.Etc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.SyvaLio.IncheonBus.Common.ApiService;
import com.SyvaLio.IncheonBus.Common.WebViewActivity;
import com.SyvaLio.IncheonBus.databinding.FragmentEtcBinding;

/**
 * 기타 탭: DB 버전과 정보 제공처.
 */
public class EtcFragment extends Fragment {

    /**
     * Kept as a field because both the click listener and onResume reach views through it after
     * onCreateView returns.
     */
    private FragmentEtcBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentEtcBinding.inflate(inflater, container, false);

        // The title is read from the text view at tap time, so it matches the label currently
        // shown.
        binding.refLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("title", binding.bisTextView.getText().toString());
            intent.putExtra("url", ApiService.BIS_URL);
            startActivity(intent);
        });

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // DB 업데이트가 끝나면 바뀌므로 화면에 돌아올 때마다 다시 읽는다.
        int version = getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("DBVersion", 0);
        // Shows 0 when no "DBVersion" entry has been stored yet.
        binding.dbVersionTextView.setText(String.valueOf(version));
    }
}
