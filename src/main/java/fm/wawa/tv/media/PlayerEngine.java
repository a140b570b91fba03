/*
 * Defines player controls over a Playlist: transport actions, seeking by position or skipping by
 * index, playback mode, opening a playlist, and a listener set through setListener that receives
 * track events.
 */
package fm.wawa.tv.media;

import fm.wawa.tv.api.beam.Playlist;

public interface PlayerEngine {
    public void play();
    public void pause();
    public void stop();
    public void prev();
    public void next();
    public void forward(int seconds);
    public void rewind(int seconds);
    
    public Playlist.PlaylistPlaybackMode getPlaybackMode();
    public void setPlaybackMode(Playlist.PlaylistPlaybackMode mode);

    public Playlist getPlaylist();
    public void openPlaylist(Playlist playlist);
    
    public void seekTo(int pos);
    public void skipTo(int index);
    
    public void setListener(PlayerEngineListener listener);

    public boolean isPlaying();
	public void prevList();
}
