/*
 * Searches routes as the user types and lists them, and a tapped row opens StopActivity with that
 * Route. The list field is replaced, not edited, on each change, and the adapter reads it for
 * counts and rows. So notifyDataSetChanged must follow each replacement. Bookmark icons are read
 * from UseLogManager for every row drawn, and onResume redraws rows so changes made on another
 * screen appear.
 */
package com.SyvaLio.IncheonBus.Route;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.SyvaLio.IncheonBus.Common.DBManager;
import com.SyvaLio.IncheonBus.Common.UseLogManager;
import com.SyvaLio.IncheonBus.R;
import com.SyvaLio.IncheonBus.Stop.StopActivity;
import com.SyvaLio.IncheonBus.databinding.CellSearchBinding;
import com.SyvaLio.IncheonBus.databinding.FragmentRouteBinding;

import java.util.ArrayList;

/**
 * 노선 탭: 노선번호 검색.
 */
public class RouteFragment extends Fragment {

    /**
     * Shared by the text watcher, the click listener and the adapter, and row positions index
     * straight into it.
     */
    private ArrayList<Route> list = new ArrayList<>();
    private RouteAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentRouteBinding binding = FragmentRouteBinding.inflate(inflater, container, false);

        adapter = new RouteAdapter();
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), StopActivity.class);
            intent.putExtra("route", list.get(position));
            startActivity(intent);
        });

        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // Blank or whitespace-only input clears the list without querying the database.
                list = keyword.length() == 0 ? new ArrayList<>() : DBManager.getRouteList(keyword);
                adapter.notifyDataSetChanged();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws only and does not query again, but each row rereads its bookmark state.
        adapter.notifyDataSetChanged();
    }

    private class RouteAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is bound and reused, and a new one is inflated only when none is
            // given.
            CellSearchBinding binding = convertView == null
                    ? CellSearchBinding.inflate(getLayoutInflater(), parent, false) : CellSearchBinding.bind(convertView);
            Route route = list.get(position);

            // Visibility, text and color are all set explicitly on every row because rows are
            // recycled.
            binding.routeTypeTextView.setVisibility(View.VISIBLE);
            binding.routeTypeTextView.setText(route.getProperty("route_type"));
            binding.routeTypeTextView.setBackgroundResource(R.drawable.round_corner);
            // mutate gives this row its own drawable, so recoloring it does not tint the shared
            // round_corner background of other rows.
            GradientDrawable drawable = (GradientDrawable) binding.routeTypeTextView.getBackground().mutate();
            drawable.setColor(route.getRouteColor());
            // Only two-character types keep their text and route color. For example, "간선" stays,
            // while "" or "-" becomes a gray "-" label.
            if (route.getProperty("route_type").length() != 2) {
                binding.routeTypeTextView.setText("-");
                drawable.setColor(Color.parseColor("#D5D5D5"));
            }

            binding.titleTextView.setText(route.getProperty("route_number"));
            binding.subTitleTextView.setText(route.getProperty("route_direction"));
            // Each row checks the stored bookmarks, which reloads and parses the whole stored
            // route list.
            binding.bookmarkImageView.setVisibility(UseLogManager.isBookmarkRoute(getContext(), route) ? View.VISIBLE : View.GONE);

            return binding.getRoot();
        }
    }
}
