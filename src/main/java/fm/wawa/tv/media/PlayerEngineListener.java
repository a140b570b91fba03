/*
 * Callbacks a player engine fires for buffering percentage, pause, start, stop, stream errors,
 * track changes and playback progress.
 */
package fm.wawa.tv.media;

import fm.wawa.tv.api.beam.PlaylistEntry;

public interface PlayerEngineListener {
    public void onTrackBuffering(int percentComplete);
    public void onTrackPause();
    public boolean onTrackStart();
    public void onTrackStop();
    public void onTrackStreamError();
    public void onTrackChanged(PlaylistEntry newTrack);
    public void onTrackProgress(int pos);
}
