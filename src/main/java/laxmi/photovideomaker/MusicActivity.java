/*
 * Lists the device's songs and lets the user preview them and confirm the choice. loadSongs
 * registers a static listener on MusicLoader that replaces the song list and refreshes the adapter
 * and the bottom player bar, and onDestroy clears it. Tapping a row shows the song in the bar and
 * either resumes it or starts a playlist of all songs from it, while the bar's button toggles play
 * and pause. Apply returns RESULT_OK and back returns RESULT_CANCELED; both finish with an intent
 * that carries no extras. Playback is paused in onPause and released on apply or destroy when
 * playing.
 */
package laxmi.photovideomaker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import laxmi.photovideomaker.gallerynew.ui.ToolbarView;
import laxmi.photovideomaker.music.PlayPauseView;

import unnamed.MusicPlayer;
import unnamed.MusicLoader;
import unnamed.Song;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MusicActivity extends BaseAppCompat implements View.OnClickListener, ToolbarView.OnBackClickListener, ToolbarView.OnCancelClickListener {

    private ToolbarView toolbar;
    private ListView songList;
    private SongAdapter songAdapter;
    private PlayPauseView playPauseView;
    private ImageView albumArt;
    private TextView titleText, artistText;
    private Button applyButton;
    /**
     * Replaced as a whole by the loader callback; the adapter reads this field directly, so a new
     * list shows after notifyDataSetChanged.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Album art content URIs built from a song's album id, one for the bar and one for the row
     * being bound.
     */
    private String albumArtUrl, itemArtUrl;

    private void initViews() {
        songList = (ListView) findViewById(R.id.recycler_allSongs);
        songAdapter = new SongAdapter(this);
        songList.setAdapter(songAdapter);
        titleText = (TextView) findViewById(R.id.txt_playesongname);
        artistText = (TextView) findViewById(R.id.txt_songartistname);
        albumArt = (ImageView) findViewById(R.id.img_bottom_slideone);
        playPauseView = (PlayPauseView) findViewById(R.id.bottombar_play);
        playPauseView.setOnClickListener(this);
        applyButton = (Button) findViewById(R.id.btnApply);
        applyButton.setOnClickListener(this);
    }

    /**
     * The listener is static on MusicLoader, so only the last registered screen is called back.
     */
    private void loadSongs() {
        MusicLoader musicLoader = MusicLoader.getInstance();
        MusicLoader.setOnSongsLoadedListener(new MusicLoader.OnSongsLoadedListener() {
            @Override
            public void onSongsLoaded(ArrayList<Song> songList) {
                songs = songList;
                songAdapter.notifyDataSetChanged();
                updatePlayerBar();
            }
        });
        // Asks for every song in the All category.
        musicLoader.loadSongs(this, -1L, MusicLoader.SongCategory.All, "");
    }

    /**
     * Relies on a current song; onClick checks for one first.
     */
    private void togglePlayPause() {
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause(MusicPlayer.getInstance().getCurrentSong());
            playPauseView.showPaused();
        } else {
            MusicPlayer.getInstance().play(MusicPlayer.getInstance().getCurrentSong());
            playPauseView.showPlaying();
        }
    }

    /**
     * With no current song the bar is left as laid out.
     */
    private void updatePlayerBar() {
        Song song = MusicPlayer.getInstance().getCurrentSong();
        if (song != null) {
            if (MusicPlayer.getInstance().isPlaying()) {
                playPauseView.showPlaying();
            } else {
                playPauseView.showPaused();
            }
            showSong(song);
        }
    }

    /**
     * Rows are bound straight from the activity's songs list; getItem returns null and getItemId
     * 0, so position is the only key.
     */
    public class SongAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context = null;

        public SongAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        class SongViewHolder {
            LinearLayout row;
            TextView artistText;
            TextView titleText;
            ImageView thumb;
        }

        @Override
        public int getCount() {
            // A null list shows an empty row count.
            return (songs != null) ? songs.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SongViewHolder holder;
            if (convertView == null) {
                holder = new SongViewHolder();
                // Views are inflated once per recycled row and found again through the holder in
                // the tag.
                convertView = inflater.inflate(R.layout.songs_item, null);
                holder.row = (LinearLayout) convertView.findViewById(R.id.inflate_allsong_row);
                holder.titleText = (TextView) convertView.findViewById(R.id.inflate_allsong_textsongname);
                holder.artistText = (TextView) convertView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                holder.thumb = (ImageView) convertView.findViewById(R.id.inflate_allsong_imgSongThumb);
                convertView.setTag(holder);
            } else {
                holder = (SongViewHolder) convertView.getTag();
            }

            final Song song = songs.get(position);
            String duration = "";
            // A non-numeric duration leaves the text empty, so the row shows only the artist;
            // otherwise it reads "<duration> | <artist>".
            try {
                duration = MusicLoader.formatDuration(Long.parseLong(song.getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            StringBuilder builder = new StringBuilder();
            builder.append((duration.isEmpty() ? "" : duration + " | ")).append(song.getArtist());
            holder.artistText.setText(builder.toString());
            holder.titleText.setText(song.getTitle());

            itemArtUrl = "content://media/external/audio/media/" + song.getAlbumId() + "/albumart";
            Glide.with(context)
                .load(itemArtUrl)
                .centerCrop()
                .placeholder(R.drawable.bg_default_album_art)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumb);

            // A new listener is set on every bind so a recycled row uses its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Song selected = songs.get(position);
                    showSong(selected);

                    if (selected != null) {
                        // Only a paused current song resumes; any other tap, including the current
                        // song while it plays, restarts a playlist of all songs at the tapped one.
                        if (MusicPlayer.getInstance().isCurrent(selected) && !MusicPlayer.getInstance().isPlaying()) {
                            MusicPlayer.getInstance().play(selected);
                        } else {
                            MusicPlayer.getInstance().startPlaylist(songs, selected, MusicLoader.SongCategory.All.ordinal(), -1);
                            playPauseView.showPlaying();
                        }
                    }
                }
            });

            return convertView;
        }
    }

    public void showSong(Song song) {
        albumArtUrl = "content://media/external/audio/media/" + song.getAlbumId() + "/albumart";
        Glide.with(MusicActivity.this)
            .load(albumArtUrl)
            .centerCrop()
            .placeholder(R.drawable.bg_default_album_art)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(albumArt);

        titleText.setText(song.getTitle());
        artistText.setText(song.getArtist());
    }

    @Override
    public void onHomeClicked() {
        onBackPressed();
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * System back and toolbar back both return RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bottombar_play: {
                if (MusicPlayer.getInstance().getCurrentSong() != null)
                    togglePlayPause();
                break;
            }
            case R.id.btnApply: {
                // Release happens only while a song plays.
                if (MusicPlayer.getInstance().isPlaying())
                    MusicPlayer.getInstance().release(MusicActivity.this, true, true);
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before loadSongs, because the callback uses the adapter and bar
        // views.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_audio);

        setScreenName("MusicActivity");

        toolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        toolbar.setOnBackClickListener(this).setOnCancelClickListener(this);
        toolbar.setTitle(getString(R.string.music_activity_name));
        toolbar.hideActionButton();

        initViews();

        loadSongs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops MusicLoader from calling back into this finished screen.
        MusicLoader.setOnSongsLoadedListener(null);
        if (MusicPlayer.getInstance().isPlaying())
            MusicPlayer.getInstance().release(this, true, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the current song when the screen pauses, as every other screen does.
        if (MusicPlayer.getInstance().isPlaying()){
            MusicPlayer.getInstance().pause(MusicPlayer.getInstance().getCurrentSong());
            playPauseView.showPaused();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
