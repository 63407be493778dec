package com.melrilio.atcvideokit.bgm;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilio.atcvideokit.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the music picker: the device's music of the page's type ("type_id" 0 is all
 * music). A tap opens BGMCutActivity on the track; its result goes to the hosting activity.
 */
public class BGMListFragment extends Fragment {
    private long mTypeId;
    private final MusicAdapter mAdapter = new MusicAdapter();

    public static BGMListFragment newInstance(Bundle bundle) {
        BGMListFragment fragment = new BGMListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTypeId = getArguments().getLong("type_id", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openCut(mAdapter.getItem(position));
            }
        });
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter.clear();
        mAdapter.addAll(loadMusic());
        mAdapter.notifyDataSetChanged();
    }

    /** The device's music; type 0 is all of it, other types have none on the device. */
    List<Music> loadMusic() {
        List<Music> list = new ArrayList<>();
        if (mTypeId != 0) {
            return list;
        }
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        Cursor c = requireContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                Music m = new Music();
                m.setId((int) c.getLong(0));
                m.setMusicname(c.getString(1));
                m.setSinger(c.getString(2));
                m.setMusicurl(c.getString(3));
                m.setDuration((int) c.getLong(4));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private void openCut(Music music) {
        if (music == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), BGMCutActivity.class);
        intent.putExtra(BGMConstant.BGM_MUSIC_CUT, music);
        intent.putExtra(BGMConstant.BGM_MUSIC_CUT_PATCH, music.getMusicurl());
        getActivity().startActivityForResult(intent, BGMConstant.START_ACTIVITY_REQUEST_CODE_MUSIC_CUT);
    }

    private static class MusicAdapter extends BaseRecyclerAdapter<Music, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(Color.BLACK);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
            Music m = getItem(position);
            String singer = m.getSinger() == null ? "" : "  " + m.getSinger();
            ((TextView) holder.itemView).setText(m.getMusicname() + singer + "  " + BGMUtils.formatMsecTime(m.getDuration()));
        }
    }
}
